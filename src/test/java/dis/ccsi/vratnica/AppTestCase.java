package dis.ccsi.vratnica;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dis.ccsi.vratnica.sqlite.builders.PhotoBuilder;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;
import dis.ccsi.vratnica.stub.ServerStub;
import dis.ccsi.vratnica.utils.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The device as the app finds it: the server stand-in, the permissions granted, a device id, a
 * battery, NFC hardware and a photo folder of its own; and the app started from its splash.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Registered, with withLogin "0". */
    protected static final String DEVICE = "359435056272250";
    /** Registered, with withLogin "1". */
    protected static final String DEVICE_LOGIN = "359435056272251";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected ServerStub server;
    protected Application app;
    protected ActivityController<MainActivity> main;

    @Before
    public void setUpDevice() throws Exception {
        // The same server object serves every test, so it is reset before each one.
        server = ServerStub.get();
        server.reset();
        // the handler is a process-wide singleton that would keep the previous test's database
        Field instance = DatabaseHandler.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        app = RuntimeEnvironment.getApplication();
        // Granted up front, so the app's permission checks pass without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test starts as DEVICE; a test for the login flow switches to DEVICE_LOGIN before
        // start().
        setDevice(DEVICE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Sticky, so a receiver registered later still gets this reading at once: 80 of 100, 4100
        // mV and 312 tenths of a degree, shown as 80%, 4.1V and 31.2C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        // A fresh, empty folder per test that the rule deletes afterwards, so file counts start at
        // zero.
        MediaUtils.parentDir = tmp.newFolder("photos");
    }

    @After
    public void tearDownImageLoader() {
        // ImageLoader is a process-wide singleton; destroying it lets the next test initialise it
        // afresh.
        ImageLoader.getInstance().destroy();
    }

    protected void setDevice(String deviceId) {
        // The app reads this as its device id, so it has to be set before start() to affect the
        // splash.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
    }

    /** Runs the main looper, as time passes, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        // Fails after 15 s of wall time. Each round moves the main looper's clock on by 100 ms and
        // sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the app started last, waited for. */
    protected Intent awaitStartedActivity() {
        Intent[] started = new Intent[1];
        // The array lets the lambda hand back the intent. getNextStartedActivity removes it from
        // the queue, so each started activity can be taken only once.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Launches the splash and lets it run until it opens the main screen, which then starts. */
    protected MainActivity start() {
        // setup runs create, start and resume; the splash then starts the main screen with what it
        // loaded.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Kept in main so tests can send it new intents, recreate it or deliver results to it.
        main = Robolectric.buildActivity(MainActivity.class, awaitStartedActivity()).setup();
        return main.get();
    }

    /** A waiting photo of unit 101, taken at the time given, with its JPEG in the photo folder. */
    protected Photo insertPhoto(String taken, String action) throws IOException {
        String uuid = UUID.randomUUID().toString();
        File file = new File(MediaUtils.parentDir, uuid + ".jpg");
        // Four bytes are enough for the file to exist at the photo's path.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // taken must be in yyyy-MM-dd HH:mm:ss form. The action is stored as given for the unit
        // and in lower case, e.g. VSTUP and vstup, as the camera stores it.
        Photo photo = PhotoBuilder.photo().withName(file.getName()).withPath(file.getPath())
                .withDimension("1024x768").withOrientation("portrait")
                .withSeriesUUID("series-1").withSeriesCreated(taken).withSeriesPhotoUUID(uuid).withSeriesPhotoUploaded(taken)
                .withModuleName("VRATNICA").withMobilId("11").withObjectId("1")
                .withObchodnaJednotkaId("101").withObchodnaJednotkaName("Sklad A").withObchodnaJednotkaAction(action)
                .withAction(action.toLowerCase()).build();
        DatabaseHandler.getInstance(app).insertPhoto(photo);
        return photo;
    }

    /** A tag handed to an activity: its id and one NDEF text record. */
    protected static Intent nfcIntent(byte[] id, String text) {
        // createTextRecord writes UTF-8 with language "sk", the form NfcUtils.readTag decodes.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, id)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                        new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("sk", text))});
    }

    /** The texts of the visible text views below the view, one a line. */
    protected static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        // A hidden view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews too, so their labels are included; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
