/*
 * Tests the main screen's sections and its Vstup and Vystup group lists, built from the ServerStub
 * settings. Menu items 1 to 6 must map onto the six section fragments and the titles in
 * R.array.sections. A tapped unit must start CameraActivity for a result, carrying its action and
 * unit, and back must return to the choice section. The group list must come back after recreation
 * from the fragment's saved state.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import dis.ccsi.vratnica.api.response.dto.ObchodnaJednotka;
import dis.ccsi.vratnica.camera.CameraActivity;
import dis.ccsi.vratnica.fragments.BatteryFragment;
import dis.ccsi.vratnica.fragments.HistoryFragment;
import dis.ccsi.vratnica.fragments.ObchodneJednotkyFragment;
import dis.ccsi.vratnica.fragments.RabbitMQFragment;
import dis.ccsi.vratnica.fragments.SettingsFragment;
import dis.ccsi.vratnica.fragments.SignalFragment;
import dis.ccsi.vratnica.fragments.VstupVystupFragment;

import org.junit.Test;

public class MainScreenTest extends AppTestCase {

    /**
     * Returns the fragment now in the container, which is the one the last menu click put there.
     */
    private Fragment section(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachSectionOpensFromTheMenuWithItsTitle() {
        MainActivity activity = start();
        Class<?>[] fragments = {VstupVystupFragment.class, HistoryFragment.class, SettingsFragment.class,
                BatteryFragment.class, SignalFragment.class, RabbitMQFragment.class};
        String[] titles = app.getResources().getStringArray(R.array.sections);
        // Counting down from 6 means each click replaces a different section. Item n must show
        // fragments[n - 1] with titles[n - 1]; for example, item 3 gives SettingsFragment and
        // titles[2].
        for (int section = 6; section >= 1; section--) {
            // clickMenuItem returns true only when the activity handled the item.
            assertTrue(shadowOf(activity).clickMenuItem(section));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[section - 1], section(activity).getClass());
            assertEquals(titles[section - 1], activity.getActionBar().getTitle());
        }
    }

    @Test
    public void vstupListsItsGroupsInColouredListsAndATappedUnitOpensTheCamera() {
        MainActivity activity = start();
        activity.findViewById(R.id.action_vstup).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("VSTUP", activity.getActionBar().getSubtitle());

        ListView top = activity.findViewById(R.id.skupina1_obj_list);
        ListView left = activity.findViewById(R.id.skupina2_obj_list);
        ListView right = activity.findViewById(R.id.skupina3_obj_list);
        // The first group holds two units and its list background is the ARGB colour 0xFF1E88E5.
        // The second and third groups fill the left and right lists.
        assertEquals(2, top.getAdapter().getCount());
        assertEquals(0xFF1E88E5, ((ColorDrawable) top.getBackground()).getColor());
        assertEquals("Kancelárie", ((ObchodnaJednotka) left.getAdapter().getItem(0)).getNazov());
        assertEquals("Dielňa", ((ObchodnaJednotka) right.getAdapter().getItem(0)).getNazov());

        // Position 1 is the second unit of the first group, named "Sklad B", so the camera intent
        // must carry that unit.
        shadowOf(top).performItemClick(1);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(ObchodneJednotkyFragment.ACTION.VSTUP, camera.getSerializableExtra(CameraActivity.EXTRA_ACTION));
        assertEquals("Sklad B", ((ObchodnaJednotka) camera.getParcelableExtra(CameraActivity.EXTRA_OBCHODNA_JEDNOTKA)).getNazov());

        // Back from the group lists returns to VstupVystupFragment and clears the VSTUP subtitle.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(VstupVystupFragment.class, section(activity).getClass());
        assertEquals(null, activity.getActionBar().getSubtitle());
    }

    @Test
    public void theGroupListComesBackAfterTheProcessIsRecreated() throws Exception {
        start().findViewById(R.id.action_vystup).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // a new process starts with the static list empty; the fragment is restored from its state
        java.lang.reflect.Field skupiny = ObchodneJednotkyFragment.class.getDeclaredField("skupiny");
        skupiny.setAccessible(true);
        skupiny.set(null, null);
        // recreate saves and restores the activity. With the static field nulled, the list can
        // only be refilled from the fragment's saved state.
        main.recreate();
        ListView top = main.get().findViewById(R.id.skupina1_obj_list);
        assertEquals("Sklad A", ((ObchodnaJednotka) top.getAdapter().getItem(0)).getNazov());
    }

    @Test
    public void vystupListsOnlyTheExitGroups() {
        MainActivity activity = start();
        activity.findViewById(R.id.action_vystup).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView top = activity.findViewById(R.id.skupina1_obj_list);
        ObchodnaJednotka unit = (ObchodnaJednotka) top.getAdapter().getItem(0);
        // The first exit unit has id 201 and action VYSTUP, unlike the Vstup list, whose first
        // unit is "Sklad A".
        assertEquals(201, (int) unit.getId());
        assertEquals("VYSTUP", unit.getAction());
    }
}
