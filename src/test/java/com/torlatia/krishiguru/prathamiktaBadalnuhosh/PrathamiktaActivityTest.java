/*
 * Tests the crop priority screen, reached from the More tab for logged-in user 1. The crop grid
 * depends on the selected market and trader type, and update sends the ticked crops to the server
 * state. open checks that the Intent carries three trader types. user1 reads user 1's server
 * record under the lock, so the saved priorities can be checked.
 */
package com.torlatia.krishiguru.prathamiktaBadalnuhosh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.ui.activity.KharidBikriActivityTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrathamiktaActivityTest {

    /** Opens the screen as the more tab does, for logged-in user 1. */
    static PrathamiktaActivity open() throws Exception {
        SharedPreference prefs = new SharedPreference(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", 1);
        DashBoardActivity dashboard = Robolectric.setupActivity(DashBoardActivity.class);
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // Idles the looper so the last tab's content exists before ll_change_priority is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.ll_change_priority).performClick();
        Intent[] next = new Intent[1];
        // The screen starts some time after the click, so the next started Intent is polled; the
        // array lets the lambda keep it.
        Wait.until(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        assertEquals(3, ((java.util.List<?>) next[0].getSerializableExtra("Trader type list")).size());
        return Robolectric.buildActivity(PrathamiktaActivity.class, next[0]).setup().get();
    }

    static Map<String, Object> user1() {
        synchronized (Wait.serverState()) {
            return Wait.serverState().get("users").stream().filter(u -> "1".equals(String.valueOf(u.get("id")))).findFirst().get();
        }
    }

    @Test
    public void changeCropPrioritiesFromMoreTab() throws Exception {
        PrathamiktaActivity screen = open();
        GridView grid = screen.findViewById(R.id.gv_crops);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals("कालिमाटी", screen.spMarketName.getSelectedItem());
        // Counts the crops whose market_ids include market 1, comparing through String.valueOf so
        // numeric and string ids both match; the grid for the default market must show exactly
        // these.
        long inKalimati = Wait.serverState().get("crops").stream()
                .filter(c -> ((java.util.List<?>) c.get("market_ids")).stream().anyMatch(m -> "1".equals(String.valueOf(m)))).count();
        assertEquals(inKalimati, grid.getAdapter().getCount());

        // With nothing ticked, update only shows a toast asking for items to be chosen.
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals("कृपया बस्तुहरु छान्नुहोस्", ShadowToast.getTextOfLatestToast());

        // getView with a null convertView builds a fresh row for that position; clicking its
        // checkbox is enough for the screen to record the crop, even though the row is not
        // attached to the grid.
        View first = grid.getAdapter().getView(0, null, grid);
        first.findViewById(R.id.cb_crops).performClick();
        View third = grid.getAdapter().getView(2, null, grid);
        third.findViewById(R.id.cb_crops).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_update).performClick();
        // The success alert appears only after the save completes, so the wait checks its message
        // and not just that some alert exists.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && screen.getString(R.string.success).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(screen.getString(R.string.success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Map<String, Object> user;
        synchronized (Wait.serverState()) {
            user = Wait.serverState().get("users").stream().filter(u -> "1".equals(String.valueOf(u.get("id")))).findFirst().get();
        }
        // Priorities are saved as the ticked crops' ids joined by a comma: ticking positions 0 and
        // 2 gives "id0,id2". Market 1 and trader type 1 are saved with them.
        assertEquals(screen.cropList.get(0).id + "," + screen.cropList.get(2).id, user.get("priorities"));
        assertEquals("1", user.get("priority_market_id"));
        assertEquals("1", user.get("priority_type_id"));
    }

    @Test
    public void anotherTraderTypeReloadsTheCropsForIt() throws Exception {
        PrathamiktaActivity screen = open();
        GridView grid = screen.findViewById(R.id.gv_crops);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.cb_crops).performClick();
        ListAdapter first = grid.getAdapter();

        // Choosing another trader type by its label replaces the grid's adapter; the wait ends
        // once a different adapter is set.
        KharidBikriActivityTest.select(screen.spTraderType, "बजार व्यापारी");
        Wait.until(() -> grid.getAdapter() != first);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.cb_crops).performClick();
        screen.findViewById(R.id.btn_update).performClick();
        Wait.until(() -> "2".equals(user1().get("priority_type_id")));
        // Only crop 1 of the new list is saved, so the tick made before the switch is dropped.
        assertEquals(screen.cropList.get(1).id, user1().get("priorities"));
    }
}
