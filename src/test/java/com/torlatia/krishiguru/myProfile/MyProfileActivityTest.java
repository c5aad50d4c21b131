/*
 * Opens the profile screen the way the More tab does for a given user, then checks which profile
 * sections show. It also checks that an edit is saved to the screen, the preferences and the
 * server state. openProfile returns the ActivityController rather than the activity, so a test can
 * later pause and resume it.
 */
package com.torlatia.krishiguru.myProfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    static ActivityController<MyProfileActivity> openProfile(int userId) throws Exception {
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", userId);
        DashBoardActivity dashboard = Robolectric.setupActivity(DashBoardActivity.class);
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // The tab switch is posted, so the looper is idled before ll_my_profile is looked up on
        // the last tab.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.ll_my_profile).performClick();
        Intent[] next = new Intent[1];
        // The profile screen is not started at the moment of the click, so the next started Intent
        // is polled; the array lets the lambda keep the Intent it found.
        Wait.until(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        // The UserProfileObject passed in the extra must belong to the requested user; its id
        // field is a string.
        assertEquals(String.valueOf(userId), ((UserProfileObject) next[0].getSerializableExtra("User_profile")).id);
        return Robolectric.buildActivity(MyProfileActivity.class, next[0]).setup();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void traderProfileFromMoreTabThenEditIt() throws Exception {
        ActivityController<MyProfileActivity> controller = openProfile(2);
        MyProfileActivity profile = controller.get();
        Wait.settle();
        assertEquals("सीता श्रेष्ठ", text(profile, R.id.tv_name));
        assertEquals("कालिमाटी, काठमाडौं", text(profile, R.id.tv_address));
        // User 2 is a trader, so the trader section shows the market address and the organisation
        // section stays hidden.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_trader_profile).getVisibility());
        assertEquals("कालिमाटी, थोक बजार", text(profile, R.id.tv_market_address));
        assertEquals(View.GONE, profile.findViewById(R.id.ll_organisation_profile).getVisibility());

        profile.findViewById(R.id.iv_edit_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit form is a framework DialogFragment found by its tag, so the framework fragment
        // manager is used, not the support one.
        DialogFragment dialog = (DialogFragment) profile.getFragmentManager().findFragmentByTag("edit_profile");
        View v = dialog.getView();
        assertEquals("सीता श्रेष्ठ", ((EditText) v.findViewById(R.id.et_name)).getText().toString());
        ((EditText) v.findViewById(R.id.et_name)).setText("सीता श्रेष्ठ कार्की");
        ((EditText) v.findViewById(R.id.et_address)).setText("बल्खु, काठमाडौं");
        ((EditText) v.findViewById(R.id.et_phone)).setText("9851000099");
        v.findViewById(R.id.btn_save).performClick();
        // The screen updates only after the save completes, so the test waits for the new name
        // before checking the rest.
        Wait.until(() -> "सीता श्रेष्ठ कार्की".equals(text(profile, R.id.tv_name)));
        assertEquals("बल्खु, काठमाडौं", text(profile, R.id.tv_address));
        // The new name must also be stored under Username in the preferences.
        assertEquals("सीता श्रेष्ठ कार्की", new SharedPreference(profile).getStringValues("Username"));

        Map<String, Object> user;
        synchronized (Wait.serverState()) {
            // Read under the lock; the server state must already hold the new phone before the
            // screen reloads.
            user = Wait.serverState().get("users").stream().filter(u -> "2".equals(String.valueOf(u.get("id")))).findFirst().get();
        }
        assertEquals("9851000099", user.get("phone"));
        controller.pause().resume(); // reloads from the server
        Wait.settle();
        // The phone is checked on screen only after the reload, so it has to come back from the
        // server.
        assertEquals("9851000099", text(profile, R.id.tv_phone_no));
    }

    @Test
    public void organisationProfileShowsItsSection() throws Exception {
        MyProfileActivity profile = openProfile(3).get();
        // User 3 is an organisation; its section becomes visible only after loading, so the test
        // waits for it.
        Wait.until(() -> profile.findViewById(R.id.ll_organisation_profile).getVisibility() == View.VISIBLE);
        assertEquals("पोखरा कृषि सहकारी संस्था", text(profile, R.id.tv_org_name));
        assertEquals("16600100200", text(profile, R.id.tv_toll_free_no));
        assertEquals(View.GONE, profile.findViewById(R.id.ll_trader_profile).getVisibility());
    }
}
