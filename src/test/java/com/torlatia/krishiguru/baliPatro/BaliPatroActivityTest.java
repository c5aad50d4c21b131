/*
 * Checks the crop calendar screen under Robolectric. Each test empties Realm, and building the
 * activity makes it fetch the server's calendar and store one Realm row per month. Tests choose a
 * region and a month, settle the main looper so the selection listeners run, press calculate and
 * compare the texts with the same month's entry in the shared server state read through
 * Wait.serverState. Two further tests seed outdated rows to see them replaced, and empty the
 * server's calendar list to see calculate with nothing to show.
 */
package com.torlatia.krishiguru.baliPatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.model.CropCalculatorTable;
import com.torlatia.krishiguru.baliPatro.model.CropCalendar;
import com.torlatia.krishiguru.baliPatro.model.CropInfo;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaliPatroActivityTest {

    private Realm realm;

    @Before
    public void emptyCache() {
        // Realm.init must run with this test's application before getDefaultInstance is called.
        Realm.init(RuntimeEnvironment.getApplication());
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
    }

    @Test
    public void regionAndMonthShowTheServersCalendar() throws Exception {
        BaliPatroActivity activity = Robolectric.buildActivity(BaliPatroActivity.class).setup().get();
        // Twelve rows, one per month, mean the reply has been stored.
        Wait.until(() -> realm.where(CropCalendar.class).findAll().size() == 12);

        ((Spinner) activity.findViewById(R.id.sp_region)).setSelection(1, false);
        ((Spinner) activity.findViewById(R.id.sp_month)).setSelection(2, false);
        // Lets both spinner listeners run before the click reads the selection.
        Wait.settle();
        activity.findViewById(R.id.btn_calculate).performClick();

        // Month position 2 indexes the server's month list, and region position 1 matches the
        // madhya_pahad key. The expected texts are taken from that entry, so they follow whatever
        // the server data holds.
        Map<String, Object> month = Wait.serverState().get("crop_calendar").get(2);
        Map<?, ?> hill = (Map<?, ?>) month.get("madhya_pahad");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grResults).getVisibility());
        // The heading text combines the chosen region with its height range and the chosen month.
        assertEquals("मध्य पहाड (३०० - ९०० मीटर) उचाइमा असार महिनामा निम्न कृषि कार्यहरु गरिन्छ |", text(activity, R.id.tv_result));
        assertEquals(hill.get("nursery_biu_rakhne"), text(activity, R.id.tv_bui_rakhne_result));
        assertEquals(hill.get("berna_sarne"), text(activity, R.id.tv_berna_sorne_result));
        assertEquals(hill.get("ropne"), text(activity, R.id.tv_ropne_result));
        assertEquals(hill.get("tipne"), text(activity, R.id.tv_tipne_result));
    }

    /** A fresh reply replaces the cached calendar (not the plant-count cache); empty cells read "छैन". */
    @Test
    public void freshReplyReplacesTheCachedCalendar() throws Exception {
        // Seeds twelve outdated calendar rows marked by monthName "old", plus one plant-count row.
        // This lets the test see that a reply replaces the first and leaves the second alone.
        realm.executeTransaction(r -> {
            for (int i = 0; i < 12; i++) {
                CropCalendar stale = new CropCalendar();
                stale.monthName = "old";
                stale.terai = new CropInfo();
                stale.terai.ropne = "पुरानो";
                r.insertOrUpdate(stale);
            }
            r.insertOrUpdate(new CropCalculatorTable());
        });
        List<Map<String, Object>> months = Wait.serverState().get("crop_calendar");
        Map<?, ?> high = (Map<?, ?>) months.get(8).get("uccha_pahad");
        // Precondition on the server data: the high-hill entry of month 8 has an empty ropne
        // value, which the screen must show as its placeholder text.
        assertEquals("", high.get("ropne"));

        BaliPatroActivity activity = Robolectric.buildActivity(BaliPatroActivity.class).setup().get();
        // Both checks are needed, because the row count is already twelve with the stale rows in
        // place.
        Wait.until(() -> realm.where(CropCalendar.class).findAll().size() == 12
                && !"old".equals(realm.where(CropCalendar.class).findFirst().monthName));
        // The plant-count row seeded above survives the calendar refresh.
        assertNotNull(realm.where(CropCalculatorTable.class).findFirst());

        ((Spinner) activity.findViewById(R.id.sp_region)).setSelection(2, false);
        ((Spinner) activity.findViewById(R.id.sp_month)).setSelection(8, false);
        Wait.settle();
        activity.findViewById(R.id.btn_calculate).performClick();
        assertEquals("छैन", text(activity, R.id.tv_ropne_result));
        // Stored rows follow the server's month order, so index 8 now holds that month's real name
        // instead of "old".
        assertEquals("पुष", realm.where(CropCalendar.class).findAll().get(8).monthName);
    }

    /** No calendar stored and none from the server yet: calculate shows nothing instead of failing. */
    @Test
    public void calculateWithoutACalendarShowsNothing() throws Exception {
        // With the server's calendar list emptied and Realm already cleared, the screen has no
        // calendar from either source.
        Wait.serverState().get("crop_calendar").clear();
        BaliPatroActivity activity = Robolectric.buildActivity(BaliPatroActivity.class).setup().get();
        // Only a settle is used here, because nothing is expected to arrive.
        Wait.settle();
        activity.findViewById(R.id.btn_calculate).performClick();
        // Calculate leaves the results group hidden instead of showing partial text.
        assertEquals(View.GONE, activity.findViewById(R.id.grResults).getVisibility());
    }

    private static String text(BaliPatroActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
