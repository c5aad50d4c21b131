/*
 * Robolectric tests of creating and editing an organisation. A test adds a fresh farmer to the
 * server's users table with newFarmer, logs in through preferences with logIn, fills the form with
 * fill and presses register. It then checks the organisations and users tables and the UserType
 * and ORG_ID preferences the screen writes. Spinner choices go through pick, which waits until the
 * named item is listed, and validation messages are read from the latest alert dialog by warning.
 * The edit path reopens the form from the profile screen and expects the same organisation row to
 * change.
 */
package com.torlatia.krishiguru.registerOrganization.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.myOrganization.view.HamroOrganizationActivity;
import com.torlatia.krishiguru.myProfile.MyProfileActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterOrganizationActivityTest {

    /** Logs in as the stand-in's user (as LoginActivity does), with the organisation id when there is one. */
    /** Clicks, then runs the main looper once, so that ButterKnife takes the next click. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the preference keys the screens read; registration is expected to replace UserType
     * and ORG_ID with the new organisation's values.
     */
    static void logIn(int userId, String userType, String orgId) {
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", userId);
        prefs.setKeyValues("UserType", userType);
        prefs.setKeyValues("ORG_ID", orgId);
    }

    /** A new registered farmer in the stand-in's state; returns its id. */
    static int newFarmer() {
        List<Map<String, Object>> users = Wait.serverState().get("users");
        synchronized (Wait.serverState()) {
            // The id adds the user count and a random offset from 0 to 99,999 to 2000: with 40
            // users and a random value of 0.5 it is 2000 + 40 + 50000 = 52040; the lock covers
            // both the size read and the add.
            int id = 2000 + users.size() + (int) (Math.random() * 100000);
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", id);
            u.put("name", "किसान " + id);
            u.put("user_type", "farmer");
            u.put("org_id", "0");
            users.add(u);
            return id;
        }
    }

    static Map<String, Object> row(String table, Object id) {
        for (Map<String, Object> r : Wait.serverState().get(table)) {
            // Both ids are compared as strings, so the int id from newFarmer and the string ORG_ID
            // preference both find their rows; null when absent.
            if (String.valueOf(r.get("id")).equals(String.valueOf(id))) return r;
        }
        return null;
    }

    /** Waits for the spinner to show the name, then picks it. */
    static void pick(Spinner spinner, String name) throws InterruptedException {
        Wait.until(() -> position(spinner, name) >= 0);
        spinner.setSelection(position(spinner, name), false);
        Wait.settle();
    }

    static int position(Spinner spinner, String name) {
        SpinnerAdapter adapter = spinner.getAdapter();
        // The loop stops at once when the adapter is null, so a spinner not yet loaded gives -1,
        // which keeps pick waiting.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i))) return i;
        }
        return -1;
    }

    /** Fills the form: zone गण्डकी (5), its district कास्की (10) and type कृषि फर्म (2). */
    static void fill(RegisterOrganizationActivity activity, String name, String phone) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_org_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_toll_free)).setText("16600111222");
        ((EditText) activity.findViewById(R.id.et_contact_person)).setText("गीता");
        pick(activity.findViewById(R.id.sp_type), "कृषि फर्म");
        Spinner district = activity.findViewById(R.id.sp_disctict);
        // The district spinner gets its first adapter from the initial zone; only after that is
        // the zone changed, and pick then polls until the named district is in the list.
        Wait.until(() -> district.getAdapter() != null); // the first zone's districts
        pick(activity.findViewById(R.id.sp_zone), "गण्डकी");
        pick(district, "कास्की");
    }

    static String warning() {
        // Validation failures are expected to appear as alert dialog messages, read here from the
        // newest one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void farmerRegistersOrganisationFromDashboard() throws Exception {
        // A fresh farmer, so the users row starts as farmer and the later check sees the change to
        // organisation.
        int id = newFarmer();
        logIn(id, "farmer", "");
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        click(home.findViewById(R.id.btn_home_organization));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterOrganizationActivity.class.getName(), next.getComponent().getClassName());
        RegisterOrganizationActivity activity = Robolectric.buildActivity(RegisterOrganizationActivity.class, next).setup().get();

        fill(activity, "गण्डकी कृषक समूह", "061-555555");
        click(activity.findViewById(R.id.btn_register));
        // Registration finishes the screen; only then are the preferences and server rows read.
        Wait.until(activity::isFinishing);

        SharedPreference prefs = new SharedPreference(activity);
        assertEquals("organisation", prefs.getStringValues("UserType"));
        Map<String, Object> org = row("organisations", prefs.getStringValues("ORG_ID"));
        assertEquals("गण्डकी कृषक समूह", org.get("organisation_name"));
        assertEquals("10", String.valueOf(org.get("district_id")));
        assertEquals("2", String.valueOf(org.get("type")));
        assertEquals("organisation", row("users", id).get("user_type"));
        // A new registration moves on to the organisation's own page.
        assertEquals(HamroOrganizationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void organisationIsEditedFromMyProfile() throws Exception {
        int id = newFarmer();
        logIn(id, "farmer", "");
        RegisterOrganizationActivity activity = Robolectric.buildActivity(RegisterOrganizationActivity.class).setup().get();
        fill(activity, "पुरानो नाम", "061-111111");
        click(activity.findViewById(R.id.btn_register));
        Wait.until(activity::isFinishing);
        String orgId = new SharedPreference(activity).getStringValues("ORG_ID");
        // Takes the page that registration started off the queue.
        shadowOf(activity).getNextStartedActivity(); // its page

        DashBoardActivity dashboard = Robolectric.setupActivity(DashBoardActivity.class);
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        // The profile entry is on the last tab, so that tab is selected and the looper run before
        // ll_my_profile is clicked.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        click(dashboard.findViewById(R.id.ll_my_profile));
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, next[0]).setup().get();
        TextView orgName = profile.findViewById(R.id.tv_org_name);
        // Waits until the profile shows the name just registered, so the edit icon opens the form
        // for this organisation.
        Wait.until(() -> "पुरानो नाम".equals(orgName.getText().toString()));
        click(profile.findViewById(R.id.iv_edit_organisation));
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(RegisterOrganizationActivity.class.getName(), edit.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegisterOrganizationActivity.class, edit).setup().get();
        // Opened for editing, the form shows the update title and the stored phone.
        assertEquals(activity.getString(R.string.update_organization), activity.getSupportActionBar().getTitle().toString());
        assertEquals("061-111111", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        fill(activity, "नयाँ नाम", "061-222222");
        click(activity.findViewById(R.id.btn_register));
        Wait.until(activity::isFinishing);

        assertEquals("नयाँ नाम", row("organisations", orgId).get("organisation_name"));
        assertEquals("061-222222", row("organisations", orgId).get("phone"));
        // Unlike a new registration, saving an edit starts no further screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsWarnAndLoggedOutUserIsSentToLogin() throws Exception {
        // User id 0 with the login flag set: both field checks must warn first, and only a
        // complete form reaches the login redirect.
        logIn(0, "", "");
        RegisterOrganizationActivity activity = Robolectric.buildActivity(RegisterOrganizationActivity.class).setup().get();
        click(activity.findViewById(R.id.btn_register));
        assertEquals(activity.getString(R.string.emtpy_org_name), warning());
        ((EditText) activity.findViewById(R.id.et_org_name)).setText("नाम");
        click(activity.findViewById(R.id.btn_register));
        assertEquals(activity.getString(R.string.empty_phone), warning());

        fill(activity, "नाम", "061-333333");
        click(activity.findViewById(R.id.btn_register));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
