/*
 * Keeps offline photos and NFC gate records in one SQLite table, offlinePhotos, through a single
 * shared helper instance. Photo rows carry a seriesPhotoUuid, and NFC rows written by
 * insertVratnicaNfc leave it NULL; the queries use that column to tell the two kinds apart. Both
 * kinds are inserted with uploadStatus Uploaded.FALSE. The synchronize getters hand out the oldest
 * pending row, and the update methods then change its status so the next call moves on. Every
 * public data method is synchronized on the instance, opens the database, and closes it again
 * before returning.
 */
package dis.ccsi.vratnica.sqlite.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import dis.ccsi.vratnica.api.dto.NfcTagData;
import dis.ccsi.vratnica.api.response.dto.MobileSettings;
import dis.ccsi.vratnica.api.response.dto.ObchodnaJednotka;
import dis.ccsi.vratnica.api.response.dto.User;
import dis.ccsi.vratnica.fragments.ObchodneJednotkyFragment;
import dis.ccsi.vratnica.sqlite.builders.PhotoBuilder;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.status.Uploaded;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Built only through getInstance. SQLiteOpenHelper calls onCreate the first time the database file
 * is opened, and onUpgrade when DATABASE_VERSION is raised above the stored version.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "disVratnica";


    private static final String CLASS_TAG = DatabaseHandler.class.getSimpleName();
    /**
     * Filled by the first getInstance call and read by exportDatabse to build the source path. It
     * stays empty until then.
     */
    private static String PACKAGE_NAME = "";
    private static DatabaseHandler mInstance = null;

    /**
     * The order must match the CREATE TABLE column order, because buildPhoto reads columns by
     * position 0 to 23. Adding or moving a name here means changing onCreate and buildPhoto
     * together.
     */
    private static final String[] PHOTO_COLUMNS_ARRAY = {
            "id",
            "name",
            "path",
            "poznamka",
            "dimension",
            "orientation",
            "uploadStatus",

            "seriesUuid",
            "seriesCreated",
            "seriesCountSent",
            "seriesCountTotal",
            "seriesPhotoUuid",
            "seriesPhotoUploaded",

            "moduleName",
            "userId",
            "mobilId",
            "objectId",
            "obchodnaJednotkaId",
            "obchodnaJednotkaName",
            "obchodnaJednotkaAction",
            "nfcTagId",
            "nfcTagText",
            "nfcTagCreated",
            "action"

    };

    private SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The first call records the package name and builds the helper from the application context.
     * Later calls return that same instance and ignore ctx.
     */
    public static DatabaseHandler getInstance(Context ctx) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            // Set before the constructor runs, because the constructor calls exportDatabse, which
            // uses PACKAGE_NAME in the source path.
            PACKAGE_NAME = ctx.getApplicationContext().getPackageName();
            mInstance = new DatabaseHandler(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        Log.d(CLASS_TAG, "DatabaseHandler constructor");
        
        // Opening the database here creates the file and runs onCreate on first use, so the file
        // exists before the export below copies it.
        this.getReadableDatabase();

        String databasePath = context.getDatabasePath(DATABASE_NAME).getPath();

        Log.i(CLASS_TAG, "databasePath: " + databasePath);

        // The copy is made each time the singleton is constructed, which is once per process.
        exportDatabse(context);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(CLASS_TAG, "onCreate - vytvaranie tabuli");

        // id INTEGER PRIMARY KEY is SQLite's rowid alias. The inserts leave it out, and SQLite
        // assigns the next id. Ascending id therefore means insertion order, which the synchronize
        // queries rely on.
        String CREATE_PHOTOS_TABLE = "CREATE TABLE offlinePhotos("
                + "id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "path TEXT,"

                + "poznamka TEXT,"
                + "dimension TEXT,"
                + "orientation TEXT,"

                + "uploadStatus INT,"

                + "seriesUuid TEXT,"
                + "seriesCreated TEXT,"
                + "seriesCountSent TEXT,"
                + "seriesCountTotal TEXT,"
                + "seriesPhotoUuid TEXT,"
                + "seriesPhotoUploaded TEXT,"

                + "moduleName TEXT,"
                + "userId TEXT,"
                + "mobilId TEXT,"
                + "objectId TEXT,"
                + "obchodnaJednotkaId TEXT,"
                + "obchodnaJednotkaName TEXT,"
                + "obchodnaJednotkaAction TEXT,"
                + "nfcTagId TEXT,"
                + "nfcTagText TEXT,"
                + "nfcTagCreated TEXT,"
                + "action TEXT"
                + ")";

        db.execSQL(CREATE_PHOTOS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        Log.d(CLASS_TAG, "onUpgrade - DROP TABLE offlinePhotos");
        // Dropping the table discards every stored row, including rows not yet uploaded.
        db.execSQL("DROP TABLE IF EXISTS offlinePhotos");

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new photo
    public synchronized void insertPhoto(Photo photo) {
        // Stores the photo's fields under the schema's column names. The row id comes from SQLite,
        // not from photo.getId().
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", photo.getName());
        values.put("path", photo.getPath());
        values.put("poznamka", photo.getPoznamka());
        values.put("dimension", photo.getDimension());
        values.put("orientation", photo.getOrientation());
        // Every new photo starts as not uploaded, whatever status the Photo object carries. This
        // makes it visible to getPhotoToSynchronize.
        values.put("uploadStatus", Uploaded.FALSE.getInt());

        values.put("seriesUuid", photo.getSeriesUUID());
        values.put("seriesCreated", photo.getSeriesCreated());
        values.put("seriesCountSent", photo.getSeriesCountSent());
        values.put("seriesCountTotal", photo.getSeriesCountTotal());
        values.put("seriesPhotoUuid", photo.getSeriesPhotoUUID());
        values.put("seriesPhotoUploaded", photo.getSeriesPhotoUploaded());

        values.put("moduleName", photo.getModuleName());
        values.put("userId", photo.getUserId());
        values.put("mobilId", photo.getMobilId());
        values.put("objectId", photo.getObjectId());
        values.put("obchodnaJednotkaId", photo.getObchodnaJednotkaId());
        values.put("obchodnaJednotkaName", photo.getObchodnaJednotkaName());
        values.put("obchodnaJednotkaAction", photo.getObchodnaJednotkaAction());
        values.put("nfcTagId", photo.getNfcTagId());
        values.put("nfcTagText", photo.getNfcTagText());
        values.put("action", photo.getAction());

        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Here it is only logged,
        // so callers cannot see a failed insert.
        long photo_id = db.insert("offlinePhotos", null, values);

        db.close(); // Closing database connection

        Log.d(CLASS_TAG, "insertPhoto, id: " + photo_id + " | " + photo);
    }

    /**
     * Writes one NFC record row and returns its row id, or -1 if the insert fails. The photo
     * columns, including seriesPhotoUuid, are not set, so the row stays NULL there; that is what
     * the NFC queries select on. user may be null. settings, nfcTagData, obchodnaJednotka and
     * obchodnaJednotkaAction are all dereferenced, so they must be non-null.
     */
    public synchronized long insertVratnicaNfc(MobileSettings settings, User user, Bundle args,
                                  String seriesCreated, String seriesUUID,
                                  NfcTagData nfcTagData, int nfcCountSent, ObchodnaJednotka obchodnaJednotka, ObchodneJednotkyFragment.ACTION obchodnaJednotkaAction) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("moduleName", settings.getAppRole());
        values.put("userId", user != null ? user.getId() : null);
        values.put("mobilId", settings.getMobilId());
        values.put("objectId", settings.getObjectId());


        values.put("nfcTagId", nfcTagData.getId());
        values.put("nfcTagText", nfcTagData.getText());
        values.put("nfcTagCreated", nfcTagData.getCreated());

        values.put("seriesUuid", seriesUUID);
        values.put("seriesCreated", seriesCreated);
        // The column has TEXT affinity, so SQLite stores the int as text. For example,
        // nfcCountSent 3 is kept as '3', and buildPhoto reads it back as the string "3".
        values.put("seriesCountSent", nfcCountSent);
        values.put("uploadStatus", Uploaded.FALSE.getInt());

        values.put("obchodnaJednotkaId", obchodnaJednotka.getId().toString());
        values.put("obchodnaJednotkaName", obchodnaJednotka.getNazov());
        values.put("obchodnaJednotkaAction", obchodnaJednotka.getAction());

        values.put("nfcTagId", nfcTagData.getId());
        values.put("nfcTagText", nfcTagData.getText());
        values.put("nfcTagCreated", nfcTagData.getCreated());

        // The enum constant's name is stored in lower case. For example, a constant ABC is stored
        // as "abc".
        values.put("action", obchodnaJednotkaAction.name().toLowerCase());


        long photo_id = db.insert("offlinePhotos", null, values);
        db.close(); // Closing database connection


        Log.d(CLASS_TAG, "insertVratnicaNfc in PHOTOS, id: " + photo_id);
        return photo_id;
    }

    // Getting single photo
    public synchronized Photo getPhotoById(int id) {
        // Returns the row with this id, or null when moveToFirst finds no row.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("offlinePhotos",
                PHOTO_COLUMNS_ARRAY, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        Photo photo = null;
        if (cursor != null && cursor.moveToFirst())
            photo = buildPhoto(cursor);

        cursor.close();
        db.close();

        return photo;
    }

    /**
     * Returns the first row with this seriesPhotoUuid, or null. The query has no ORDER BY, so if
     * several rows share the value, which one is returned is not fixed.
     */
    public synchronized Photo getPhotoBySeriesPhotoUUID(String seriesPhotoUUID) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("offlinePhotos",
                PHOTO_COLUMNS_ARRAY, "seriesPhotoUuid = ?",
                new String[]{seriesPhotoUUID}, null, null, null, null);

        Photo photo = null;
        if (cursor != null && cursor.moveToFirst())
            photo = buildPhoto(cursor);

        cursor.close();
        db.close();

        return photo;
    }

    // Getting all photos
    public synchronized List<Photo> getAllPhotos() {
        // Returns every row, photos and NFC records alike. NFC rows come back with null name, path
        // and seriesPhotoUuid.
        List<Photo> photoList = new ArrayList<Photo>();

        String selectQuery = "SELECT  * FROM offlinePhotos";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst succeeded, so the first row is processed before moveToNext is tried. An
            // empty table skips the loop and returns an empty list.
            do {
                Photo photo = buildPhoto(cursor);
                photoList.add(photo);

                Log.d(CLASS_TAG, "photo: " + photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return photoList;
    }


    /**
     * column and order are pasted into the SQL text, not bound as arguments. The caller must pass
     * a real column name and ASC or DESC. For example, ("id", "DESC") yields "... ORDER BY id
     * DESC". Only photo rows are returned.
     */
    public synchronized List<Photo> getAllPhotosOrderBy(String column, String order) {
        List<Photo> photoList = new ArrayList<Photo>();

        String selectQuery = "SELECT  * FROM offlinePhotos WHERE seriesPhotoUuid IS NOT NULL ORDER BY " + column + " " + order;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Photo photo = buildPhoto(cursor);
                photoList.add(photo);

                Log.d(CLASS_TAG, "photo: " + photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return photoList;
    }

    /**
     * Returns only the photo rows of one series. String.valueOf(null) binds the text "null", so a
     * null seriesUUID matches only a series stored under that literal text.
     */
    public synchronized List<Photo> getAllPhotos(String seriesUUID) {
        List<Photo> photoList = new ArrayList<Photo>();

        Log.d(CLASS_TAG, "seriesUUID: " + seriesUUID);


        String selectQuery = "SELECT  * FROM offlinePhotos"
                + " WHERE seriesUuid = ?"
                + " AND seriesPhotoUuid IS NOT NULL;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(seriesUUID)});

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Photo photo = buildPhoto(cursor);
                photoList.add(photo);

                Log.d(CLASS_TAG, "photo: " + photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return photoList;
    }


    /**
     * Picks the single pending NFC row with the lowest id, or null when none is pending. Until
     * updateVratnicaNfcUploaded changes that row's status, repeated calls return the same row.
     */
    public synchronized Photo getVratnicaNfcDataToSynchronize() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("offlinePhotos",
                PHOTO_COLUMNS_ARRAY,
                "uploadStatus = ? AND seriesPhotoUuid IS NULL",
                new String[]{String.valueOf(Uploaded.FALSE.getInt())},
                null, null, "id ASC", "1");


        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }

        cursor.close();
        db.close();

        Log.i(CLASS_TAG, "getVratnicaNfcDataToSynchronize, photo: " + photo);
        return photo;
    }

    /**
     * The same oldest-first pick as for NFC rows, but among pending photo rows.
     * updatePhotoUploaded must change the returned row's status before the next call yields a
     * different photo.
     */
    public synchronized Photo getPhotoToSynchronize() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("offlinePhotos",
                PHOTO_COLUMNS_ARRAY,
                "uploadStatus = ? AND seriesPhotoUuid IS NOT NULL",
                new String[]{String.valueOf(Uploaded.FALSE.getInt())},
                null, null, "id ASC", "1");


        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }

        cursor.close();
        db.close();

        Log.i(CLASS_TAG, "getPhotoToSynchronize photo: " + photo);
        return photo;
    }


    /**
     * Going by the code, this matches on seriesPhotoUuid among rows already marked Uploaded.TRUE
     * and returns that row's seriesUuid. It returns null when no uploaded row has the value.
     */
    public synchronized String findPhotoBySeriesUUID(String seriesPhotoUUID) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("offlinePhotos",
                PHOTO_COLUMNS_ARRAY,
                "uploadStatus = ? AND seriesPhotoUuid = ?",
                new String[]{String.valueOf(Uploaded.TRUE.getInt()), seriesPhotoUUID},
                null, null, "id ASC", "1");


        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }

        cursor.close();
        db.close();

        Log.i(CLASS_TAG, "Synchro photo: " + photo);
        return photo != null ? photo.getSeriesUUID() : null;
    }

    /**
     * Unlike findPhotoBySeriesUUID, this ignores upload status. It returns the lowest-id row with
     * the given seriesPhotoUuid, or null.
     */
    public synchronized Photo findPhotoBySeriesPhotoUUID(String seriesPhotoUUID) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("offlinePhotos",
                PHOTO_COLUMNS_ARRAY,
                "seriesPhotoUuid = ?",
                new String[]{seriesPhotoUUID},
                null, null, "id ASC", "1");


        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }

        cursor.close();
        db.close();

        Log.i(CLASS_TAG, "Found photo: " + photo);
        return photo;
    }

    // Updating single photo
    public synchronized int updatePhotoUploaded(String seriesPhotoUUID, int uploadStatus) {
        // Sets the status on every row with this seriesPhotoUuid and returns how many rows
        // changed. A result of 0 means nothing matched.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("uploadStatus", uploadStatus);

        Log.i(CLASS_TAG, "UpdateResponse photo seriesPhotoUUID: " + seriesPhotoUUID + ", uploaded: " + uploadStatus);
        // updating row
        int count = db.update("offlinePhotos", values, "seriesPhotoUuid = ?",
                new String[]{seriesPhotoUUID});

        db.close();
        return count;
    }

    /**
     * Matches an NFC row by series, tag creation time and tag id, and only while its uploadStatus
     * is still 0. A repeated call for the same row therefore returns 0 once its status has
     * changed. Rows with a NULL nfcTagCreated never match.
     */
    public synchronized int updateVratnicaNfcUploaded(String photoId, String seriesUUID, NfcTagData nfcTagData, Integer uploadStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("uploadStatus", uploadStatus);

        int count = db.update("offlinePhotos", values,
                "seriesUuid=?"
                        + " AND nfcTagCreated IS NOT NULL"
                        + " AND nfcTagCreated=?"
                        + " AND nfcTagId=?"
                        + " AND uploadStatus = 0",
                new String[]{String.valueOf(seriesUUID), String.valueOf(nfcTagData.getCreated()),
                        String.valueOf(nfcTagData.getId())});

        db.close();

        Log.i(CLASS_TAG, "updateVratnicaNfcUploaded count: " + count + ", seriesUUID: " + seriesUUID + ", VSTUP/VYSTUP NFC OFFLINE OK!");
        return count;
    }


    // Deleting single photo
    public synchronized void deletePhoto(Photo photo) {
        // Deletes by row id only, so the Photo must carry the id it was read back with.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("offlinePhotos", "id = ?",
                new String[]{String.valueOf(photo.getId())});
        db.close();
    }

    /**
     * Deletes rows whose stored path is exactly file.getPath(). A different spelling of the same
     * file, such as relative versus absolute, matches nothing, and the count logged is 0.
     */
    public synchronized void deleteOldPhoto(File file) {
        Log.d(CLASS_TAG, "deleteOldPhoto, file.getPath(): " + file.getPath());
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete("offlinePhotos", "path = ?",
                new String[]{String.valueOf(file.getPath())});
        db.close();

        Log.d(CLASS_TAG, "deleteOldPhoto, count: " + count);
    }

    // Getting photo Count
    public synchronized int getPhotosCount() {
        // Counts by reading every matching row into the cursor and taking getCount. Only photo
        // rows are counted.
        String countQuery = "SELECT  * FROM offlinePhotos WHERE seriesPhotoUuid IS NOT NULL;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();
        db.close();

        Log.d(CLASS_TAG, "photos count[offlinePhotos]: " + count);
        return count;
    }

    /**
     * Counts the photo rows of one series. A null seriesUUID binds the text "null".
     */
    public synchronized int getPhotosCount(String seriesUUID) {
        String countQuery = "SELECT  * FROM offlinePhotos WHERE seriesUuid = ? AND seriesPhotoUuid IS NOT NULL;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(seriesUUID)});

        int count = cursor.getCount();

        cursor.close();
        db.close();

        Log.d(CLASS_TAG, "count: " + count + ", seriesUUID: " + seriesUUID);
        return count;
    }

    public synchronized int getPhotosCountSynchroWaiting() {
        // The status is written as the quoted text literal. Because uploadStatus has INT affinity,
        // SQLite converts that text to a number before comparing, so it still matches integer
        // values.
        String countQuery = "SELECT  * FROM offlinePhotos WHERE seriesPhotoUuid IS NOT NULL AND uploadStatus = '" + Uploaded.FALSE.getInt() + "';";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();
        db.close();

        Log.d(CLASS_TAG, "photos synchro waiting count: " + count);
        return count;
    }

    /**
     * Counts pending NFC rows, that is, rows without a seriesPhotoUuid. The log text is the same
     * as the photo count's.
     */
    public synchronized int getVratnicaNfcCountSynchroWaiting() {
        String countQuery = "SELECT  * FROM offlinePhotos WHERE seriesPhotoUuid IS NULL AND uploadStatus = '" + Uploaded.FALSE.getInt() + "';";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();
        db.close();

        Log.d(CLASS_TAG, "photos synchro waiting count: " + count);
        return count;
    }


    /**
     * Assumes the cursor's columns are in PHOTO_COLUMNS_ARRAY order. The SELECT * queries satisfy
     * this because the table was declared in the same order. The id is read as text and parsed, so
     * it must stay within int range.
     */
    private Photo buildPhoto(Cursor cursor) {
        return PhotoBuilder.photo()
                .withId(Integer.parseInt(cursor.getString(0)))//id
                .withName(cursor.getString(1))   //foto name.jpg
                .withPath(cursor.getString(2))   //foto path
                .withPoznamka(cursor.getString(3))   //poznamka
                .withDimension(cursor.getString(4))   //dimension
                .withOrientation(cursor.getString(5))   //orientation
                .withUploadStatus(cursor.getInt(6))   //uploadStatus

                .withSeriesUUID(cursor.getString(7))   //seriesUuid
                .withSeriesCreated(cursor.getString(8))   //seriesCreated
                .withSeriesCountSent(cursor.getString(9))   //seriesCountSent
                .withSeriesCountTotal(cursor.getString(10))   //seriesCountTotal
                .withSeriesPhotoUUID(cursor.getString(11))   //seriesPhotoUuid
                .withSeriesPhotoUploaded(cursor.getString(12))   //seriesPhotoUploaded

                .withModuleName(cursor.getString(13))
                .withUserId(cursor.getString(14))   //uzivatel
                .withMobilId(cursor.getString(15))   //mobil
                .withObjectId(cursor.getString(16))  //object

                .withObchodnaJednotkaId(cursor.getString(17))
                .withObchodnaJednotkaName(cursor.getString(18))
                .withObchodnaJednotkaAction(cursor.getString(19))

                .withNfcTagId(cursor.getString(20))
                .withNfcTagText(cursor.getString(21))
                .withNfcTagCreated(cursor.getString(22))

                .withAction(cursor.getString(23))
                .build();
    }

    /**
     * Copies the live database file to disVratnica_export.db in the app's files folder. It does
     * this only when that folder is writable and the source file exists. Any exception is logged
     * and swallowed, so a failed copy does not stop construction of the helper.
     */
    public static void exportDatabse(Context context) {

        final SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

        Date now = new Date(System.currentTimeMillis());
        String saveTime = dtf.format(now);

        try {
            // the copy stays in the app's private files folder: the database holds user and tag data
            File filesDir = context.getFilesDir();
            File data = Environment.getDataDirectory();

            if (filesDir.canWrite()) {
                // java.io.File collapses the doubled slashes. With package p, the source becomes
                // /data/data/p/databases/disVratnica under Environment.getDataDirectory().
                String currentDBPath = "//data//" + PACKAGE_NAME + "//databases//" + DATABASE_NAME;
                String backupDBPath = DATABASE_NAME + "_export" + ".db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(filesDir, backupDBPath);

                // Removes the previous export so only the latest copy is kept.
                if (backupDB.exists()) {
                    backupDB.delete();
                }

                Log.i(CLASS_TAG, "exportDatabse, FROM: " + currentDB.getAbsolutePath());
                Log.i(CLASS_TAG, "exportDatabse, TO: " + backupDB.getAbsolutePath());

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // Copies src.size() bytes into the destination, starting at position 0, in one
                    // transferFrom call.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {

            // Only the message and stack trace are logged. The caller gets no sign that the export
            // failed.
            Log.e(CLASS_TAG, "exportDatabse, e: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
