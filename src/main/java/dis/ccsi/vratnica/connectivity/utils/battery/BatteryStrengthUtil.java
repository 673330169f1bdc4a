/*
 * Static helpers that each read one BatteryManager extra from a given Intent and return it for
 * display. A missing extra gets a default value. Each reading becomes a whole percentage, a
 * locale-formatted number or a Slovak label. getTemperature and getVoltage share one
 * DecimalFormat, and each sets its own pattern just before formatting.
 */
package dis.ccsi.vratnica.connectivity.utils.battery;

import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import java.text.DecimalFormat;

public class BatteryStrengthUtil {

	public static final String CLASS_TAG = BatteryStrengthUtil.class.getSimpleName();
	/**
	 * Used by getTemperature and getVoltage. Each call applies its pattern first, so the pattern
	 * left by the other method never carries over.
	 */
	private static DecimalFormat formatter = new DecimalFormat();

	public static int getPercentage(Intent batteryIntent){
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

		// Multiplies before dividing, in integer math. Level 45 on scale 50 gives 4500 / 50 = 90,
		// where dividing first would give 0. A missing level gives 0.
		int finalInt = (level * 100) / scale;

		Log.d(CLASS_TAG, "getPercentage: " + finalInt);

		return finalInt;
	}

	public static String getTechnology(Intent batteryIntent){
		String strData = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		Log.d(CLASS_TAG, "technology: "+ strData);

		return strData;
	}

	public static String getTemperature(Intent batteryIntent){
		int intTemp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		formatter.applyPattern(".#");
		// The extra is in tenths of a degree, so 253 / 10f = 25.3, which formats as "25.3". The
		// ".#" pattern drops a leading zero, so 5 gives ".5", and the decimal separator follows
		// the default locale.
		String finalStr = formatter.format(intTemp/10f);

		Log.d(CLASS_TAG, "getTemperature: " + finalStr);

		return finalStr;
	}

	public static String getVoltage(Intent batteryIntent){
		int volt= batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
		formatter.applyPattern(".##");
		// The extra is in millivolts, so 4123 / 1000f = 4.123, which the ".##" pattern rounds to
		// "4.12".
		String finalStr = formatter.format(volt/1000f);

		Log.d(CLASS_TAG, "getVoltage: " + finalStr);

		return finalStr;
	}

	public static String getPlugTypeString(Intent batteryIntent){
		// A missing extra reads as -1. That value, and any code other than AC or USB, keeps the
		// unplugged label.
		int plugType= batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		String finalStr = "Nepripojený";

		switch (plugType){
			case BatteryManager.BATTERY_PLUGGED_AC:
				finalStr = "AC";
				break;
			case BatteryManager.BATTERY_PLUGGED_USB:
				finalStr = "USB";
				break;
		}

		return finalStr;
	}

	public static String getHealthString(Intent batteryIntent){
		// Only five health codes get a label. A missing extra (0) and every other code keep
		// "Unknown".
		int health= batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

		String finalStr = "Unknown";

		switch (health){
			case BatteryManager.BATTERY_HEALTH_DEAD:
				finalStr = "Slabá";
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				finalStr = "Vysoké napätie";
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				finalStr = "Failure";
				break;
			case BatteryManager.BATTERY_HEALTH_GOOD:
				finalStr = "Dobrá";
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				finalStr = "Prehrieva sa";
				break;

		}

		return finalStr;
	}

	public static String getStatusString(Intent batteryIntent){

		// An unlisted code or a missing extra (-1) returns an empty string rather than a label.
		int status =  batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

		String finalStr = "";

		switch (status){
			case BatteryManager.BATTERY_STATUS_CHARGING:
				finalStr = "Nabíja sa";
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				finalStr = "Vybíja sa";
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				finalStr = "Nenabíja sa";
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				finalStr = "Nabitá";
				break;
		}

		return finalStr;
	}
}
