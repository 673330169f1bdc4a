/*
 * Starts SplashScreenActivity under several conditions and checks where it leads. Offline, it
 * offers to continue with the settings stored by an earlier start. An unknown device gets a
 * not-registered dialog with an end button and no next screen, and a stopped server gives a toast
 * and no next screen. Settings lacking an objectId still arrive intact after the intent goes
 * through a Parcel, and a stored version "0.9.1" is replaced at start.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;

import com.fasterxml.jackson.databind.node.ObjectNode;

import dis.ccsi.vratnica.api.dto.DeviceInfo;
import dis.ccsi.vratnica.api.response.ApiSettingsResponse;
import dis.ccsi.vratnica.manager.AppManager;
import dis.ccsi.vratnica.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

    @Test
    public void offlineStartOffersWaitOrContinueWithTheStoredSettings() {
        // An online start comes first so that settings are stored for the offline case; only then
        // is the network removed.
        start();
        // A null active network is what makes the app see no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error_conn_common), shadowOf(dialog).getTitle());
        // The positive button continues with the stored settings: the next intent carries
        // appOffline and the settings from the earlier start, with the six groups the server's
        // data holds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = awaitStartedActivity();
        assertTrue(next.getBooleanExtra("appOffline", false));
        ApiSettingsResponse settings = next.getParcelableExtra("apiSettings");
        assertEquals(6, settings.getResponse().getSkupiny().size());
    }

    @Test
    public void unknownDeviceGetsNotRegisteredDialogWithEnd() {
        // This ID is absent from the devices in the server's data, so settings are refused.
        setDevice("000000000000000");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.title_system_mobil_not_registered), shadowOf(dialog).getTitle());
        assertEquals(app.getString(R.string.btn_app_end), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        // Five seconds of idle main-thread time show that no delayed move to another screen
        // follows the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedSettingsCallToastsAndStaysOnSplash() throws Exception {
        // Stopped before the splash starts, so the settings request itself fails.
        server.stop();
        try {
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.start();
        }
    }

    @Test
    public void settingsWithoutAnObjectIdCrossToTheMainScreensProcess() {
        ((ObjectNode) server.data.get("devices").get(DEVICE)).remove("objectId");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back, as crossing to another process does,
        // checks that ApiSettingsResponse unparcels with objectId missing. The extras class loader
        // must be set before getParcelableExtra, or the app's class cannot be found.
        awaitStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent next = Intent.CREATOR.createFromParcel(parcel);
        next.setExtrasClassLoader(ApiSettingsResponse.class.getClassLoader());
        ApiSettingsResponse settings = next.getParcelableExtra("apiSettings");
        assertNull(settings.getResponse().getSettings().getObjectId());
        assertEquals(11, (int) settings.getResponse().getSettings().getMobilId());
    }

    @Test
    public void aStoredVersionWithTwoDotsIsReplacedAtStart() {
        DeviceInfo previous = DeviceUtils.getInfo(app);
        // A version with two dots, stored as if by an earlier install; after start the stored info
        // carries the app's 1.0.
        previous.setVersionName("0.9.1");
        new AppManager(app).storeDeviceInfo(previous);
        start();
        assertEquals("1.0", new AppManager(app).getDeviceInfo().getVersionName());
    }
}
