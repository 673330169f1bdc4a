/*
 * Tests the camera screen opened from the Vstup section. Captures must be stored as photo rows and
 * JPEG files under one series, carrying the tapped unit's data. A read NFC tag must be saved as a
 * seal row. The camera's result, handed back to the main screen, must update the waiting count and
 * the history. A second test checks that the stored picture dimension follows the resolution
 * setting. Both tests build CameraActivity from the intent that the main screen started for a
 * result.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dis.ccsi.vratnica.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.vratnica.camera.CameraActivity;
import dis.ccsi.vratnica.manager.AppManager;
import dis.ccsi.vratnica.settings.enums.PhotoResolutionSize;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;
import dis.ccsi.vratnica.utils.MediaUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CameraTest extends AppTestCase {

    /**
     * openCamera keeps this intent so the first test can return the camera's result to the main
     * screen under the same request.
     */
    private Intent cameraIntent;

    /** Vstup, then the first unit of the top list: the camera screen for it. */
    private ActivityController<CameraActivity> openCamera() {
        MainActivity activity = start();
        activity.findViewById(R.id.action_vstup).performClick();
        // Idling runs the work that the click posted, so the group list exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) activity.findViewById(R.id.skupina1_obj_list)).performItemClick(0);
        // Robolectric only records a started activity, so the recorded intent is used to build
        // CameraActivity here.
        cameraIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
    }

    @Test
    public void picturesAndASealAreStoredForOneSeriesAndCountedAtHome() {
        ActivityController<CameraActivity> camera = openCamera();
        camera.get().findViewById(R.id.camera_capture).performClick();
        camera.get().findViewById(R.id.camera_capture).performClick();
        // The id bytes 04, A1 and 0F become "04A10F" as two-digit uppercase hex per byte, the form
        // NfcUtils.readTag builds; the toast and the seal row must both show it.
        camera.newIntent(nfcIntent(new byte[]{0x04, (byte) 0xA1, 0x0F}, "Plomba 17"));
        assertEquals(app.getString(R.string.nfc_plomba_saved, "04A10F"), ShadowToast.getTextOfLatestToast());
        // The grid counts only the two pictures; the seal is not among its items.
        assertEquals(2, ((GridView) camera.get().findViewById(R.id.camera_grid_view)).getAdapter().getCount());

        DatabaseHandler db = DatabaseHandler.getInstance(app);
        List<Photo> photos = db.getAllPhotos();
        // Three rows in total: the two pictures and the seal, all under the series of the first
        // row.
        assertEquals(3, photos.size());
        String series = photos.get(0).getSeriesUUID();
        for (Photo photo : photos) {
            assertEquals(series, photo.getSeriesUUID());
            assertEquals("101", photo.getObchodnaJednotkaId());
            assertEquals("VSTUP", photo.getObchodnaJednotkaAction());
            assertEquals("vstup", photo.getAction());
            assertEquals("11", photo.getMobilId());
        }
        assertEquals("1024x768", photos.get(0).getDimension());
        // Only the two pictures have files. AppTestCase points the photo folder at a fresh
        // temporary folder for each test, so no earlier files are counted.
        assertEquals(2, MediaUtils.parentDir.listFiles().length);
        // Unlike the pictures, the seal row has no series photo UUID and holds the tag's id and
        // text.
        Photo seal = db.getVratnicaNfcDataToSynchronize();
        assertNull(seal.getSeriesPhotoUUID());
        assertEquals("04A10F", seal.getNfcTagId());
        assertEquals("Plomba 17", seal.getNfcTagText());
        assertEquals("1", seal.getSeriesCountSent());

        // Back must finish the camera with RESULT_OK. The result is passed to the main screen by
        // hand, because the two activities were built separately.
        camera.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
        shadowOf(main.get()).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // After the result, the count shows the two pictures, not all three stored rows.
        assertEquals("2", ((TextView) main.get().findViewById(R.id.photos_synchro_waiting)).getText().toString());
        // Menu item 2 opens the history section. Its grid also lists the two pictures, and the
        // second one carries the Vstup icon.
        shadowOf(main.get()).clickMenuItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        GridView history = main.get().findViewById(R.id.general_grid_view);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.getChildAt(1).findViewById(R.id.grid_item_image_action_vstup).getVisibility());
    }

    @Test
    public void pictureSizeFollowsTheResolutionSetting() {
        // The setting is stored before the app starts, so the camera opened afterwards reads the
        // 640x480 choice.
        AppManager appManager = new AppManager(app);
        InternalAppSettings settings = appManager.getInternalAppSettings();
        settings.setPhotoResolutionAndSize(PhotoResolutionSize.R640x480_S307KB);
        appManager.storeIternalAppSettings(settings);

        openCamera().get().findViewById(R.id.camera_capture).performClick();
        // The captured picture records the chosen size as its dimension, where the other test's
        // capture records 1024x768.
        assertEquals("640x480", DatabaseHandler.getInstance(app).getAllPhotos().get(0).getDimension());
    }
}
