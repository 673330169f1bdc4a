package dis.ccsi.vratnica.connectivity.utils.wifi.enums;

import android.content.Context;

import dis.ccsi.vratnica.R;

/**
 * Enum representng WIFI parameters
 */
public enum WifiProperties {
    /**
     * Each constant pairs a string resource id for its label with a unit suffix; null means the
     * value has no unit, like text or addresses.
     */
    NAME(R.string.prop_wifi_name, null),
    PERCENTAGE(R.string.prop_wifi_percentage, "%"),
    DBM(R.string.prop_wifi_dbm, "dBm"),
    LINK_SPEED(R.string.prop_wifi_linkspeed, "Mbps"),
    FREQUENCY(R.string.prop_wifi_frequency, "MHz"),
    IP(R.string.prop_wifi_ip ,null),
    MAC_ADDRESS(R.string.prop_wifi_mac, null);

    private final int name;
    private final String unit;

    WifiProperties(int name, String unit) {
        this.name = name;
        this.unit = unit;
    }

    /**
     * Method gets name of parameter.
     * @param context application context
     * @return name
     */
    public String getName(Context context) {
        // Resolved on each call, so the label follows the context's locale; the context must not
        // be null.
        return context.getString(name);
    }

    /**
     * Metod gets unit of parameter.
     * @return unit of parameter
     */
    public String getUnit() {
        return unit;
    }
}
