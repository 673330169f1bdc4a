/*
 * Column name constants for the offlinePhotos table, 24 in all, one for each column in
 * TableCreate.PHOTOS. The create statement spells these names out itself rather than using the
 * constants, so renaming a column means changing both places.
 */
package dis.ccsi.vratnica.sqlite.constants;

public class TableColumns {

    /**
     * The id column is declared INTEGER PRIMARY KEY, so in SQLite it is an alias for the rowid and
     * gets a value on insert when none is given.
     */
    public static final String KEY_PHOTO_ID                     = "id";
    public static final String KEY_PHOTO_NAME                   = "name";
    public static final String KEY_PHOTO_PATH                   = "path";
    public static final String KEY_PHOTO_POZNAMKA               = "poznamka";
    public static final String KEY_PHOTO_DIMENSION              = "dimension";
    public static final String KEY_PHOTO_ORIENTATION            = "orientation";
    /**
     * Apart from id, the only column not declared TEXT; the create statement declares it INT.
     */
    public static final String KEY_PHOTO_UPLOAD_STATUS          = "uploadStatus";

    /**
     * The constant names say UUID but the column strings are seriesUuid and seriesPhotoUuid.
     * Queries must use the strings, though SQLite compares identifiers without regard to case.
     */
    public static final String KEY_SERIES_UUID                  = "seriesUuid";
    public static final String KEY_SERIES_CREATED               = "seriesCreated";
    public static final String KEY_SERIES_COUNT_SENT            = "seriesCountSent";
    public static final String KEY_SERIES_COUNT_TOTAL           = "seriesCountTotal";
    public static final String KEY_SERIES_PHOTO_UUID            = "seriesPhotoUuid";
    public static final String KEY_SERIES_PHOTO_UPLOADED        = "seriesPhotoUploaded";

    public static final String KEY_MODULE_NAME                  = "moduleName";
    public static final String KEY_USER_ID                      = "userId";
    public static final String KEY_MOBIL_ID                     = "mobilId";
    public static final String KEY_OBJECT_ID                    = "objectId";
    public static final String KEY_OBCHODNA_JEDNOTKA_ID         = "obchodnaJednotkaId";
    public static final String KEY_OBCHODNA_JEDNOTKA_NAME       = "obchodnaJednotkaName";
    public static final String KEY_OBCHODNA_JEDNOTKA_ACTION     = "obchodnaJednotkaAction";

    /**
     * These last four columns close the create statement, with action as its final column.
     */
    public static final String KEY_NFC_TAG_ID                   = "nfcTagId";
    public static final String KEY_NFC_TAG_TEXT                 = "nfcTagText";
    public static final String KEY_NFC_TAG_CREATED              = "nfcTagCreated";
    public static final String KEY_ACTION                       = "action";
}
