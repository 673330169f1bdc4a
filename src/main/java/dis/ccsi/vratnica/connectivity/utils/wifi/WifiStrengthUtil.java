package dis.ccsi.vratnica.connectivity.utils.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import dis.ccsi.vratnica.connectivity.utils.network.NetworkConnectivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Class for WIFI signal.
 */
public class WifiStrengthUtil {
    private static final String TAG_CLASS = WifiStrengthUtil.class.getSimpleName();

    /**
     * Method for getting a WiFi strength as RSSI value
     *
     * @param context aplication context
     * @return WiFi rssi
     */
    public static int getSignalStrengthIndBm(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        // In dBm, so normally negative; values nearer zero mean a stronger signal.
        int rssi = wifiInfo.getRssi();
        // The result of this call is discarded and has no effect on the returned value.
        WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
        return rssi;
    }

    /**
     * Method for getting the current WiFi strength in percentage, calculated from the RSSI value.
     *
     * @param context aplication context
     * @return WiFi in percenatge.
     */
    public static int getSignalStrengthInPercentage(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        int rssi = wifiInfo.getRssi();

        // Maps the RSSI onto 100 buckets, 0 to 99, so a full-strength signal reads 99 rather than
        // 100.
        int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
        Log.d(TAG_CLASS, "wifi[" + wifiInfo.getSSID() + "] rssi: " + rssi + " dBm = " + level + "%");
        return level;
    }

    /**
     * Method for getting link speed
     * @param context aplication context
     * @return currnet link speed
     */
    public static int getLinkSpeed(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo  = wifiMgr.getConnectionInfo();

        int linkSpeed = wifiInfo.getLinkSpeed();

        Log.d(TAG_CLASS, "wifi LinkSpeed: " + linkSpeed + "Mbps");
        return linkSpeed;
    }

    /**
     * Method for getting Link frequency used
     * @param context aplication context
     * @return Link Frequency used
     */
    public static int getFrequency(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo  = wifiMgr.getConnectionInfo();

        int linkFrequency = wifiInfo.getFrequency();

        Log.d(TAG_CLASS, "wifi Frequency: " + linkFrequency + "MHz");
        return linkFrequency;
    }

    /**
     * Mehod for getting MAC
     * @param context aplication context
     * @return BSSDI which is MAC address in string
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo  = wifiMgr.getConnectionInfo();

        String macAddress = wifiInfo.getBSSID();

        Log.d(TAG_CLASS, "wifi MAC(BSSID): " + macAddress);
        return macAddress;
    }

    /**
     * Method for getting IP address in string
     * @param context aplication context
     * @return IP address
     */
    public static String getIpAddress(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo  = wifiMgr.getConnectionInfo();

        int ipAddrInt = wifiInfo.getIpAddress();
        String ipStr = Formatter.formatIpAddress(ipAddrInt);

        Log.d(TAG_CLASS, "wifi IP: " + ipStr);
        return ipStr;
    }

    /**
     * Method for getting nam eof WIFI
     *
     * @param context aplication context
     * @return Name of wifi
     */
    public static String getName(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Returned as WifiInfo gives it, which may include surrounding quotes.
        return wifiInfo.getSSID();
    }

    /**
     * Method for displaying results Wifi points signal
     * @param context aplication context
     */
    public static void showScanResults(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiMgr.getScanResults();
        // Every line logs the signal levels of the scanned access point itself.
        for (ScanResult result : scanResults ) {
            int numberOfLevels = 5;
            int level = WifiManager.calculateSignalLevel(result.level, numberOfLevels);
            int newLevel = WifiManager.calculateSignalLevel(result.level, 100);
            DecimalFormat df = new DecimalFormat("#.##");
            String msg = "Wifi point signal: speed: " + result.level + ", level: " + level + "=" + newLevel + "%";
            String wifiName = String.format("%1$-20s", result.SSID);
            String wifiMAC = String.format("%1s", result.BSSID);
            String wifiDistance = String.format("%1$8s", df.format(calculateDistance(result.level, result.frequency)));
            msg += ", Name: " + wifiName + ", MAC: " + wifiMAC + " , distance: " + wifiDistance + "m";
            // Evaluated once per scan result, so the same connectivity check repeats for each
            // access point.
            msg += ", fast: " + NetworkConnectivity.isConnectedFast(context);
            Log.d(TAG_CLASS, msg);
        }
    }

    /**
     * Method for calculation Wifi point distance from signal rssi and frequency
     *
     * @param levelInDb rssi signal
     * @param freqInMHz frequency
     * @return distance from Wifi point
     */
    public static double calculateDistance(double levelInDb, double freqInMHz)    {
        // Free-space path loss solved for distance in metres, with 27.55 as the constant for MHz
        // and metres. Example: -60 dBm at 2412 MHz gives exp = (27.55 - 67.65 + 60) / 20 = 0.995,
        // about 9.9 m. The absolute value treats the level as a positive loss.
        double exp = (27.55 - (20 * Math.log10(freqInMHz)) + Math.abs(levelInDb)) / 20.0;
        return Math.pow(10.0, exp);
    }
}
