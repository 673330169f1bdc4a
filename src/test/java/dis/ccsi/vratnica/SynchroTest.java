/*
 * Checks synchronisation from the main screen. Photos and an NFC record queued in the local
 * database are sent to the local HTTP server by the sync button, and the waiting and synced
 * counters and their colours follow the queue. Database lookups of missing rows give null, an HTML
 * error page counts as an error, and a stopped server or missing network leaves the queue as it
 * was. MainApplication.synchroStatus is read as the flag of a running sync, so tests wait for it
 * to drop before checking results.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import dis.ccsi.vratnica.api.dto.NfcTagData;
import dis.ccsi.vratnica.api.helper.ApiHelper;
import dis.ccsi.vratnica.api.response.dto.ObchodnaJednotka;
import dis.ccsi.vratnica.fragments.ObchodneJednotkyFragment;
import dis.ccsi.vratnica.fragments.VstupVystupFragment;
import dis.ccsi.vratnica.manager.AppManager;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;
import dis.ccsi.vratnica.sqlite.status.Uploaded;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SynchroTest extends AppTestCase {

    /**
     * Reads the waiting counter as drawn on screen, not as counted in the database.
     */
    private String waiting(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.photos_synchro_waiting)).getText().toString();
    }

    @Test
    public void syncUploadsTheWaitingPhotosAndSealsAndTheCountersFollow() throws Exception {
        MainActivity activity = start();
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        for (int i = 0; i < 3; i++) {
            // Three photos a minute apart, inserted after start, so the counters shown do not yet
            // include them.
            insertPhoto("2026-12-12 08:0" + i + ":00", "VSTUP");
        }
        AppManager appManager = new AppManager(app);
        db.insertVratnicaNfc(appManager.getMobileSettings(), null, null, "2026-12-12 08:00:00", "series-1",
                new NfcTagData("04A10F", "Plomba 17", "2026-12-12 08:01:00"), 1,
                new ObchodnaJednotka(101, "VSTUP", "Sklad A", 1), ObchodneJednotkyFragment.ACTION.VSTUP);
        // Pausing and resuming redraws the counters from the rows just added.
        main.pause().resume();
        assertEquals("3", waiting(activity));

        activity.findViewById(R.id.photos_synchro_btn).performClick();
        // The test waits for both the NFC queue to empty and the flag to drop, so that photo and
        // NFC uploads have both finished.
        await(() -> db.getVratnicaNfcCountSynchroWaiting() == 0 && !MainApplication.getInstance().synchroStatus);

        assertEquals("0", waiting(activity));
        assertEquals(0, db.getPhotosCountSynchroWaiting());
        assertEquals(3, server.photos.size());
        File kept = new File(server.photos.get(0).get("file").asText());
        // The first kept upload must equal the first local photo byte for byte, so the multipart
        // transfer must not alter the JPEG.
        assertArrayEquals(Files.readAllBytes(new File(db.getAllPhotos().get(0).getPath()).toPath()), Files.readAllBytes(kept.toPath()));
        assertEquals(1, server.nfcRecords.size());
        // The record sent carries the tag id and the unit id that were given to insertVratnicaNfc.
        assertEquals("04A10F", server.nfcRecords.get(0).path("nfc").path("id").asText());
        assertEquals("101", server.nfcRecords.get(0).path("obchodnaJednotka").path("id").asText());
        shadowOf(activity).clickMenuItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Menu item 2 shows the general grid; after a full sync the status view of its first item
        // is green.
        View synchroStatus = ((GridView) activity.findViewById(R.id.general_grid_view)).getChildAt(0).findViewById(R.id.grid_item_synchro_status);
        assertEquals(Color.GREEN, ((ColorDrawable) synchroStatus.getBackground()).getColor());
    }

    @Test
    public void theCountersAndColoursFollowTheQueueBetweenRefreshes() throws Exception {
        Photo[] photos = new Photo[4];
        for (int i = 0; i < photos.length; i++) {
            // The photos are inserted before start, so the screen's first counters already include
            // them.
            photos[i] = insertPhoto("2026-12-12 08:0" + i + ":00", "VSTUP");
        }
        MainActivity activity = start();
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        VstupVystupFragment home = (VstupVystupFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        TextView synced = activity.findViewById(R.id.photos_synchro_ok);
        // Rows are marked uploaded straight in the database; updateSynchroCounts redraws the
        // synced counter from it, giving 1 and then 3.
        db.updatePhotoUploaded(photos[0].getSeriesPhotoUUID(), Uploaded.TRUE.getInt());
        home.updateSynchroCounts();
        assertEquals("1", synced.getText().toString());
        db.updatePhotoUploaded(photos[1].getSeriesPhotoUUID(), Uploaded.TRUE.getInt());
        db.updatePhotoUploaded(photos[2].getSeriesPhotoUUID(), Uploaded.TRUE.getInt());
        home.updateSynchroCounts();
        assertEquals("3", synced.getText().toString());

        // the queue empties while the screen still shows one waiting
        db.updatePhotoUploaded(photos[3].getSeriesPhotoUUID(), Uploaded.TRUE.getInt());
        // Clicking while the queue is already empty sets the waiting counter to 0, and the
        // button's background is then not a plain ColorDrawable.
        activity.findViewById(R.id.photos_synchro_btn).performClick();
        assertEquals("0", waiting(activity));
        assertFalse(activity.findViewById(R.id.photos_synchro_btn).getBackground() instanceof ColorDrawable);
        // After a refresh with nothing waiting, the waiting box takes the blue_grey colour.
        main.pause().resume();
        assertEquals(app.getColor(R.color.blue_grey),
                ((ColorDrawable) activity.findViewById(R.id.photos_synchro_waiting_box).getBackground()).getColor());
    }

    @Test
    public void aReplyThatIsNoStatusAndRowsThatAreNotThereAreToldApart() {
        // An HTML page is not the JSON status reply, and hasError reports it as an error.
        assertTrue(ApiHelper.hasError("<html><body>500 Internal Server Error</body></html>"));
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // On an empty database each lookup gives null rather than an empty object.
        assertNull(db.getPhotoToSynchronize());
        assertNull(db.getVratnicaNfcDataToSynchronize());
        assertNull(db.getPhotoById(1));
        assertNull(db.getPhotoBySeriesPhotoUUID("none"));
        assertNull(db.findPhotoBySeriesUUID("none"));
        assertNull(db.findPhotoBySeriesPhotoUUID("none"));
    }

    @Test
    public void syncWithTheServerDownToastsTheExceptionAndKeepsTheCount() throws Exception {
        insertPhoto("2026-12-12 08:00:00", "VSTUP");
        MainActivity activity = start();
        // Stopped after start, so only the sync fails; the finally block restarts the server for
        // later tests.
        server.stop();
        try {
            activity.findViewById(R.id.photos_synchro_btn).performClick();
            await(() -> !MainApplication.getInstance().synchroStatus);
            // The toast carries the exception's message, which names 127.0.0.1. The counter, the
            // database and the enabled button stay as they were, so the sync can be retried.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
            assertEquals("1", waiting(activity));
            assertEquals(1, DatabaseHandler.getInstance(app).getPhotosCountSynchroWaiting());
            assertTrue(((Button) activity.findViewById(R.id.photos_synchro_btn)).isEnabled());
        } finally {
            server.start();
        }
    }

    @Test
    public void syncOfflineShowsTheConnectivityDialog() throws Exception {
        insertPhoto("2026-12-12 08:00:00", "VSTUP");
        MainActivity activity = start();
        // Without an active network the click shows the connectivity dialog at once, and the flag
        // stays false, meaning no sync was started.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.photos_synchro_btn).performClick();
        assertEquals(app.getString(R.string.default_synchro_connectivity_error),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(MainApplication.getInstance().synchroStatus);
    }
}
