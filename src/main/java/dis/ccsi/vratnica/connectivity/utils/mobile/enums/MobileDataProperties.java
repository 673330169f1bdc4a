/*
 * Lists mobile-network properties, each pairing a string resource id for its display label with an
 * optional unit suffix. getName looks up the label through a Context, and getUnit returns the
 * suffix, which is null for values that have no unit.
 */
package dis.ccsi.vratnica.connectivity.utils.mobile.enums;

import android.content.Context;

import dis.ccsi.vratnica.R;

/**
 * Enum that represents mobile parameters
 *
 */
public enum MobileDataProperties {
    OPERATOR_NAME(R.string.prop_mobile_data_operator_name, null),
    MOBILE_NETWORK_TYPE_NAME(R.string.prop_mobile_data_mobile_netwrok_type_name, null),
    NETWORK_TYPE_NAME(R.string.prop_mobile_data_network_type_name, null),
    PERCENTAGE(R.string.prop_mobile_data_percentage, "%"),
    DBM(R.string.prop_mobile_data_dbm, "dBm"),
    ASU(R.string.prop_mobile_data_asu, "asu"),
    ROAMING(R.string.prop_mobile_data_roaming_status, null);

    /**
     * Holds a resource id rather than text, so getName needs a Context to look up the label.
     */
    private final int name;
    private final String unit;

    MobileDataProperties(int name, String unit) {
        this.name = name;
        this.unit = unit;
    }

    public String getName(Context context) {
        return context.getString(name);
    }

    public String getUnit() {
        return unit;
    }
}
