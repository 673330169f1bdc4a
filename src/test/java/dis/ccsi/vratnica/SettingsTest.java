/*
 * Exercises the settings section of MainActivity, opened from menu item 3, against the local HTTP
 * server whose data each test edits first. It covers the update check with a newer version, with
 * the same version and with the server stopped. It also checks that choices made through the entry
 * control and the radio groups are stored and show on the main screen, and that photo cleanup runs
 * both from its button and through MediaUtils.getListFiles directly.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;

import dis.ccsi.vratnica.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.vratnica.manager.AppManager;
import dis.ccsi.vratnica.settings.enums.MediaDuration;
import dis.ccsi.vratnica.settings.enums.PhotoResolutionSize;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;
import dis.ccsi.vratnica.utils.MediaUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {

    /**
     * Idling the main looper lets the posted menu click take effect before any view is looked up.
     */
    private MainActivity openSettings() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void updateCheckOffersTheServersNewVersionAndInstallOpensIt() {
        ((ObjectNode) server.data.get("apk")).put("apkVersion", "1.0.1");
        MainActivity activity = openSettings();
        activity.findViewById(R.id.update_version_btn).performClick();
        String title = app.getString(R.string.settings_update_version_title);
        // The dialog only comes after the server's reply, so the test polls for it by its title
        // instead of reading it at once.
        await(() -> title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0.1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The URL is checked as the server's data gives it; it does not follow from the 1.0.1 set
        // above.
        assertEquals("http://localhost/vratnica/vratnica-1.1.apk", install.getDataString());
    }

    @Test
    public void updateCheckToastsWhenTheVersionIsCurrent() {
        ((ObjectNode) server.data.get("apk")).put("apkVersion", "1.0");
        MainActivity activity = openSettings();
        activity.findViewById(R.id.update_version_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.settings_update_version_msg_no_new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckWithTheServerDownToastsTheException() throws Exception {
        MainActivity activity = openSettings();
        // Stopping the server after the screen is open makes only the check fail. The finally
        // block restarts it so that later tests in the same JVM can reach it.
        server.stop();
        try {
            activity.findViewById(R.id.update_version_btn).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast carries the exception's message, which for a closed port contains
            // "refused".
            assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
        } finally {
            server.start();
        }
    }

    @Test
    public void choicesAreStoredAndAHiddenEntryButtonStaysHidden() {
        MainActivity activity = openSettings();
        activity.findViewById(R.id.display_vstup).performClick();
        // Once the click has turned entry off, which getIsCheckedVstup confirms below, the exit
        // control is disabled.
        assertFalse(activity.findViewById(R.id.display_vystup).isEnabled());
        RadioGroup resolution = activity.findViewById(R.id.radio_group_photos_resolution_size);
        // Child 0 must map to R640x480_S307KB and child 5 of the period group to Y1, as asserted
        // below, so reordering the layout breaks these indexes.
        resolution.check(resolution.getChildAt(0).getId());
        RadioGroup period = activity.findViewById(R.id.radio_group_photos_delete_period);
        period.check(period.getChildAt(5).getId());

        // A fresh AppManager reads back the stored settings, showing that the choices were saved
        // on click, before the screen is left.
        InternalAppSettings settings = new AppManager(app).getInternalAppSettings();
        assertFalse(settings.getIsCheckedVstup());
        assertEquals(PhotoResolutionSize.R640x480_S307KB, settings.getPhotoResolutionAndSize());
        assertEquals(MediaDuration.Y1, settings.getPhotoAutoDeletePeriod());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // INVISIBLE rather than GONE: the hidden entry action keeps its place while exit stays
        // shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.action_vstup).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_vystup).getVisibility());
    }

    @Test
    public void deleteOldPhotosRemovesThoseOlderThanThePeriod() throws Exception {
        MainActivity activity = openSettings();
        Photo old = insertPhoto("2026-10-01 08:00:00", "VSTUP");
        // The file is aged to 40 days by its modification time, while the second photo's file
        // stays new, so exactly one of the two falls out of the period in force.
        new File(old.getPath()).setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        insertPhoto("2026-12-12 08:00:00", "VSTUP");

        activity.findViewById(R.id.photos_delete_old).performClick();
        // The toast's format takes the number of photos deleted, here 1; both the file and its
        // database row must be gone.
        assertEquals(String.format(app.getString(R.string.settings_photos_delete_manual_response), 1), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(old.getPath()).exists());
        assertEquals(1, DatabaseHandler.getInstance(app).getPhotosCount());
    }

    @Test
    public void aPhotosAgeIsCountedInHoursForDayPeriodsAndInDaysForLongerOnes() throws Exception {
        // Ages traced below: with H24, the files of 25 h, 24 h and 31 days count while the one of
        // 23 h doesn't, giving three. With M1 only the 31-day file counts, and with M3 none does.
        long hour = 3600 * 1000L;
        File day = tmp.newFile("25h.jpg");
        day.setLastModified(System.currentTimeMillis() - 25 * hour);
        File fresh = tmp.newFile("23h.jpg");
        fresh.setLastModified(System.currentTimeMillis() - 23 * hour);
        File month = tmp.newFile("31d.jpg");
        month.setLastModified(System.currentTimeMillis() - 31 * 24 * hour);
        // the age counts from the cleanup, not from when the class was loaded
        Thread.sleep(20);
        // This file is stamped exactly 24 h back, so it counts only if the cutoff is taken at the
        // call, when a little more than 24 h have passed.
        tmp.newFile("24h.jpg").setLastModified(System.currentTimeMillis() - 24 * hour);

        assertEquals(3, MediaUtils.getListFiles(tmp.getRoot(), MediaDuration.H24).size());
        assertFalse(MediaUtils.getListFiles(tmp.getRoot(), MediaDuration.H24).contains(fresh));
        assertEquals(java.util.Collections.singletonList(month), MediaUtils.getListFiles(tmp.getRoot(), MediaDuration.M1));
        assertTrue(MediaUtils.getListFiles(tmp.getRoot(), MediaDuration.M3).isEmpty());
    }
}
