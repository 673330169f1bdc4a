package dis.ccsi.vratnica;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;

/**
 * Maintain a single instance of variables used in whole application.
 * <p/>
 * The android system automatically creates an Application object when your
 * application process is created, before any of your application components
 * like an Activity or Service object have been created or receives broadcast
 * intents. Be careful: The application object exists until your application
 * process is terminated.
 */
@SuppressWarnings("UnusedDeclaration")
public class MainApplication extends Application {

    /**
     * Key for the camera resolution setting.
     */
    public static final String ST_CAM_RES = "camRes";
    // Toto je specificky tag pre kazdu triedu
    public static final String CLASS_TAG = MainApplication.class.getSimpleName();

    // Jedina instancia pre tuto aplikaciu
    private static MainApplication mInstance;
    // Kontext celej aplikacie
    static Context context;
    // La premenna udava, ci je aplikacia vo fokuse
    private static boolean activityVisible;

    // Vsetky premenne, ktore budu definovane ako verejne mozu pristupit aj dalsie komponety
    public boolean synchroStatus;
    private DatabaseHandler dbHandler;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MainApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        Log.d(CLASS_TAG, "onCreate");
        super.onCreate();
        // The static instance and context are set before anything else, so code called from here
        // can already use getInstance().
        mInstance = this;
        context = this;

        dbHandler = DatabaseHandler.getInstance(context);

        // Nacitavaci a cache model v aplikacii
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).build();
        // The image loader is a process-wide singleton and must be initialised once before any
        // image is displayed.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }

    /**
     * Must be called on a thread with a Looper, because new Handler() binds to the calling
     * thread's Looper. The posted runnable has an empty body.
     */
    public static void activityPaused() {
        activityVisible = false;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5 * 1000); // wait for 5 seconds
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }
}
