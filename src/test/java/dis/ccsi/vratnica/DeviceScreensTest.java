/*
 * Tests the battery and signal sections of the main screen, opened through menu items 4 and 5.
 * Both tests read list rows as DataProperty items. They drive the screens with battery broadcasts
 * and with the TelephonyManager state that Robolectric lets a test set. The expected battery
 * values come from the sticky broadcast that AppTestCase sends before every test.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import dis.ccsi.vratnica.api.dto.DataProperty;

import org.junit.Test;

public class DeviceScreensTest extends AppTestCase {

    /**
     * Casts the adapter item at the position to DataProperty, so a row's name and value can be
     * compared.
     */
    private DataProperty row(ListView list, int position) {
        return (DataProperty) list.getAdapter().getItem(position);
    }

    @Test
    public void batteryScreenShowsTheDetailsAndFollowsBatteryBroadcasts() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.battery_data_info);
        // The seven rows are filled from the AppTestCase broadcast. Level 80 of scale 100 gives
        // "80%", voltage 4100 mV gives "4.1V", and temperature 312, in tenths of a degree, gives
        // "31.2C".
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.prop_battery_percentage), row(list, 0).getName());
        assertEquals("80%", row(list, 0).getValue());
        assertEquals("4.1V", row(list, 3).getValue());
        assertEquals("31.2C", row(list, 4).getValue());

        // A new sticky broadcast with level 35 of 100 must reach the open screen, which shows the
        // list follows live changes, so row 0 becomes "35%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 35)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("35%", row(list, 0).getValue());

        // the low battery broadcast carries no readings: the list keeps the battery's own
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("35%", row(list, 0).getValue());
    }

    @Test
    public void signalScreenShowsTheConnectionDetails() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_wifi_or_mobile_data_info);
        // The list must have rows as soon as the section opens, with the operator name first.
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals(app.getString(R.string.prop_mobile_data_operator_name), row(list, 0).getName());

        // a GSM reading of unknown strength (ASU 99) is no signal, not 319 % or +85 dBm
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSignalStrength(new SignalStrength());
        // Rows 3, 4 and 5 hold the percentage, dBm and ASU values. No looper idle happens before
        // the checks, so the rows change as soon as the signal is set.
        assertEquals("0%", row(list, 3).getValue());
        assertEquals("0dBm", row(list, 4).getValue());
        assertEquals("0asu", row(list, 5).getValue());

        // on LTE the dBm comes from the LTE reading, whatever SignalStrength's text looks like
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // The expected "-65dBm" is the first value given to the LTE reading, and the network type
        // is set to LTE before it.
        shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                new CellSignalStrengthLte(-65, -95, -10, 10, 5, 1), new CellSignalStrengthNr()));
        assertEquals("-65dBm", row(list, 4).getValue());

        // leaving the screen stops the signal updates
        shadowOf(activity).clickMenuItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // LISTEN_NONE as the last event flags shows that the signal listener was removed when the
        // battery section replaced the signal section.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }
}
