/*
 * Holds one photo record: its file, upload status, series progress, user and device ids, business
 * unit and NFC tag details. Lombok generates the accessors, so the class itself only adds Android
 * Parcelable support for passing a Photo between components. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order, and CREATOR is how the platform
 * rebuilds an instance from a Parcel.
 */
package dis.ccsi.vratnica.sqlite.dto;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * Lombok generates getters, setters, toString, and equals and hashCode over all fields.
 */
@Data
public class Photo implements Parcelable {

    private int id;
    private String name;
    private String path;
    private String poznamka;
    private String dimension;
    private String orientation;
    /**
     * Boxed Integer rather than int, so an unset status can be null.
     */
    private Integer uploadStatus;

    private String seriesUUID;
    private String seriesCreated;
    private String seriesCountSent;
    private String seriesCountTotal;
    private String seriesPhotoUUID;
    private String seriesPhotoUploaded;

    private String moduleName;
    private String userId;
    private String mobilId;
    private String objectId;
    private String spzId;

    private String obchodnaJednotkaId;
    private String obchodnaJednotkaName;
    private String obchodnaJednotkaAction;

    private String nfcTagId;
    private String nfcTagText;
    private String nfcTagCreated;

    private String action;

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the Parcel layout; adding or moving a field here without the same
        // change in the Parcel constructor shifts every later read onto the wrong value.
        out.writeInt(id);
        out.writeString(name);
        out.writeString(path);
        out.writeString(poznamka);
        out.writeString(dimension);
        out.writeString(orientation);
        // uploadStatus may be null, so it is written as a nullable value
        out.writeValue(uploadStatus);
        out.writeString(seriesUUID);
        out.writeString(seriesCreated);
        out.writeString(seriesCountSent);
        out.writeString(seriesCountTotal);
        out.writeString(seriesPhotoUUID);
        out.writeString(seriesPhotoUploaded);
        out.writeString(moduleName);
        out.writeString(userId);
        out.writeString(mobilId);
        out.writeString(objectId);
        out.writeString(spzId);
        out.writeString(obchodnaJednotkaId);
        out.writeString(obchodnaJednotkaName);
        out.writeString(obchodnaJednotkaAction);
        out.writeString(nfcTagId);
        out.writeString(nfcTagText);
        out.writeString(nfcTagCreated);
        out.writeString(action);
    }

    /**
     * Android looks up a public static field named exactly CREATOR to unparcel this type.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Lets callers build an empty Photo and fill it through the generated setters.
     */
    public Photo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    private Photo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        this.poznamka = in.readString();
        this.dimension = in.readString();
        this.orientation = in.readString();
        // Mirrors writeValue, so a null uploadStatus is restored as null rather than zero.
        this.uploadStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.seriesUUID = in.readString();
        this.seriesCreated = in.readString();
        this.seriesCountSent = in.readString();
        this.seriesCountTotal = in.readString();
        this.seriesPhotoUUID = in.readString();
        this.seriesPhotoUploaded = in.readString();
        this.moduleName = in.readString();
        this.userId = in.readString();
        this.mobilId = in.readString();
        this.objectId = in.readString();
        this.spzId = in.readString();
        this.obchodnaJednotkaId = in.readString();
        this.obchodnaJednotkaName = in.readString();
        this.obchodnaJednotkaAction = in.readString();
        this.nfcTagId = in.readString();
        this.nfcTagText = in.readString();
        this.nfcTagCreated = in.readString();
        this.action = in.readString();
    }
}
