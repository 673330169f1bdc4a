/*
 * Holds the SQL that creates the photo table, named by Tables.PHOTOS. It has 24 columns: all are
 * TEXT except id, which is INTEGER PRIMARY KEY, and uploadStatus, which is INT.
 */
package dis.ccsi.vratnica.sqlite.constants;

public class TableCreate {

    /**
     * Each column string ends with a comma except action, the last one, so a column added after it
     * also needs a comma added to action.
     */
    public static final String PHOTOS = "CREATE TABLE " +
            Tables.PHOTOS +
            "(" +

            "id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "path TEXT," +
            "poznamka TEXT," +
            "dimension TEXT," +
            "orientation TEXT," +
            "uploadStatus INT," +

            "seriesUuid TEXT," +
            "seriesCreated TEXT," +
            "seriesCountSent TEXT," +
            "seriesCountTotal TEXT," +
            "seriesPhotoUuid TEXT," +
            "seriesPhotoUploaded TEXT," +

            "moduleName TEXT," +
            "userId TEXT," +
            "mobilId TEXT," +
            "objectId TEXT," +
            "obchodnaJednotkaId TEXT," +
            "obchodnaJednotkaName TEXT," +
            "obchodnaJednotkaAction TEXT," +

            "nfcTagId TEXT," +
            "nfcTagText TEXT," +
            "nfcTagCreated TEXT," +
            "action TEXT" +

            ")";
}
