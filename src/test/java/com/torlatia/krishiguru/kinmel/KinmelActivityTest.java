/*
 * Drives KinmelActivity under Robolectric to check three things: product categories become
 * ViewPager tabs, each category's products fill a grid inside a KinmelGridFragment, and tapping a
 * product starts DetailProdcutActivity with its id and title. The grid helper finds the fragment
 * by its typeId field, so the test can reach a grid only after the pager has created that page's
 * view. The Realm assertions check that categories and products were also stored locally.
 */
package com.torlatia.krishiguru.kinmel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.productDetail.DetailProdcutActivity;
import com.torlatia.krishiguru.realm.RealmController;
import com.torlatia.krishiguru.ui.dtos.ProductTypeListDtos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KinmelActivityTest {

    /**
     * Returns null until a KinmelGridFragment for typeId exists and has inflated its view, so
     * callers can use it inside a Wait.until condition. If several fragments match, the first in
     * fragment-manager order wins.
     */
    static GridView grid(KinmelActivity activity, String typeId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KinmelGridFragment && typeId.equals(((KinmelGridFragment) f).typeId) && f.getView() != null) {
                return f.getView().findViewById(R.id.gridview);
            }
        }
        return null;
    }

    @Test
    public void categoriesAsTabsProductsInGridTapOpensDetail() throws Exception {
        KinmelActivity activity = Robolectric.buildActivity(KinmelActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("बीउ बिजन", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(3, RealmController.with(activity).getRealm().where(KinmelTitleObject.class).findAll().size());

        // grid is called twice because the first call only proves the view exists; a count of 2 is
        // the number of products under type id 1.
        Wait.until(() -> grid(activity, "1") != null && grid(activity, "1").getAdapter().getCount() == 2);
        GridView grid = grid(activity, "1");
        ProductTypeListDtos first = (ProductTypeListDtos) grid.getAdapter().getItem(0);
        assertEquals("हाइब्रिड गोलभेडा बीउ", first.getTitle());
        // Inflates a fresh cell through the adapter with no recycled view, so the price text can
        // be read although the grid was never laid out.
        TextView cellPrice = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_price);
        assertEquals("300 per प्याकेट", cellPrice.getText().toString());
        assertEquals(2, RealmController.with(activity).getRealm().where(ProductTypeListDtos.class)
                .equalTo("parentTitle", "बीउ बिजन").findAll().size());

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailProdcutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("हाइब्रिड गोलभेडा बीउ", next.getStringExtra("title"));
    }
}
