/*
 * Startup screen that either shows an offline dialog or loads settings and then opens
 * MainActivity. With a connection, doInit reuses stored settings for a logged-in device and leaves
 * at once. Otherwise it starts the logo animation, and the animation's start runs ApiRequestTask
 * to fetch and store settings. The animation end and the task result each check whether the other
 * is done, so whichever comes second opens MainActivity. Offline, a dialog offers waiting or
 * continuing offline, and connectionReceiver reruns doInit once the network returns; both
 * receivers live from onResume to onPause.
 */
package dis.ccsi.vratnica;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.Marshaller;
import dis.ccsi.vratnica.api.factory.ApiAbstractFactory;
import dis.ccsi.vratnica.api.factory.ApiFactoryProducer;
import dis.ccsi.vratnica.api.factory.enums.ApiFactoryTypes;
import dis.ccsi.vratnica.api.helper.ApiHelper;
import dis.ccsi.vratnica.api.request.ApiSettingsRequest;
import dis.ccsi.vratnica.api.request.enums.ApiRequestType;
import dis.ccsi.vratnica.api.response.ApiSettingsResponse;
import dis.ccsi.vratnica.api.response.ApiStatus;
import dis.ccsi.vratnica.api.response.dto.Settings;
import dis.ccsi.vratnica.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.vratnica.connectivity.utils.network.NetworkUtil;
import dis.ccsi.vratnica.manager.RequestManager;
import dis.ccsi.vratnica.receivers.GlobalExceptionReceiver;
import dis.ccsi.vratnica.service.ServiceHandler;
import dis.ccsi.vratnica.splash.SplashType;
import dis.ccsi.vratnica.utils.MediaUtils;

import java.io.IOException;

public class SplashScreenActivity extends Activity implements Animation.AnimationListener {

    private String CLASS_TAG = SplashScreenActivity.class.getSimpleName();

    private Animation animation;
    private Context context;
    private RequestManager requestManager;
    private ApiRequest apiRequest;
    private ApiSettingsResponse apiSettings;
    private ApiAbstractFactory apiAbstractFactory;
    /**
     * Delay in milliseconds, used only by doTimer.
     */
    private static int SPLASH_TIME_OUT = 4000;
    /**
     * Picks the startup path in onCreate; onAnimationEnd also opens MainActivity only when this is
     * INIT.
     */
    private static SplashType SPLASH_TYPE = SplashType.INIT;
    // Glavny kontrolny broadcast receiver, ktory sa pripaja na kazdu aktivitu
    private GlobalExceptionReceiver receiverExceptions;
    /**
     * Set true only by the dialog's continue-offline button and reset when the connection returns.
     * showMainActivity passes it on and uses stored settings when it is true.
     */
    private boolean appOfflineMode = false;

    // notify user when got some Exception
    private static final String EXCEPTION_GLOBAL = "dis.global.exception.intent.action.EXP_SERVICE";
    // register listener when connection change
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(CLASS_TAG, "connectionReceiver - onReceive intent: " + intent.getAction());
            // Once the device comes back online, any open offline dialog is closed and
            // initialisation restarts; the sticky state handed over at registration is no change.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && !isInitialStickyBroadcast()) {
                if (NetworkUtil.isOnline(context)) {
                    appOfflineMode = false;
                    if (alertDialog != null && alertDialog.isShowing())
                        alertDialog.dismiss();
                    doInit();
                }
            }
        }
    };

    /**
     * Filled by the generated binder when onCreate calls ButterKnife.bind.
     */
    @Bind(R.id.splash_logo)
    ImageView splashLogo;

    @Bind(R.id.splash_progress_bar)
    ProgressBar splashProgressBar;

    @Bind(R.id.splash_info)
    TextView splashInfo;

    /**
     * Views of the online/offline dialog, set in showAlertOnlineOfflineDialog and read by mHandler
     * and the wait button.
     */
    private RelativeLayout layout;
    private TextView status, info;
    private ProgressBar progress;
    /**
     * Holds whichever dialog was created last: the end dialog or the online/offline dialog.
     */
    private AlertDialog alertDialog;
    private View dialoglayout;

    /**
     * How long the wait button shows progress before the dialog returns to its status message.
     */
    static final int TIME_OUT = 10000; // [ms] standard timeout is 10 sec.
    protected static final int ONLINE_CONTROL_ALERT_DIALOG = 0;

    /**
     * Created during field initialisation on the main thread, so its messages run on the UI thread
     * and may touch the dialog views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(CLASS_TAG, "handleMessage msg: " + msg.what);
            switch (msg.what) {
                case ONLINE_CONTROL_ALERT_DIALOG:
                    // The dialog may have been dismissed during the delay, either because the
                    // connection returned or because the user continued offline; then nothing
                    // changes.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        status.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        info.setVisibility(View.GONE);
                        dialoglayout.refreshDrawableState();
                        dialoglayout.invalidate();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before RequestManager, which is built from this context.
        context = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Must follow setContentView, because the bound views have to exist in the inflated
        // layout.
        ButterKnife.bind(this);

        requestManager = new RequestManager(context);

        // loading animations
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_out);
        animation.setAnimationListener(this);

        // Old photos are cleared on each start, using the deletion period from the stored internal
        // settings.
        InternalAppSettings internalAppSettings = requestManager.getAppManager().getInternalAppSettings();
        MediaUtils.deleteOldPhotos(internalAppSettings.getPhotoAutoDeletePeriod(), context, false);

        // No request is made offline; the flow resumes through connectionReceiver or the dialog
        // buttons.
        if (!NetworkUtil.isOnline(getApplicationContext())) {
            splashProgressBar.setVisibility(View.GONE);
            splashInfo.setVisibility(View.GONE);
            String title = getString(R.string.error_conn_common);
            String msg = getString(R.string.error_conn_detail);
            showAlertOnlineOfflineDialog(title, msg);
        } else {
            switch (SPLASH_TYPE) {
                case TIMER:
                    doTimer();
                    break;
                case INIT:
                    doInit();
                    break;
                default:
                    doInit();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Registered here and removed in onPause, so the two calls always pair up. The sticky
        // connectivity state delivered on registration is ignored by the receiver.
        context.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // register Global Exception Receiver
        receiverExceptions = new GlobalExceptionReceiver();
        IntentFilter globalExpFilter = new IntentFilter(EXCEPTION_GLOBAL);
        globalExpFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receiverExceptions, globalExpFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        context.unregisterReceiver(connectionReceiver);
        unregisterReceiver(receiverExceptions);
        super.onPause();
    }

    /**
     * Fixed-delay path that opens MainActivity after SPLASH_TIME_OUT. onAnimationEnd does not
     * navigate in this mode because it checks for INIT.
     */
    private void doTimer() {
        splashLogo.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Builds a settings request and a RequestManager bound to it, replacing the one from onCreate,
     * so ApiRequestTask uses this request. A logged-in device gets apiSettings from stored mobile
     * settings and skupiny and leaves at once. Otherwise the device is logged out and the
     * animation is started, which in turn starts the fetch.
     */
    private void doInit() {
        apiAbstractFactory = ApiFactoryProducer
                .createApiFactory(ApiFactoryTypes.API_REQUEST);
        apiRequest = apiAbstractFactory.createRequest(ApiRequestType.SETTINGS);
        requestManager = new RequestManager(context, apiRequest);
        if (requestManager.getAppManager().isLoggedIn()) {
            apiSettings = new ApiSettingsResponse(
                    new Settings(requestManager.getAppManager().getMobileSettings(),
                            requestManager.getAppManager().getSkupiny())
            );
            showMainActivity();
        } else {
            requestManager.getAppManager().doLogOut();
            splashLogo.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationStart");
        // Get data and store it
        new ApiRequestTask().execute();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationEnd");
        // Navigates only for the splash animation in INIT mode, and only once settings exist. If
        // the request is still running, onPostExecute navigates later.
        if (this.animation == animation && SPLASH_TYPE.equals(SplashType.INIT) && apiSettings != null) {
            Log.i("SETTINGS", apiSettings.toString());
            showMainActivity();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationRepeat");
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its button, which closes this
     * activity and ends the whole process with System.exit(0).
     */
    public void showAlertDialogWithEnd(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        alertDialogBuilder.setIcon(R.drawable.ic_launcher);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false)
                .setNeutralButton(R.string.btn_app_end,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Log.d(CLASS_TAG, "END APP click");
                                alertDialog.cancel();
                                finish();
                                System.exit(0);
                            }
                        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Inflates the custom dialog layout and keeps its views in fields, because mHandler and the
     * wait button change their visibility later.
     */
    public void showAlertOnlineOfflineDialog(String title, String msg) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialoglayout = inflater.inflate(R.layout.dialog_online_loading,
                null);
        layout = (RelativeLayout) dialoglayout.findViewById(R.id.online_loading);
        status = (TextView) dialoglayout.findViewById(R.id.online_msg_status);
        status.setText(msg);
        progress = (ProgressBar) dialoglayout.findViewById(R.id.online_progress_bar);
        info = (TextView) dialoglayout.findViewById(R.id.online_info);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        alertDialogBuilder.setIcon(R.drawable.ic_launcher);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(R.string.error_conn_online_wait,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // handled by the button's own click listener set after show()
                            }
                        })
                .setPositiveButton(R.string.error_conn_offline_continue,
                        new DialogInterface.OnClickListener() {
                            // Continue offline: showMainActivity then swaps in the stored
                            // settings.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                appOfflineMode = true;
                                showMainActivity();
                            }
                        });
        // need to set custom view before show the dialog
        alertDialogBuilder.setView(dialoglayout);
        // create dialog
        alertDialog = alertDialogBuilder.create();
        // show dialog
        alertDialog.show();
        // set some values in button
        Button offlineBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        offlineBtn.setBackgroundColor(getResources().getColor(R.color.red_700));
        Button waitBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Replacing the button's own click listener after show keeps the dialog open on tap; a
        // listener given through the builder would dismiss it.
        waitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the status text is showing, so repeated taps during a wait queue
                // no extra messages. Example: a tap at 0 s shows the progress, and the message at
                // 10 s restores the status if the dialog is still open.
                if (status.getVisibility() == View.VISIBLE) {
                    status.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    info.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(ONLINE_CONTROL_ALERT_DIALOG, TIME_OUT);
                }
            }
        });
    }

    /**
     * Runs the settings call off the UI thread and handles the JSON result on it.
     */
    private class ApiRequestTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(CLASS_TAG, "onPreExecute");
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.d(CLASS_TAG, "doInBackground");
            String jsonStr = null;
            // Creating service handler class instance
            try {
                // The call uses the apiRequest and requestManager that doInit set up.
                ServiceHandler serviceHandler = new ServiceHandler(context);
                // Making a request to url and getting response
                jsonStr = serviceHandler.call(requestManager, apiRequest);
            } catch (IOException e) {
                // getMessage() may be null, which Log.e does not take.
                Log.e(CLASS_TAG, String.valueOf(e.getMessage()));

                // Call global exceptionReceiver
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(EXCEPTION_GLOBAL);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("mobileSettings", requestManager.getAppManager().getMobileSettings());
                broadcastIntent.putExtra("exceptionMessage", e.getMessage());
                // Empty string when the IOException has no cause.
                broadcastIntent.putExtra("exceptionCause", e.getCause() != null ? e.getCause().toString() : "");
                broadcastIntent.putExtra("exceptionStack", GlobalExceptionReceiver.getStackTraceArray(e));
                Throwable exception = new RuntimeException("Exception - " + EXCEPTION_GLOBAL);
                Bundle bundleException = new Bundle();
                bundleException.putSerializable("exception", exception);
                broadcastIntent.putExtras(bundleException);
                // globalni broadcast pre vsetky receivery
                SplashScreenActivity.this.sendBroadcast(broadcastIntent);
            }
            // Null when the call threw, which onPostExecute treats as nothing to do.
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(CLASS_TAG, "onPostExecute - result: " + result);
            super.onPostExecute(result);

            // a failed call was already reported to GlobalExceptionReceiver
            if (result == null) {
                return;
            }

            // Only settings requests are handled; any other request type leaves the screen
            // unchanged.
            if (apiRequest instanceof ApiSettingsRequest) {
                // result is error
                if (ApiHelper.hasError(result)) {
                    // test AppStatus
                    ApiStatus appStatus = requestManager
                            .deserializeApiResponse(result, new Marshaller<ApiStatus>(
                                    new ApiStatus()));

                    String msg = getString(R.string.title_system_mobil_not_registered_detail);
                    showAlertDialogWithEnd(getString(R.string.title_system_mobil_not_registered), msg);

                } else {
                    // else is Settings
                    apiSettings = requestManager.deserializeApiResponse(result,
                            new Marshaller<ApiSettingsResponse>(
                                    new ApiSettingsResponse()));

                    // Store ApiSettings
                    requestManager.getAppManager().storeApiSettings(apiSettings);
                }

                // If the animation has already ended, onAnimationEnd found no settings and did not
                // navigate, so this call does. Otherwise onAnimationEnd will navigate.
                if (animation.hasEnded() && apiSettings != null) {
                    showMainActivity();
                }
            }
        }
    }

    /**
     * Opens MainActivity with the offline flag and the settings, then finishes this activity.
     * CLEAR_TOP removes any activities above an existing MainActivity in the task.
     */
    private void showMainActivity() {
        Intent i = new Intent(SplashScreenActivity.this,
                MainActivity.class);
        i.putExtra("appOffline", appOfflineMode);
        Log.i(CLASS_TAG, "showMainActivity - appOfflineMode: " + appOfflineMode);

        // Offline, apiSettings may never have been loaded, so the stored settings are used
        // instead.
        if (appOfflineMode) {
            apiSettings = new ApiSettingsResponse(requestManager.getAppManager().getSettings());
        }

        i.putExtra("apiSettings", apiSettings);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

}
