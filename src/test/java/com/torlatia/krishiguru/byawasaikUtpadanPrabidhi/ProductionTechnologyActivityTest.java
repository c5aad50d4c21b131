/*
 * Checks that the production technology list, opened from the dashboard button, shows every item
 * of the server's production_items list once the reply arrives. It then builds one row through the
 * adapter and reads its four texts.
 */
package com.torlatia.krishiguru.byawasaikUtpadanPrabidhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductionTechnologyActivityTest {

    /** From the home entry: every stored technology is listed with its category, name, description and date. */
    @Test
    public void listsEveryTechnology() throws Exception {
        DashBoardActivity home = Robolectric.setupActivity(DashBoardActivity.class);
        home.findViewById(R.id.btn_home_production_technology).performClick();
        ProductionTechnologyActivity screen = Robolectric.buildActivity(ProductionTechnologyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.productionList);
        // Read from the shared server state, so the expected count follows its size.
        int stored = Wait.serverState().get("production_items").size();
        Wait.until(() -> list.getAdapter().getCount() == stored);

        // getView with a null convertView inflates row 3 directly, so no layout pass of the
        // ListView is needed.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("पशुपालन", text(row, R.id.tv_production_type));
        assertEquals("बाख्रा पालन", text(row, R.id.tv_production_name));
        assertEquals("व्यवसायिक बाख्रा पालन", text(row, R.id.tv_production_description));
        assertEquals("2018-06-01 08:45:00", text(row, R.id.tv_created_date));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
