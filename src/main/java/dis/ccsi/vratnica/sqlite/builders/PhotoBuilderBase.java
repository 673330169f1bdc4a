/*
 * Holds one Photo and offers a chained setter for each of its fields. Each setter writes straight
 * into that Photo and returns the builder typed as the subclass T, so a chain started on
 * PhotoBuilder can still end in build. The subclass constructor supplies the Photo and it is never
 * copied, so setter calls made after build still change the object already returned.
 */
package dis.ccsi.vratnica.sqlite.builders;

import dis.ccsi.vratnica.sqlite.dto.Photo;

/**
 * Self-bounded generic: T is meant to be the concrete subclass, as in PhotoBuilder extends
 * PhotoBuilderBase<PhotoBuilder>. The unchecked (T)this casts in every setter depend on that.
 */
public class PhotoBuilderBase<T extends PhotoBuilderBase<T>>{

    /**
     * The single target of all setters. If a subclass passed null here, every with* call would
     * throw NullPointerException.
     */
    private Photo instance;

    protected PhotoBuilderBase( Photo photoInstance){
        instance = photoInstance;
    }

    /**
     * Returns the live object, not a copy. It is protected, so only subclasses such as
     * PhotoBuilder expose it.
     */
    protected Photo getInstance(){
        return this.instance;
    }

    /**
     * Setters don't validate anything, and calling one twice keeps the last value. The id is a
     * primitive int, so unlike the other fields it can't be set to null through the builder.
     */
    public T withId(int id) {
        instance.setId(id);
        return (T)this;
    }

    public T withName(String name) {
        instance.setName(name);
        return (T)this;
    }

    public T withPath(String path) {
        instance.setPath(path);
        return (T)this;
    }

    public T withOrientation(String orientation) {
        instance.setOrientation(orientation);
        return (T)this;
    }

    public T withDimension(String dimension) {
        instance.setDimension(dimension);
        return (T)this;
    }

    /**
     * A boxed Integer, so null passes straight through to the Photo.
     */
    public T withUploadStatus(Integer uploadStatus) {
        instance.setUploadStatus(uploadStatus);
        return (T)this;
    }

    public T withPoznamka(String poznamka) {
        instance.setPoznamka(poznamka);
        return (T)this;
    }

    public T withSeriesUUID(String seriesUUID) {
        instance.setSeriesUUID(seriesUUID);
        return (T)this;
    }

    public T withSeriesCreated(String seriesCreated) {
        instance.setSeriesCreated(seriesCreated);
        return (T)this;
    }

    /**
     * The counts are passed as strings, which matches the TEXT type of seriesCountSent and
     * seriesCountTotal in TableCreate.
     */
    public T withSeriesCountSent(String seriesCountSent) {
        instance.setSeriesCountSent(seriesCountSent);
        return (T)this;
    }

    public T withSeriesCountTotal(String seriesCountTotal) {
        instance.setSeriesCountTotal(seriesCountTotal);
        return (T)this;
    }

    public T withSeriesPhotoUUID(String seriesPhotoUUID) {
        instance.setSeriesPhotoUUID(seriesPhotoUUID);
        return (T)this;
    }

    public T withSeriesPhotoUploaded(String seriesPhotoUploaded) {
        instance.setSeriesPhotoUploaded(seriesPhotoUploaded);
        return (T)this;
    }

    public T withModuleName(String moduleName) {
        instance.setModuleName(moduleName);
        return (T)this;
    }

    public T withUserId(String userId) {
        instance.setUserId(userId);
        return (T)this;
    }

    public T withMobilId(String mobilId) {
        instance.setMobilId(mobilId);
        return (T)this;
    }

    public T withObjectId(String objectId) {
        instance.setObjectId(objectId);
        return (T)this;
    }

    public T withObchodnaJednotkaId(String obchodnaJednotkaId) {
        instance.setObchodnaJednotkaId(obchodnaJednotkaId);
        return (T)this;
    }

    public T withObchodnaJednotkaName(String obchodnaJednotkaName) {
        instance.setObchodnaJednotkaName(obchodnaJednotkaName);
        return (T)this;
    }

    public T withObchodnaJednotkaAction(String obchodnaJednotkaAction) {
        instance.setObchodnaJednotkaAction(obchodnaJednotkaAction);
        return (T)this;
    }

    public T withNfcTagId(String nfcTagId) {
        instance.setNfcTagId(nfcTagId);
        return (T)this;
    }

    public T withNfcTagText(String nfcTagText) {
        instance.setNfcTagText(nfcTagText);
        return (T)this;
    }

    public T withNfcTagCreated(String nfcTagCreated) {
        instance.setNfcTagCreated(nfcTagCreated);
        return (T)this;
    }

    public T withAction(String action) {
        instance.setAction(action);
        return (T)this;
    }

}
