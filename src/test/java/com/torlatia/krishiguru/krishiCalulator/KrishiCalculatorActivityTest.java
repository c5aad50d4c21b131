/*
 * Opens the calculator menu from the dashboard's calculator button, then checks the menu title and
 * that each of its six tiles starts the matching calculator screen.
 */
package com.torlatia.krishiguru.krishiCalulator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.AwashyakBiruwaSankhyaActivity;
import com.torlatia.krishiguru.baliPatro.BaliPatroActivity;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.ipmTool.IpmToolActivity;
import com.torlatia.krishiguru.malkhadCalculator.MalkhadCalculatorActivity;
import com.torlatia.krishiguru.utilities.LandMeasurement;
import com.torlatia.krishiguru.utilities.WeightMeasurement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KrishiCalculatorActivityTest {

    @Test
    public void homeEntryOpensTheMenuAndEachTileItsCalculator() {
        DashBoardActivity home = Robolectric.setupActivity(DashBoardActivity.class);
        home.findViewById(R.id.btn_home_calculator).performClick();
        Intent menuIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(KrishiCalculatorActivity.class.getName(), menuIntent.getComponent().getClassName());

        KrishiCalculatorActivity menu = Robolectric.buildActivity(KrishiCalculatorActivity.class, menuIntent).setup().get();
        assertEquals("कृषि क्यालकुलेटर", menu.getTitle().toString());
        // tiles and screens are parallel arrays, so the tile at index i must start the class at
        // the same index; both arrays must keep the same length and order.
        int[] tiles = {R.id.btn_bali_patro, R.id.btn_malkhad, R.id.btn_awaskyak_biruwa_sankhya,
                R.id.btn_pasu_taul, R.id.btn_jagga_mapak, R.id.btn_ipm_tool};
        Class<?>[] screens = {BaliPatroActivity.class, MalkhadCalculatorActivity.class, AwashyakBiruwaSankhyaActivity.class,
                WeightMeasurement.class, LandMeasurement.class, IpmToolActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            // Each click queues one intent and getNextStartedActivity removes it, so the check at
            // index i sees only that tile's intent. Nothing waits here, so these tiles must start
            // their screens synchronously.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
