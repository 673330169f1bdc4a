/*
 * On each broadcast, reads the Wi-Fi frequency, link speed, signal level in dBm and signal level
 * in percent from WifiStrengthUtil. Each value is turned into a string with its unit appended.
 */
package dis.ccsi.vratnica.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dis.ccsi.vratnica.connectivity.utils.wifi.WifiStrengthUtil;

public class WifiChangeReceiver extends BroadcastReceiver {

	private static final String TAG_CLASS = "WifiChangeReceiver";


	@Override
	public void onReceive(Context context, Intent intent) {

		// concat adds no space, so a frequency of 2412 becomes "2412MHz". The dBm and percent
		// strings below put a space before the unit, as in "-60 dBm".
		String frequencyMHz = String.valueOf(WifiStrengthUtil.getFrequency(context)).concat("MHz");
		String linkSpeedMbps = String.valueOf(WifiStrengthUtil.getLinkSpeed(context)).concat("Mbps");
		String signalStrengthDbm = new StringBuilder(String.valueOf(WifiStrengthUtil.getSignalStrengthIndBm(context))).append(" dBm").toString();
		String signalStrengthPercentage = new StringBuilder(String.valueOf(WifiStrengthUtil.getSignalStrengthInPercentage(context))).append(" %").toString();

	}

}
