/*
 * Tests NFC login on the device that AppTestCase marks with withLogin "1", and checks that a tag
 * does nothing on the default device, marked "0". Each tag reaches the main activity through
 * newIntent. The tests poll with await for the toast that the server's answer produces, then read
 * the login state through AppManager.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import dis.ccsi.vratnica.manager.AppManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NfcLoginTest extends AppTestCase {

    /**
     * These are the id bytes of a tag the ServerStub accepts for login; the unknown-tag test uses
     * other bytes.
     */
    private static final byte[] GUARD_TAG = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4};

    @Test
    public void aKnownTagLogsInTheNextStartSkipsTheRequestAndLogoutClearsIt() throws Exception {
        setDevice(DEVICE_LOGIN);
        // a phone always holds the connectivity state as a sticky broadcast
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        start();
        main.newIntent(nfcIntent(GUARD_TAG, "strážnik"));
        // The answer comes back asynchronously, so await keeps running the main looper until the
        // toast appears.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.nfc_login_ok, "Ján Novák"), ShadowToast.getTextOfLatestToast());
        AppManager appManager = new AppManager(app);
        assertTrue(appManager.isLoggedIn());
        assertEquals("7", appManager.getUser().getId());

        // With the server stopped, a new splash must still go straight to the main screen, so a
        // stored login lets the start skip the server request. The finally block restarts the
        // server even if an assertion fails.
        server.stop();
        try {
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
            // No second activity may be started.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.start();
        }

        // Menu item 100 is logout. The cleared login is waited for, because it takes effect only
        // after later looper work.
        assertTrue(shadowOf(main.get()).clickMenuItem(100));
        await(() -> !appManager.isLoggedIn());
    }

    @Test
    public void anUnknownTagShowsTheServersError() {
        setDevice(DEVICE_LOGIN);
        start();
        main.newIntent(nfcIntent(new byte[]{0x01, 0x02}, "cudzí"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's error text for the unknown tag, word for word.
        assertEquals("Neznámy NFC tag", ShadowToast.getTextOfLatestToast());
        assertFalse(new AppManager(app).isLoggedIn());
    }

    @Test
    public void aTagChangesNothingWhenTheSettingsAskForNoLogin() throws Exception {
        start();
        main.newIntent(nfcIntent(GUARD_TAG, "strážnik"));
        // There is no toast to wait for, so the test sleeps and then idles once. No toast and no
        // login together show that the tag was ignored.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new AppManager(app).isLoggedIn());
    }
}
