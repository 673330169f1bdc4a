/*
 * Finds and deletes photos under a fixed pictures directory whose last-modified time is at least a
 * chosen age. getListFiles walks the tree recursively and selects files by age: in whole hours for
 * H24 and H48, in whole days for M1, M3, M6 and Y1, each compared against duration.getVal().
 * deleteOldPhotos deletes the selected files and calls DatabaseHandler.deleteOldPhoto for each one
 * it removed. It then reports the count in the log and, if asked, in a toast. The shared static
 * time and today fields are reset at every getListFiles call, recursive ones included.
 */
package dis.ccsi.vratnica.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.settings.enums.MediaDuration;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;

public class MediaUtils {

    private static String CLASS_TAG = MediaUtils.class.getSimpleName();

    /**
     * Used only to format dates in log messages.
     */
    static SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * deleteOldPhotos always scans this directory, while getListFiles takes its root as a
     * parameter.
     */
    public static File parentDir = new File("/storage/emulated/0/Pictures/CCSI Vrátnica/"); //dir where app stores all photos

    /**
     * Both fields are overwritten at the start of each getListFiles call, so their class-load
     * values never feed an age check.
     */
    private static Calendar time = Calendar.getInstance();
    private static DateTime today = new DateTime();

    public static List<File> getListFiles(File parentDir, MediaDuration duration) {

        ArrayList<File> inFiles = new ArrayList<File>();
        // Each recursive call resets these, so files in nested folders are measured against a
        // slightly later moment than their parent's files.
        time = Calendar.getInstance();
        today = new DateTime();

        // listFiles returns null when the path is not a directory or cannot be read, and its order
        // is not guaranteed.
        File[] files = parentDir.listFiles();

        // directory may be unreadable
        if (files == null) {
            return inFiles;
        }

        for (File file : files) {

            if (file.isDirectory()) {
                Log.d(CLASS_TAG, "/isDir, path: " + file.getPath());
                // Subdirectories are only descended into and never added themselves, so the result
                // holds files only.
                inFiles.addAll(getListFiles(file, duration));
            } else {

                Date lastModified = new Date(file.lastModified());
                DateTime jodaLastModified = new DateTime(lastModified);
                // This always goes M1 days back, whatever duration was passed, and it is read only
                // by the log lines.
                DateTime jodaTodayMinusDays = today.minusDays(MediaDuration.M1.getVal());
                Log.d(CLASS_TAG, "->isFile, path: " + file.getPath() + ", lastModifiedDate " + df.format(lastModified));
                //convert it from milliseconds to days
                int diffInDays = (int) ((time.getTimeInMillis() - file.lastModified()) / (1000 * 60 * 60 * 24));
                // Measured against today, which each call sets to the moment of the call.
                Days d1 = Days.daysBetween(jodaLastModified, today);
                // hoursBetween and daysBetween count whole periods only. For example, a file
                // modified 23 hours 59 minutes ago gives 23 hours, and one modified 29 days 23
                // hours ago gives 29 days.
                Hours h = Hours.hoursBetween(jodaLastModified, today);
                int days = d1.getDays();
                int hours = h.getHours();

                // For H24 and H48, getVal is compared as hours. For the month and year durations
                // it is compared as days. Any other duration neither selects nor logs the file.
                if (MediaDuration.H24.equals(duration) || MediaDuration.H48.equals(duration)) {

                    // The comparison is inclusive, so a file exactly getVal hours old is selected.
                    if (hours >= duration.getVal()) {

                        Log.d(CLASS_TAG, "--> file TO DELETE, older " + duration.name() + ", joda hours: " + hours + ", jodaLastModified: " + df.format(jodaLastModified.toDate()) + ", today: " + df.format(today.toDate()));
                        inFiles.add(file);
                    } else {
                        Log.d(CLASS_TAG, "--> file OK, lastModified: " + lastModified + ", joda hours: " + hours + ", jodaLastModified: " + df.format(jodaLastModified.toDate()) + ", today: " + df.format(today.toDate()));
                    }

                } else if (MediaDuration.M1.equals(duration)
                        || MediaDuration.M3.equals(duration)
                        || MediaDuration.M6.equals(duration)
                        || MediaDuration.Y1.equals(duration)) {

                    // The comparison is inclusive, so a file exactly getVal whole days old is
                    // selected.
                    if (days >= duration.getVal()) {

                        Log.d(CLASS_TAG, "--> file TO DELETE, older " + duration.name() + ", joda days: " + days + ", jodaLastModified: " + df.format(jodaLastModified.toDate()) + ", jodaTodayMinusDays: " + df.format(jodaTodayMinusDays.toDate()) + ", diffInDays: " + diffInDays);
                        inFiles.add(file);
                    } else {

                        Log.d(CLASS_TAG, "--> file OK, lastModified: " + lastModified + ", joda days: " + days + ", jodaLastModified: " + df.format(jodaLastModified.toDate()) + ", jodaTodayMinusDays: " + df.format(jodaTodayMinusDays.toDate()) + ", older["+duration.name()+"] = " + duration.getVal() + ", joda days: " + days + ", diffInDays: " + diffInDays);
                    }

                }
            }
        }

        return inFiles;
    }

    /**
     * Nothing happens, not even a toast, when parentDir does not exist. Because showResponseToast
     * is a Boolean that gets unboxed, a null value throws NullPointerException once the directory
     * exists.
     */
    public static void deleteOldPhotos(MediaDuration duration, Context context, Boolean showResponseToast) {

        int deletedFilesCount = 0;
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);

        if (parentDir.exists()) {

            List<File> files = getListFiles(parentDir, duration);

            if (!files.isEmpty()) {

                for (File file : files) {
                    // This skips files that vanished between listing and deletion, and such files
                    // are not counted.
                    if (file.exists()) {
                        if (file.delete()) {

                            Log.i(CLASS_TAG, "file Deleted :" + file.getPath());

                            // The database record is removed only after the file delete succeeds,
                            // so a failed delete leaves both the file and its record.
                            dbHandler.deleteOldPhoto(file);
                            deletedFilesCount++;
                        } else {

                            Log.i(CLASS_TAG, "file not Deleted :" + file.getPath());
                        }
                    }
                }

                // The count covers successful deletes only. If every delete fails, this message
                // still goes out with 0 rather than the no-photos message.
                String msg = String.format(
                        context.getString(R.string.settings_photos_delete_manual_response),
                        deletedFilesCount
                );

                Log.d(CLASS_TAG, "deleteOldPhotos, " + msg);

                if (showResponseToast){
                    // Toast.show needs a thread with a Looper, such as the main thread.
                    Toast.makeText(
                            context,
                            msg,
                            Toast.LENGTH_LONG
                    ).show();
                }

            } else {

                // This branch is reached when no file met the age limit, including when the
                // directory is empty or unreadable.
                Log.d(CLASS_TAG, "deleteOldPhotos, " + context.getString(R.string.settings_photos_delete_manual_no_photos));

                if (showResponseToast) {
                    Toast.makeText(
                            context,
                            R.string.settings_photos_delete_manual_no_photos,
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        }
    }

}
