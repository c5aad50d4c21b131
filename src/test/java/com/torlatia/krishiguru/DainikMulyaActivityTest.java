package com.torlatia.krishiguru;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatia.krishiguru.krishiBajar.KrishiBazarActivityTest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DainikMulyaActivityTest {

    /**
     * Opens the screen as the app would, then waits until the list has its adapter, which is set
     * once the prices arrive.
     */
    static DainikMulyaActivity open() throws Exception {
        Intent intent = KrishiBazarActivityTest.tile(KrishiBazarActivityTest.open(), R.id.btn_dainik_mulya);
        DainikMulyaActivity activity = Robolectric.buildActivity(DainikMulyaActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_prices);
        Wait.until(() -> list.getAdapter() != null);
        return activity;
    }

    static String row(ListView list, int position, int textId) {
        // Each row is built fresh. android.R.id.text1 and text2 hold the commodity name and its
        // wholesale and retail prices.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void showsTodaysWholesaleAndRetailPrices() throws Exception {
        DainikMulyaActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_prices);
        // Five prices share the latest date in the test data; the header shows that date.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("मिति: 2026-12-17", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("गोलभेडा (ठूलो) (के.जी.)", row(list, 0, android.R.id.text1));
        assertEquals("थोक: 70, खुद्रा: 85", row(list, 0, android.R.id.text2));
    }

    @Test
    public void onlyTheLatestDayIsShown() throws Exception {
        List<Map<String, Object>> prices = Wait.serverState().get("commodity_prices");
        Map<String, Object> added = new LinkedHashMap<>();
        added.put("id", 1000L);
        added.put("commodity_id", 5L);
        added.put("date", "2026-12-18");
        added.put("wholesale_price", 125L);
        // One price dated a day later than the rest is added.
        added.put("retail_price", 150L);
        synchronized (Wait.serverState()) {
            prices.add(added);
        }
        try {
            DainikMulyaActivity activity = open();
            ListView list = activity.findViewById(R.id.lv_prices);
            // Only the newest date's prices are listed, so the single added row replaces the five.
            assertEquals(1, list.getAdapter().getCount());
            // Commodity id 5 is the one shown as केरा (दर्जन).
            assertEquals("केरा (दर्जन)", row(list, 0, android.R.id.text1));
            assertEquals("थोक: 125, खुद्रा: 150", row(list, 0, android.R.id.text2));
        } finally {
            // The added price is removed again, so later tests see the original list.
            synchronized (Wait.serverState()) {
                prices.remove(added);
            }
        }
    }
}
