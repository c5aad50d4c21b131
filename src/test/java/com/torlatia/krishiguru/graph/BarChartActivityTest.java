/*
 * Checks the market-analysis bar chart. It reaches the chart from the KrishiBazar tile and waits
 * for eight rows. Each row is a horizontal LinearLayout holding a label, a bar and a value, and
 * the helpers read these back by child index. A second test passes an unknown commodity and
 * expects a dialog with no bars.
 */
package com.torlatia.krishiguru.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.krishiBajar.KrishiBazarActivityTest;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BarChartActivityTest {

    /**
     * Child 0 of a chart row is the label TextView, child 1 is the bar View and child 2 is the
     * value TextView.
     */
    static String label(LinearLayout chart, int row) {
        return ((TextView) ((LinearLayout) chart.getChildAt(row)).getChildAt(0)).getText().toString();
    }

    static int width(LinearLayout chart, int row) {
        View bar = ((LinearLayout) chart.getChildAt(row)).getChildAt(1);
        return bar.getLayoutParams().width;
    }

    static String value(LinearLayout chart, int row) {
        // The value text is trimmed, so padding around the number does not affect comparisons.
        return ((TextView) ((LinearLayout) chart.getChildAt(row)).getChildAt(2)).getText().toString().trim();
    }

    @Test
    public void pickACommodityAndSeeItsPricesAsBars() throws Exception {
        // The intent is the one recorded when the analysis tile is tapped, so its extras match
        // what the app really sends.
        Intent intent = KrishiBazarActivityTest.tile(KrishiBazarActivityTest.open(), R.id.btn_bajar_bislesan);
        BarChartActivity activity = Robolectric.buildActivity(BarChartActivity.class, intent).setup().get();
        LinearLayout chart = activity.findViewById(R.id.ll_chart);
        Wait.until(() -> chart.getChildCount() == 8);
        assertEquals("2026-12-14 थोक", label(chart, 0));
        assertEquals("60", value(chart, 0));
        assertEquals("85", value(chart, 7));
        // The largest value, 85 in row 7, gets the full width of 200dp converted to pixels. At
        // density 1 that is 200.
        int full = Math.round(200 * activity.getResources().getDisplayMetrics().density);
        assertEquals(full, width(chart, 7));
        // Other bars scale linearly against the largest. For 60 this gives round(200 × 60 / 85) =
        // round(141.18) = 141 at density 1.
        assertEquals(Math.round(full * 60 / 85.0), width(chart, 0));

        Spinner spinner = activity.findViewById(R.id.sp_commodity);
        spinner.setSelection(4);
        // Choosing spinner entry 4 reloads the chart. The wait also checks the first value so it
        // does not pass on the old eight rows.
        Wait.until(() -> chart.getChildCount() == 8 && value(chart, 0).equals("120"));
        assertEquals("मूल्य (दर्जन)", ((TextView) activity.findViewById(R.id.tv_unit)).getText().toString());
        // In the new data the second bar is wider than the first, which shows widths follow the
        // values after reloading.
        assertTrue(width(chart, 1) > width(chart, 0));
    }

    @Test
    public void unknownCommodityShowsTheServersMessage() throws Exception {
        // The list holds a single commodity with id 99 and is sent under the extra key
        // Commdity_list, with the name spelt as the activity reads it.
        Commodity commodity = new Commodity();
        commodity.setId("99");
        commodity.setName("?");
        ArrayList<Commodity> list = new ArrayList<>();
        list.add(commodity);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarChartActivity.class).putExtra("Commdity_list", list);
        BarChartActivity activity = Robolectric.buildActivity(BarChartActivity.class, intent).setup().get();
        // Only the dialog's appearance is awaited. The check below shows that no bars were added.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_chart)).getChildCount());
    }
}
