/*
 * Lists the battery readings the app displays. Each carries a string resource id for its label and
 * a unit suffix, which is null when the value has none. Labels are resolved against a Context only
 * when getName is called.
 */
package dis.ccsi.vratnica.connectivity.utils.battery.enums;

import android.content.Context;

import dis.ccsi.vratnica.R;

public enum BatteryProperties {

	PERCENTAGE(R.string.prop_battery_percentage, "%"),
	PLUG_TYPE(R.string.prop_battery_plug_type, null),
	CHARGING(R.string.prop_battery_charging_status, null),
	VOLTAGE(R.string.prop_battery_voltage, "V"),
	TEMPERATURE(R.string.prop_battery_temperature, "C"),
	TECHNOLOGY(R.string.prop_battery_technology, null),
	HEALTH(R.string.prop_battery_health, null);


	private final int name;
	private final String unit;

	/**
	 * name is a string resource id, resolved to text only in getName.
	 */
	BatteryProperties(int name, String unit) { this.name = name; this.unit = unit; }

	public String getName(Context ctx){ return ctx.getString(name);}
	public String getUnit() { return unit; }

}
