package dis.ccsi.vratnica.battery.units;

public final class BatteryInfo {

    /**
     * Units
     */

    public static final String VOLTAGE_UNITS = "V";
    /**
     * The name says micro, but the unit written is "mV".
     */
    public static final String MICROVOLTAGE_UNITS = "mV";
    public static final String PERCENTAGE_UNITS = "%";
    public static final String TEMPERATURE_UNITS = "C";

}
