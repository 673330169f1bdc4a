/*
 * Tests the history section against two photos inserted before start: an older Vstup photo marked
 * as uploaded and a newer Vystup photo still waiting. The grid must put the newer photo first and
 * split its taken time into a date label and a time label. It must show one action icon per item
 * and colour the sync status by upload state. Tapping an item opens the full-screen pager over
 * both photos.
 */
package dis.ccsi.vratnica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;
import dis.ccsi.vratnica.sqlite.status.Uploaded;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends AppTestCase {

    @Test
    public void historyShowsTheStoredPhotosNewestFirstAndOpensOneFullScreen() throws Exception {
        // Both photos exist before start, so the history built when the section opens finds them.
        // Only the older photo is then marked uploaded.
        Photo older = insertPhoto("2026-12-10 08:00:00", "VSTUP");
        insertPhoto("2026-12-11 09:30:00", "VYSTUP");
        DatabaseHandler.getInstance(app).updatePhotoUploaded(older.getSeriesPhotoUUID(), Uploaded.TRUE.getInt());
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = activity.findViewById(R.id.general_grid_view);
        View newest = grid.getChildAt(0);
        assertEquals("2026-12-11", ((TextView) newest.findViewById(R.id.grid_item_label_date)).getText());
        assertEquals("09:30:00", ((TextView) newest.findViewById(R.id.grid_item_label_time)).getText());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.grid_item_image_action_vystup).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.grid_item_image_action_vstup).getVisibility());
        // Red marks the newer photo, which is not uploaded. Green marks the older one, set to
        // Uploaded.TRUE.
        assertEquals(Color.RED, ((ColorDrawable) newest.findViewById(R.id.grid_item_synchro_status).getBackground()).getColor());
        assertEquals(Color.GREEN, ((ColorDrawable) grid.getChildAt(1).findViewById(R.id.grid_item_synchro_status).getBackground()).getColor());

        // Robolectric only records the start, so the pager is built from the recorded intent.
        shadowOf(grid).performItemClick(0);
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        FullScreenViewActivity pager = Robolectric.buildActivity(FullScreenViewActivity.class, fullscreen).setup().get();
        TextView object = pager.findViewById(R.id.fullscreen_img_object);
        View details = pager.findViewById(R.id.fullscreen_img_more_details);
        // The more-details view stays hidden until the info button is pressed.
        assertEquals(View.GONE, details.getVisibility());
        pager.findViewById(R.id.btn_img_full_info).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(2, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        // The pager shows the tapped newest photo, so its object line is the unit's action and
        // name from insertPhoto, joined by " - ".
        assertEquals("VYSTUP - Sklad A", object.getText().toString());
    }
}
