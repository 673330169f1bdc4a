/*
 * Logs the intent action on each broadcast, then classifies the current connection through
 * NetworkUtil. Wi-Fi is only logged. Mobile also logs a 2G/3G/4G class and a radio name, both from
 * MobileStrengthUtil. Any other type is logged as not connected. The receiver keeps no state and
 * hands no result back to the caller.
 */
package dis.ccsi.vratnica.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import dis.ccsi.vratnica.connectivity.utils.mobile.MobileStrengthUtil;
import dis.ccsi.vratnica.connectivity.utils.network.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private String CLASS_TAG = NetworkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        String action = intent.getAction();
        Log.i(CLASS_TAG, "intent broadcast filter action: " + action);

        // The return value of this call is not used here.
        NetworkUtil.getNetworkStatus(context);
        int networkType = NetworkUtil.getNetworkType(context);
        // Stays null except in the mobile branch, where it holds the generation label.
        String mobileNetworkType = null;

        switch (networkType){
            case NetworkUtil.TYPE_WIFI:
                Log.i(CLASS_TAG, "TYPE_WIFI");
                break;

            case NetworkUtil.TYPE_MOBILE:
                // Each helper reads TelephonyManager's network type on its own, so this branch
                // queries it twice. getMobileNetworkTypeName also reads the active NetworkInfo.
                mobileNetworkType = MobileStrengthUtil.getMobileNetworkTypeName(context);
                String networkTypeName = MobileStrengthUtil.getNetworkTypeName(context);
                Log.i(CLASS_TAG, "TYPE_MOBILE, mobileNetworkType: "+mobileNetworkType +", networkType[" + networkType +"]:"+networkTypeName);
                break;
            // Any other code, including TYPE_NOT_CONNECTED, is treated as no connection.
            default:
                Log.i(CLASS_TAG, "Network undef/not connected: 0");
                break;
        }
    }
}
