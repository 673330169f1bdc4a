/*
 * Base activity that, while resumed, listens on the app's local broadcast bus for a restart
 * request and answers it with a dialog whose only button relaunches the app. onResume registers
 * the receiver and tells MainApplication the activity is active; onPause undoes both, so a restart
 * broadcast sent while paused is not shown here. It also offers orientation locking and returns an
 * empty OK result when Back is pressed.
 */
package dis.ccsi.vratnica.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import dis.ccsi.vratnica.MainApplication;
import dis.ccsi.vratnica.R;

public class BaseCameraActivity extends Activity {

    private String CLASS_TAG = BaseCameraActivity.class.getSimpleName();

    public static final String RESTART_ACTION = "dis.ccsi.cameraapp.restart";
    public static final String MAIN_ACTIVITY = "dis.ccsi.cameraapp.BaseActivity";

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter also admits MAIN_ACTIVITY broadcasts, but they are ignored here; only
            // RESTART_ACTION opens the dialog.
            if (intent.getAction().equals(RESTART_ACTION)) {
                showRestartDialog();
            }
        }
    };

    private void showRestartDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseCameraActivity.this);
        // The dialog cannot be cancelled, so Back or tapping outside does not dismiss it; the
        // restart button is the only way out.
        builder.setMessage(getString(R.string.error_message))
                .setPositiveButton(getString(R.string.restart),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                restartApp();
                            }
                        })
                .setCancelable(false);
        builder.show();

    }

    public void restartApp() {
        // Uses the package's launcher intent; CLEAR_TOP finishes any activities above that one if
        // it is already in the task, bringing it to the front.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void onPause() {
        Log.d(CLASS_TAG, "onPause");
        super.onPause();
        MainApplication.activityPaused();
        // Unregistering here pairs with the registration in onResume, so each resume adds the
        // receiver once and each pause removes it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        Log.d(CLASS_TAG, "onResume");
        super.onResume();
        MainApplication.activityResumed();

        IntentFilter filter = new IntentFilter();
        filter.addAction(MAIN_ACTIVITY);
        filter.addAction(RESTART_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Pins the current orientation: landscape stays landscape, anything else becomes portrait,
     * while the sensor may still turn the screen to the opposite side of that orientation.
     */
    public void lockOrientation() {

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {

        Log.i(CLASS_TAG, "Camera - onBackPressed ancestor");

        getIntent().getExtras();

        // Hands RESULT_OK with an empty extras bundle to the caller before the default Back
        // handling finishes the activity.
        Intent intent = new Intent();
        Bundle bundleOut = new Bundle();
        intent.putExtras(bundleOut);

        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
