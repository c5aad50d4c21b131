/*
 * Tests the Krishi Bazar menu reached from the dashboard: each of its five tiles must start its
 * own screen. The chart tile passes a commodity list, and the farm tile passes an organization
 * list and an Is_krishi_farm flag. open and tile are public helpers that other tests use to reach
 * the menu and to click a tile that may first call the server. The second test empties the
 * server's commodities list and checks that the chart tile then shows an alert instead of starting
 * any activity.
 */
package com.torlatia.krishiguru.krishiBajar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlatia.krishiguru.DainikMulyaActivity;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.graph.BarChartActivity;
import com.torlatia.krishiguru.kinmel.KinmelActivity;
import com.torlatia.krishiguru.krishiFarm.KrishiByapariActivity;
import com.torlatia.krishiguru.orgainzation.OrganizationsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KrishiBazarActivityTest {

    /** The Krishi Bazar menu, opened from the dashboard home. */
    public static KrishiBazarActivity open() {
        // Starts from the dashboard instead of building the menu directly, so the home button's
        // intent is checked too and then reused to build the menu.
        DashBoardActivity dashboard = Robolectric.setupActivity(DashBoardActivity.class);
        dashboard.findViewById(R.id.btn_home_krishi_bazar).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(KrishiBazarActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KrishiBazarActivity.class, intent).setup().get();
    }

    /** Clicks a tile and returns the intent it starts (after the tile's server call, if any). */
    public static Intent tile(KrishiBazarActivity activity, int id) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(id).performClick();
        // peek leaves the intent queued so the following get returns it; for tiles that call the
        // server first, the intent appears only after the reply.
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void fiveTilesOpenTheirScreens() throws Exception {
        KrishiBazarActivity activity = open();
        assertEquals(activity.getString(R.string.krishiBazar), activity.getTitle().toString());

        Intent chart = tile(activity, R.id.btn_bajar_bislesan);
        assertEquals(BarChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(5, ((List<?>) chart.getSerializableExtra("Commdity_list")).size());
        // Each tile call consumes the next started intent, so every assertion reads the intent
        // from its own click.
        assertEquals(DainikMulyaActivity.class.getName(), tile(activity, R.id.btn_dainik_mulya).getComponent().getClassName());
        assertEquals(KinmelActivity.class.getName(), tile(activity, R.id.btn_kinmel).getComponent().getClassName());
        assertEquals(KrishiByapariActivity.class.getName(), tile(activity, R.id.btn_krishi_byapari).getComponent().getClassName());
        Intent farm = tile(activity, R.id.btn_krishi_farm);
        assertEquals(OrganizationsActivity.class.getName(), farm.getComponent().getClassName());
        assertTrue(farm.getBooleanExtra("Is_krishi_farm", false));
        assertTrue(((List<?>) farm.getSerializableExtra("Organization_list")).size() >= 1);
    }

    @Test
    public void refusedCommodityListOpensNoChart() throws Exception {
        // Clears the list under the server-state lock, since the app's requests read the same
        // shared lists; this test does not restore the list.
        synchronized (Wait.serverState()) {
            Wait.serverState().get("commodities").clear();
        }
        KrishiBazarActivity activity = open();
        activity.findViewById(R.id.btn_bajar_bislesan).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Settling after the alert lets any late startActivity be queued, so a null next intent
        // shows that no chart opened.
        Wait.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
