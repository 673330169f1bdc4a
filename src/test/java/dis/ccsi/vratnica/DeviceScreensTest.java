package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;

import dis.ccsi.vratnica.api.dto.DataProperty;

import org.junit.Test;

public class DeviceScreensTest extends AppTestCase {

    private DataProperty row(ListView list, int position) {
        return (DataProperty) list.getAdapter().getItem(position);
    }

    @Test
    public void batteryScreenShowsTheDetailsAndFollowsBatteryBroadcasts() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.battery_data_info);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.prop_battery_percentage), row(list, 0).getName());
        assertEquals("80%", row(list, 0).getValue());
        assertEquals("4.1V", row(list, 3).getValue());
        assertEquals("31.2C", row(list, 4).getValue());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 35)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("35%", row(list, 0).getValue());
    }

    @Test
    public void signalScreenShowsTheConnectionDetails() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_wifi_or_mobile_data_info);
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals(app.getString(R.string.prop_mobile_data_operator_name), row(list, 0).getName());
    }
}
