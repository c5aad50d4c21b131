/*
 * Checks the category screen of production technologies, opened from the dashboard button or built
 * directly. Its tabs and grids fill from the server. The grid helper scans the fragment manager
 * for a category's grid fragment and waits until that grid has an adapter. Item clicks are checked
 * through the intents the screen starts, which are then used to build the detail screen. Expected
 * names, images and messages come from the production_items list in Wait.serverState.
 */
package com.torlatia.krishiguru.byawasaikUtpadanPrabidhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.ui.activity.ProductDetailActivity;
import com.torlatia.krishiguru.ui.fragment.CategoryGridFragment;
import com.torlatia.krishiguru.ui.widget.ExpandableHeightGridView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KrishiTechnologyTest {

    /** From the home entry: one tab per category, the first category's items, an item opens its detail with subtitles. */
    @Test
    public void categoryTabsItemsAndDetail() throws Exception {
        DashBoardActivity home = Robolectric.setupActivity(DashBoardActivity.class);
        home.findViewById(R.id.btn_home_krishi_technology).performClick();
        // Built from the intent the dashboard actually started, not from a plain one.
        KrishiTechnology screen = Robolectric.buildActivity(KrishiTechnology.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        // One tab per category in the reply; the tab texts arrive only after the server answers.
        Wait.until(() -> tabs.getTabCount() == 3);
        assertEquals("फलफूल खेती", tabs.getTabAt(1).getText().toString());

        // Waits for the grid of the category whose productionId is "1".
        ExpandableHeightGridView grid = grid(screen, "1");
        assertEquals(2, grid.getAdapter().getCount());
        // A null view with position 0 and id 0 calls the grid's item-click listener directly, with
        // no touch handling.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();

        // Item 0 of the server list is the one expected at grid position 0.
        Map<String, Object> item = Wait.serverState().get("production_items").get(0);
        assertEquals(item.get("production_name"), ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString());
        // The image extra is the fixed production image path followed by the item's image file
        // name.
        assertEquals("http://api.farmdata.example/assets/images/production/" + item.get("image"), next.getStringExtra("image"));
        LinearLayout subtitles = detail.findViewById(R.id.ll_subtitles);
        // Two subtitle rows are inflated into the detail layout, and the first one's title is
        // checked.
        assertEquals(2, subtitles.getChildCount());
        assertEquals("माटो र हावापानी", ((TextView) subtitles.getChildAt(0).findViewById(R.id.tv_subtitle_title)).getText().toString());
    }

    /** An item with is_usaid_data 1 first shows its message; the detail opens only after OK. */
    @Test
    public void partnerItemShowsInfoDialogFirst() throws Exception {
        // Built without the dashboard's intent; the tabs and grids still load from the server.
        KrishiTechnology screen = Robolectric.buildActivity(KrishiTechnology.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        Wait.until(() -> tabs.getTabCount() == 3);
        ExpandableHeightGridView grid = grid(screen, "1");
        // Position 1 is the flagged item in this category.
        grid.performItemClick(null, 1, 1);

        // Null means no activity was started before the dialog is confirmed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Wait.serverState().get("production_items").get(1).get("message"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's handler finish before the started intent is read.
        Wait.settle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("काउली खेती", next.getStringExtra("name"));
    }

    /**
     * A one-element array holds the result, because the lambda cannot assign a local variable.
     * Every fragment is scanned on each poll, and the last match wins. Waiting for the adapter,
     * not just the fragment, covers a fragment whose grid has no adapter yet.
     */
    private static ExpandableHeightGridView grid(KrishiTechnology screen, String categoryId) throws Exception {
        CategoryGridFragment[] found = new CategoryGridFragment[1];
        Wait.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoryGridFragment && categoryId.equals(((CategoryGridFragment) f).productionId)) found[0] = (CategoryGridFragment) f;
            }
            return found[0] != null && ((ExpandableHeightGridView) found[0].getView().findViewById(R.id.gridview)).getAdapter() != null;
        });
        return found[0].getView().findViewById(R.id.gridview);
    }
}
