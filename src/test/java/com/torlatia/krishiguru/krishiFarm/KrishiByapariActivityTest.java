/*
 * Checks the trader directory reached from the Krishi Bazar menu. Choosing a province loads its
 * districts, choosing a district lists its traders in a RecyclerView, and a district with no
 * traders shows a message over an empty list.
 */
package com.torlatia.krishiguru.krishiFarm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.krishiBajar.KrishiBazarActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KrishiByapariActivityTest {

    /**
     * Binds a fresh view holder of view type 0 instead of reading laid-out children, so rows can
     * be read without measuring the RecyclerView. position must be below the adapter's item count.
     */
    static String row(RecyclerView rv, int position, int textId) {
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void provinceThenDistrictListsItsTraders() throws Exception {
        Intent intent = KrishiBazarActivityTest.tile(KrishiBazarActivityTest.open(), R.id.btn_krishi_byapari);
        KrishiByapariActivity activity = Robolectric.buildActivity(KrishiByapariActivity.class, intent).setup().get();
        Spinner provinces = activity.findViewById(R.id.sp_province);
        Spinner districts = activity.findViewById(R.id.sp_district);
        RecyclerView traders = activity.findViewById(R.id.rv_traders);
        // The count of 8 and the name at index 3 come from the data the screen loads;
        // setSelection(3) below relies on that order.
        Wait.until(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 8);
        assertEquals("बागमती प्रदेश", provinces.getAdapter().getItem(3));

        provinces.setSelection(3);
        Wait.until(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 5);
        assertEquals("काठमाडौं", districts.getAdapter().getItem(1));

        districts.setSelection(1);
        Wait.until(() -> traders.getAdapter().getItemCount() == 2);
        assertEquals("कालिमाटी तरकारी थोक पसल", row(traders, 0, R.id.tv_org_name));
        assertEquals("01-4270000", row(traders, 0, R.id.tv_phone_no));
        assertEquals("श्याम महर्जन", row(traders, 0, R.id.tv_contact_person));

        // Index 2 is a district with no traders, so the message must become visible and the
        // adapter must be empty.
        districts.setSelection(2);
        TextView message = activity.findViewById(R.id.tv_message);
        Wait.until(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(0, traders.getAdapter().getItemCount());
        assertEquals("यो जिल्लामा व्यापारी भेटिएन", message.getText().toString());
    }
}
