/*
 * Builds a DeviceInfo from the build constants, the telephony device ID and this app's version
 * name and code, logs each field, and returns it. The version fields are filled only when the
 * package lookup succeeds.
 */
package dis.ccsi.vratnica.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import dis.ccsi.vratnica.api.dto.DeviceInfo;

public class DeviceUtils {

    public static DeviceInfo getInfo(Context context){

        DeviceInfo device = new DeviceInfo();

        device.setVendor(Build.MANUFACTURER);
        device.setModel(Build.MODEL);

        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));

        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission; without it a
        // SecurityException leaves this method.
        device.setDeviceId(telephonyManager.getDeviceId());
        device.setVersionOS(Build.VERSION.RELEASE);

        PackageInfo pInfo;
        // If the package lookup fails, the version name and code stay unset and the DeviceInfo is
        // still returned.
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            device.setVersionName(pInfo.versionName);
            // The integer version code is stored as its decimal string, e.g. 12 becomes "12".
            device.setVersionCode(String.valueOf(pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Log.i rejects a null message, so a null device ID or an unset version field goes in as
        // "null".
        Log.i("RequestM:vendor", device.getVendor());
        Log.i("RequestM:model", device.getModel());
        Log.i("RequestM:deviceId", String.valueOf(device.getDeviceId()));
        Log.i("RequestM:versionOS", device.getVersionOS());
        Log.i("RequestM:versionName", String.valueOf(device.getVersionName()));
        Log.i("RequestM:versionCode", String.valueOf(device.getVersionCode()));

        return device;
    }
}
