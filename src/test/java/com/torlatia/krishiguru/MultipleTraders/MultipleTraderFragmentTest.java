/*
 * Robolectric tests for a trader's crop-price tab on the buy/sell screen and for AddCropActivity.
 * The trader helper seeds a user with a market and price rows in Wait.serverState() and logs them
 * in. Tests then drive the fragment's edit mode, paging and submit in AddCropActivity, and the
 * result handed back to the fragment. Stored prices are checked through the prices helper. Holding
 * the server-state lock keeps replies back, which tests failure handling and leaving the screen
 * early.
 */
package com.torlatia.krishiguru.MultipleTraders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.BeATrader.BeATraderActivityTest;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.ui.activity.KharidBikriActivity;
import com.torlatia.krishiguru.ui.activity.KharidBikriActivityTest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultipleTraderFragmentTest {

    /** A new trader at Pokhara market with the given crop prices; returns the user id. */
    static int trader(long... cropIds) {
        // The user gets market id 4 and one price row for each crop id given; the rows are valid
        // far into the future, so they count as current.
        int id = BeATraderActivityTest.newUser("trader");
        synchronized (Wait.serverState()) {
            for (Map<String, Object> u : Wait.serverState().get("users")) {
                if (String.valueOf(u.get("id")).equals(String.valueOf(id))) u.put("market_id", 4L);
            }
            List<Map<String, Object>> prices = Wait.serverState().get("trader_prices");
            for (long crop : cropIds) {
                Map<String, Object> p = new LinkedHashMap<>();
                // The size grows with each add, so ids stay distinct within one call. Example:
                // with 12 rows and user 51007, the first id is 61019 and the next is 61020.
                p.put("id", 10000L + prices.size() + id);
                p.put("user_id", (long) id);
                p.put("crop_id", crop);
                p.put("price", "30");
                p.put("unit", "2");
                p.put("valid_from", "2026-12-01");
                p.put("valid_to", "2099-1-1");
                p.put("created_at", "2026-12-01 10:00:00");
                prices.add(p);
            }
        }
        // Login happens after the data is in place, so screens opened next find the prices.
        KharidBikriActivityTest.logIn(id, "trader");
        return id;
    }

    /**
     * Gives "crop:price" strings in stored order, for example "4:42", so a whole list can be
     * compared in one assert.
     */
    static List<String> prices(int userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : Wait.serverState().get("trader_prices")) {
            if (String.valueOf(p.get("user_id")).equals(String.valueOf(userId))) out.add(p.get("crop_id") + ":" + p.get("price"));
        }
        return out;
    }

    static MultipleTraderFragment myCrops(KharidBikriActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultipleTraderFragment) return (MultipleTraderFragment) f;
        }
        // Fails the test if the buy/sell screen did not attach the crop-price tab.
        throw new AssertionError("no crop price tab");
    }

    static RecyclerView.ViewHolder row(RecyclerView rv, int position) throws InterruptedException {
        // A holder exists only once its position is laid out, so the code polls until it is bound.
        Wait.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void traderEditsPricesAndExpiry() throws Exception {
        // Two crops give two rows, ordered crop 4 then crop 5.
        int id = trader(4, 5);
        KharidBikriActivity activity = Robolectric.buildActivity(KharidBikriActivity.class).setup().get();
        MultipleTraderFragment fragment = myCrops(activity);
        Wait.until(() -> fragment.rvCrops.getAdapter().getItemCount() == 2);
        assertEquals("2099-1-1", fragment.etExpiryDate.getText().toString());

        KharidBikriActivityTest.click(fragment.ivEdit);
        // Edit mode relabels the add button as update; the same button saves.
        assertEquals(activity.getString(R.string.update), fragment.btnAddCrop.getText().toString());
        ((EditText) row(fragment.rvCrops, 0).itemView.findViewById(R.id.et_price)).setText("42");
        ((CheckBox) row(fragment.rvCrops, 1).itemView.findViewById(R.id.cb_crop)).setChecked(false);
        // The expiry is entered unpadded. The server stores it zero-padded, as the last assert
        // shows.
        fragment.etExpiryDate.setText("2099-2-3");
        KharidBikriActivityTest.click(fragment.btnAddCrop);
        Wait.until(() -> fragment.btnAddCrop.getText().toString().equals(activity.getString(R.string.add_crops)));

        // Unchecking the second row deletes that price, and the first row keeps the new price 42.
        assertEquals(List.of("4:42"), prices(id));
        assertEquals(1, fragment.rvCrops.getAdapter().getItemCount());
        assertEquals("2099-02-03", String.valueOf(Wait.serverState().get("trader_prices").stream()
                .filter(p -> String.valueOf(p.get("user_id")).equals(String.valueOf(id))).findFirst().get().get("valid_to")));
    }

    @Test
    public void addCropPricesPagesTheCatalogueAndShowsThemAsMyPosts() throws Exception {
        int id = trader(4);
        KharidBikriActivity activity = Robolectric.buildActivity(KharidBikriActivity.class).setup().get();
        MultipleTraderFragment fragment = myCrops(activity);
        Wait.until(() -> fragment.rvCrops.getAdapter().getItemCount() == 1);
        KharidBikriActivityTest.click(fragment.btnAddCrop);
        ShadowActivity shadow = shadowOf(activity);
        // The form is opened for result. Its intent is kept so the result can be delivered back
        // below.
        Intent open = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddCropActivity.class.getName(), open.getComponent().getClassName());

        AddCropActivity add = Robolectric.buildActivity(AddCropActivity.class, open).setup().get();
        // The first page holds 10 crops. Scrolling past the end loads the rest until the count
        // equals every crop and loading has stopped.
        Wait.until(() -> add.rvCrops.getAdapter().getItemCount() == 10);
        add.rvCrops.scrollToPosition(9);
        add.rvCrops.scrollBy(0, 50);
        int total = Wait.serverState().get("crops").size();
        Wait.until(() -> add.rvCrops.getAdapter().getItemCount() == total && !add.isLoading);

        // nothing chosen yet
        add.etExpiryDate.setText("2099-3-4");
        KharidBikriActivityTest.click(add.btnSubmit);
        // With an expiry set but no crop checked, submit is refused with a toast.
        assertEquals(add.getString(R.string.please_select_crops), ShadowToast.getTextOfLatestToast());

        add.rvCrops.scrollToPosition(2);
        // Row 2 is crop id 3, which the later assert expects at price 75.
        RecyclerView.ViewHolder onion = row(add.rvCrops, 2);
        ((CheckBox) onion.itemView.findViewById(R.id.cb_crop)).setChecked(true);
        ((EditText) onion.itemView.findViewById(R.id.et_price)).setText("75");
        KharidBikriActivityTest.click(add.btnSubmit);
        Wait.until(add::isFinishing);
        // A successful submit finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(prices(id).contains("3:75"));

        // Handing the result back makes the fragment reload. Its list goes from 1 to 2 crops.
        shadow.receiveResult(open, Activity.RESULT_OK, new Intent());
        Wait.until(() -> fragment.rvCrops.getAdapter().getItemCount() == 2);

        // the new price is the trader's own post on the buy/sell screen
        KharidBikriActivity buySell = Robolectric.buildActivity(KharidBikriActivity.class).setup().get();
        ((TabLayout) buySell.findViewById(R.id.tabs_kharid_bikri)).getTabAt(1).select();
        // With true, the list helper returns the trader's own posts, where both prices now appear.
        ListView mine = KharidBikriActivityTest.list(buySell, true);
        Wait.until(() -> mine.getAdapter().getCount() == 2);
    }

    @Test
    public void addCropNeedsExpiryDate() throws Exception {
        // A trader with no crops; AddCropActivity is opened directly.
        trader();
        AddCropActivity add = Robolectric.buildActivity(AddCropActivity.class).setup().get();
        Wait.until(() -> add.rvCrops.getAdapter().getItemCount() == 10);
        // With neither expiry nor crop given, the expiry alert is shown. So expiry is checked
        // before crop selection.
        KharidBikriActivityTest.click(add.btnSubmit);
        assertEquals(add.getString(R.string.empty_expiry_date),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cropListsThatFailToLoadSaySoAndCanLoadAgain() throws Exception {
        trader(4);
        KharidBikriActivity activity = Robolectric.buildActivity(KharidBikriActivity.class).setup().get();
        MultipleTraderFragment fragment = myCrops(activity);
        // Both lists must be loaded first so that no earlier toast is counted in the baseline.
        Wait.until(() -> fragment.rvCrops.getAdapter().getItemCount() == 1
                && KharidBikriActivityTest.list(activity, false).getAdapter().getCount() >= 2);
        Wait.settle();
        int toasts = ShadowToast.shownToastCount();
        AddCropActivity add;
        synchronized (Wait.serverState()) { // the stand-in answers nothing meanwhile: both requests time out
            // Delivering a result straight to the fragment makes it reload its crops.
            // AddCropActivity loads at the same time, so two requests fail and two toasts appear.
            fragment.onActivityResult(18, Activity.RESULT_OK, new Intent());
            add = Robolectric.buildActivity(AddCropActivity.class).setup().get();
            Wait.until(() -> ShadowToast.shownToastCount() == toasts + 2);
        }
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // The progress bar is hidden again after the failure.
        assertEquals(View.GONE, fragment.pbLoading.getVisibility());
        assertEquals(0, add.rvCrops.getAdapter().getItemCount()); // no loading row left
        assertEquals(false, add.isLoading); // so the list can load again
    }

    @Test
    public void leavingBeforeThePriceListArrives() throws Exception {
        trader(4);
        synchronized (Wait.serverState()) { // the replies come only after the screen is gone
            Robolectric.buildActivity(KharidBikriActivity.class).setup().pause().stop().destroy();
        }
        // Late replies are handled here, after destroy; the test passes as long as nothing throws.
        Wait.settle();
    }
}
