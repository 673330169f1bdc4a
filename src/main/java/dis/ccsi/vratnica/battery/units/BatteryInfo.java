/*
 * Groups string constants for the unit suffixes of voltage, millivoltage, percentage and
 * temperature readings.
 */
package dis.ccsi.vratnica.battery.units;

public final class BatteryInfo {

    /**
     * Units
     */

    public static final String VOLTAGE_UNITS = "V";
    public static final String MILLIVOLTAGE_UNITS = "mV";
    public static final String PERCENTAGE_UNITS = "%";
    public static final String TEMPERATURE_UNITS = "C";

}
