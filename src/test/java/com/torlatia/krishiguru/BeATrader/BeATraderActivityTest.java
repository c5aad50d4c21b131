/*
 * Robolectric tests for turning a user into a trader, or changing a trader's type, through
 * BeATraderActivity. Helper methods add users to Wait.serverState() and read them back. Login and
 * spinner selection come from KharidBikriActivityTest. Each test either follows the real
 * navigation from the dashboard, or builds the edit-mode intent directly with editIntent. It then
 * checks SharedPreference, the server's user record and which screen opens next. Holding the lock
 * on the server state is used to hold back replies and force request failures.
 */
package com.torlatia.krishiguru.BeATrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;

import com.torlatia.krishiguru.MultipleTraders.object.TraderType;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.myProfile.MyProfileActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeATraderActivityTest {

    /** A new registered user of the given type, in the stand-in's state; returns its id. */
    public static int newUser(String userType) {
        // The list is fetched once here; every later change to it happens under the lock.
        List<Map<String, Object>> users = Wait.serverState().get("users");
        synchronized (Wait.serverState()) {
            // Example: with 7 users and a random factor of 0.5, the id is 1000 + 7 + 50000 =
            // 51007. The random part keeps ids from separate tests from repeating.
            long id = 1000 + users.size() + (long) (Math.random() * 100000);
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", id);
            u.put("name", "परीक्षण " + id);
            // The phone is "98" followed by the id, for example "9851007".
            u.put("phone", "98" + id);
            u.put("location", "भरतपुर, चितवन");
            u.put("image", "");
            u.put("user_type", userType);
            // The lock on the server state is held while adding, so the list is not changed while
            // other code holds that lock.
            users.add(u);
            // The long id is cast to int. The largest value reachable here stays well under
            // Integer.MAX_VALUE.
            return (int) id;
        }
    }

    static Map<String, Object> user(int id) {
        for (Map<String, Object> u : Wait.serverState().get("users")) {
            // Ids are compared as strings, so a stored Long 51007 matches the int 51007.
            if (String.valueOf(u.get("id")).equals(String.valueOf(id))) return u;
        }
        // Returns null when no user has the id, so a following get(...) would throw.
        return null;
    }

    @Test
    public void farmerBecomesDistrictTraderFromBuySellScreen() throws Exception {
        int id = newUser("farmer");
        // Logs the new user in as a farmer; the be-trader button depends on that type.
        KharidBikriActivityTest.logIn(id, "farmer");
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        home.findViewById(R.id.btn_home_kharid_bikri).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(KharidBikriActivity.class.getName(), next.getComponent().getClassName());
        KharidBikriActivity buySell = Robolectric.buildActivity(KharidBikriActivity.class, next).setup().get();

        View beTrader = buySell.findViewById(R.id.btn_be_trader);
        assertEquals(View.VISIBLE, beTrader.getVisibility());
        beTrader.performClick();
        // The buy/sell screen finishes itself when it hands over to the trader form.
        Wait.until(buySell::isFinishing);
        next = shadowOf(buySell).getNextStartedActivity();
        assertEquals(BeATraderActivity.class.getName(), next.getComponent().getClassName());
        BeATraderActivity activity = Robolectric.buildActivity(BeATraderActivity.class, next).setup().get();

        // A district-level trader needs a region, then a district, chosen in that order.
        KharidBikriActivityTest.select(activity.findViewById(R.id.sp_trader_type), "जिल्ला स्तरीय व्यापारी");
        KharidBikriActivityTest.select(activity.findViewById(R.id.sp_market_name), "बागमती");
        KharidBikriActivityTest.select(activity.findViewById(R.id.sp_disctict), "ललितपुर");
        KharidBikriActivityTest.click(activity.findViewById(R.id.btn_save));
        Wait.until(activity::isFinishing);

        // The type changes in both places: the local preference and the server's user record.
        assertEquals("trader", new SharedPreference(activity).getStringValues("UserType"));
        assertEquals("trader", user(id).get("user_type"));
        // In the test data, ललितपुर has district id 6.
        assertEquals("6", String.valueOf(user(id).get("district_id")));
        // After a first-time save, the buy/sell screen is opened again.
        assertEquals(KharidBikriActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the intent the profile screen would send. It holds the trader types copied from the
     * server state plus the edit-mode flag. The extra keys must match the activity's keys exactly,
     * spaces included. String.valueOf turns any missing field into the text "null".
     */
    static Intent editIntent() {
        ArrayList<TraderType> types = new ArrayList<>();
        for (Map<String, Object> t : Wait.serverState().get("trader_types")) {
            TraderType type = new TraderType();
            type.id = String.valueOf(t.get("id"));
            type.type = String.valueOf(t.get("type"));
            type.nepali_name = String.valueOf(t.get("nepali_name"));
            types.add(type);
        }
        return new Intent(RuntimeEnvironment.getApplication(), BeATraderActivity.class)
                .putExtra("Trader type list", types).putExtra("Is edit mode", true);
    }

    @Test
    public void traderChangesToMarketTraderInEditMode() throws Exception {
        int id = newUser("trader");
        KharidBikriActivityTest.logIn(id, "trader");
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The last dashboard tab holds the profile entry.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Wait.settle();
        home.findViewById(R.id.ll_my_profile).performClick();
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, next[0]).setup().get();
        KharidBikriActivityTest.click(profile.findViewById(R.id.iv_edit_trader));
        Wait.until(() -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(true, next[0].getBooleanExtra("Is edit mode", false));
        BeATraderActivity activity = Robolectric.buildActivity(BeATraderActivity.class, next[0]).setup().get();
        // In edit mode the screen's title switches to change_trader.
        assertEquals(activity.getString(R.string.change_trader), activity.getTitle().toString());

        KharidBikriActivityTest.select(activity.findViewById(R.id.sp_trader_type), "बजार व्यापारी");
        KharidBikriActivityTest.select(activity.findViewById(R.id.sp_market_name), "पोखरा");
        KharidBikriActivityTest.click(activity.findViewById(R.id.btn_save));
        Wait.until(activity::isFinishing);

        // In the test data, the market पोखरा has id 4.
        assertEquals("4", String.valueOf(user(id).get("market_id")));
        // Unlike a first-time save, an edit opens no next screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveNeedsTypeAndPlaceAndServerRefusesNonTraderEdit() throws Exception {
        int id = newUser("farmer");
        KharidBikriActivityTest.logIn(id, "farmer");
        BeATraderActivity activity = Robolectric.buildActivity(BeATraderActivity.class, editIntent()).setup().get();
        KharidBikriActivityTest.click(activity.findViewById(R.id.btn_save));
        // With nothing chosen, save is refused first for the missing trader type.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("ब्यापारीको किसिम"));

        KharidBikriActivityTest.select(activity.findViewById(R.id.sp_trader_type), "विदेशी व्यापारी");
        KharidBikriActivityTest.click(activity.findViewById(R.id.btn_save));
        // For this trader type, the place that is asked for next is a country.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("देश"));

        KharidBikriActivityTest.select(activity.findViewById(R.id.sp_market_name), "चीन");
        KharidBikriActivityTest.click(activity.findViewById(R.id.btn_save));
        // The server refuses an edit for a user who is still a farmer. The user stays a farmer and
        // the form stays open.
        Wait.until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("व्यापारी हुनुहुन्न"));
        assertEquals("farmer", user(id).get("user_type"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void zonesThatFailToLoadAgainAreNotOfferedStale() throws Exception {
        KharidBikriActivityTest.logIn(newUser("farmer"), "farmer");
        BeATraderActivity activity = Robolectric.buildActivity(BeATraderActivity.class, editIntent()).setup().get();
        Spinner type = activity.findViewById(R.id.sp_trader_type);
        Spinner place = activity.findViewById(R.id.sp_market_name);
        KharidBikriActivityTest.select(type, "जिल्ला स्तरीय व्यापारी");
        // The place list holds every zone plus one prompt row at the top.
        Wait.until(() -> place.getAdapter().getCount() == Wait.serverState().get("zones").size() + 1);
        KharidBikriActivityTest.select(type, "बजार व्यापारी");
        // Choosing the market type replaces the zones with every market plus the prompt row.
        Wait.until(() -> place.getAdapter().getCount() == Wait.serverState().get("markets").size() + 1);
        synchronized (Wait.serverState()) { // the stand-in answers nothing meanwhile: the zone request times out
            // Choosing another type without animation starts a new zone request while replies are
            // held back.
            type.setSelection(1, false);
            Wait.until(() -> activity.getString(R.string.no_internet_connection).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, place.getAdapter().getCount()); // only "choose a zone"; no zone without its id
    }
}
