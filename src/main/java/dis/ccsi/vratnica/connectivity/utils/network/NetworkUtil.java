package dis.ccsi.vratnica.connectivity.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import dis.ccsi.vratnica.R;

/**
 *
 * Class representing network
 *
 */

public class NetworkUtil {
    private static final String CLASS_TAG = "NetworkUtil";

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Shared across all callers and only written when an active network exists, so it keeps the
     * last seen type between calls.
     */
    private static int type;

    /**
     * Metnod check network type
     * @param context aplication context
     * @return network type:
     * <ul>
     *     <li>0 - NOT CONNECTED;</li>
     *     <li>1 - WIFI;</li>
     *     <li>2 - MOBILE.</li>
     * </ul>
     */
    public static int getNetworkType(Context context ) {
        int result = TYPE_NOT_CONNECTED;
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // May be null when no network is active, which leaves the result at TYPE_NOT_CONNECTED.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();


        Log.i(CLASS_TAG, "isConnected: " + isConnected);

        // The type is read even when the network is only connecting or disconnected, so a WiFi
        // link that is still coming up reports TYPE_WIFI.
        if (activeNetwork != null) {

            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI: {
                    Log.i(CLASS_TAG, "TYPE_WIFI connection");
                    type = TYPE_WIFI;
                    break;
                }
                case ConnectivityManager.TYPE_MOBILE: {
                    Log.i(CLASS_TAG, "TYPE_MOBILE connection");
                    type = TYPE_MOBILE;
                    break;
                }
                // Any other transport, such as ethernet or a VPN, is reported as not connected,
                // the same as having no network.
                default: {
                    Log.i(CLASS_TAG, "Undefined connection, type: " + activeNetwork.getType());
                    type = TYPE_NOT_CONNECTED;
                    break;
                }
            }
            result = type;
        }
        return result;
    }

    /**
     * Method checks network status on WIFI or MOBILE DATA
     * @param context aplication context
     * @return network status WIFI, MOBILE or NOT_CONNECTED
     */
    public static String getNetworkStatus(Context context) {
        int network = getNetworkType(context);
        // Stays null only if getNetworkType returns a value outside the three constants, which its
        // shown code never does.
        String status = null;

        if (network == TYPE_WIFI) {
            status = context.getString(R.string.network_wifi_data_enabled);
        }
        else if (network == TYPE_MOBILE) {
            status = context.getString(R.string.network_mobile_data_enabled);
        }
        else if (network == TYPE_NOT_CONNECTED) {
            status = context.getString(R.string.network_not_connected_internet);
        }

        return status;
    }

    /**
     * Methot to check if user is on-line
     * @param context aplication context
     * @return when user on-line return true, if off-line return false
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Counts a network that is still connecting as online, so a request made right after this
        // can still fail.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
