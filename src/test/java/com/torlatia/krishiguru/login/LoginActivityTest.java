/*
 * Covers LoginActivity, reached through LoginSteps from the dashboard. A password login stores the
 * user's id, name and type in SharedPreference and finishes with RESULT_OK, while empty fields and
 * a wrong password show toasts and keep the screen open. The server's record of the login request
 * is checked to confirm the password was not part of the query. A Facebook login for an unknown
 * account asks for a mobile number before logging in, and a second attempt by the same account
 * goes straight to the dashboard.
 */
package com.torlatia.krishiguru.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void passwordLoginFromMoreTabStoresUserAndOffersLogOut() throws Exception {
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup();
        LoginActivity login = LoginSteps.openLogin(dashboard.get());
        LoginSteps.submit(login, "ram", "ram123");
        // The activity finishes only after a successful login, so finishing doubles as the wait
        // condition.
        Wait.until(login::isFinishing);

        SharedPreference prefs = new SharedPreference(login);
        assertEquals(1, prefs.getIntValues("IS_LOGIN"));
        assertEquals(1, prefs.getIntValues("User_Id"));
        assertEquals("राम बहादुर थापा", prefs.getStringValues("Username"));
        assertEquals("farmer", prefs.getStringValues("UserType"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Pausing and resuming the dashboard makes it read the login state again, so its label
        // changes to log out.
        dashboard.pause().resume();
        assertEquals(login.getString(R.string.log_out), ((TextView) dashboard.get().findViewById(R.id.tvLogin)).getText().toString());
    }

    @Test
    public void passwordGoesInTheRequestBodyNotTheUrl() throws Exception {
        LoginActivity login = LoginSteps.openLogin(Robolectric.setupActivity(DashBoardActivity.class));
        LoginSteps.submit(login, "ram", "ram123");
        Wait.until(login::isFinishing);
        Map<String, Object> ram;
        synchronized (Wait.serverState()) {
            ram = Wait.serverState().get("users").stream().filter(u -> "ram".equals(u.get("username"))).findFirst().get();
        }
        // login_query is the query string the server saved for the login request. The check passes
        // only if it holds the api key and contains neither the password value nor a password
        // parameter.
        String query = String.valueOf(ram.get("login_query"));
        assertTrue(query, query.contains("apikey=") && !query.contains("ram123") && !query.contains("password"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirToasts() throws Exception {
        LoginActivity login = LoginSteps.openLogin(Robolectric.setupActivity(DashBoardActivity.class));
        // The empty-field checks toast at once without a server call, so no wait is needed; a
        // single space also counts as an empty password.
        LoginSteps.submit(login, "", "x");
        assertEquals("युजरनाम खाली छ", ShadowToast.getTextOfLatestToast());
        LoginSteps.submit(login, "ram", " ");
        assertEquals("पासवर्ड खाली छ", ShadowToast.getTextOfLatestToast());

        LoginSteps.submit(login, "ram", "wrong-password");
        Wait.until(() -> "युजरनाम वा पासवर्ड मिलेन".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login leaves IS_LOGIN at 0 and keeps the activity open for another attempt.
        assertEquals(0, new SharedPreference(login).getIntValues("IS_LOGIN"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void facebookNewUserAddsMobileThenLogsInAgain() throws Exception {
        List<Map<String, Object>> users = Wait.serverState().get("users");
        // Removing any earlier user with this Facebook id makes the first login create a new
        // account, so the mobile-number dialog appears.
        synchronized (Wait.serverState()) {
            users.removeIf(u -> "local-test-user".equals(u.get("fb_id")));
        }
        DashBoardActivity dashboard = Robolectric.setupActivity(DashBoardActivity.class);
        Settings.Secure.putString(dashboard.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789"); // a device has one
        LoginActivity login = LoginSteps.openLogin(dashboard);
        login.findViewById(R.id.login_button).performClick();
        // The dialog is a platform DialogFragment in LoginActivity's framework fragment manager,
        // found by its tag. The looper is idled so its view and welcome text exist before they are
        // read.
        Wait.until(() -> login.getFragmentManager().findFragmentByTag("add mobile number") != null);
        DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("add mobile number");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) dialog.getView().findViewById(R.id.tvWelcomeMsg)).getText().toString().contains("Local Test User"));
        ((EditText) dialog.getView().findViewById(R.id.et_mobile_number)).setText("9812300001");
        dialog.getView().findViewById(R.id.btn_save).performClick();
        Wait.until(login::isFinishing);

        assertEquals(DashBoardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreference prefs = new SharedPreference(login);
        assertEquals(1, prefs.getIntValues("IS_LOGIN"));
        Map<String, Object> user;
        synchronized (Wait.serverState()) {
            user = users.stream().filter(u -> "local-test-user".equals(u.get("fb_id"))).findFirst().get();
        }
        assertEquals("9812300001", user.get("phone"));
        // Preferences hold the id as an int while the server row may hold another numeric type, so
        // both are compared as strings.
        assertEquals(String.valueOf(user.get("id")), String.valueOf(prefs.getIntValues("User_Id")));

        // A known Facebook user (mobile already given) goes straight to the dashboard.
        prefs.clearData();
        // Preferences are cleared first, so the second attempt is a fresh login. The account now
        // has a phone, so no dialog is expected.
        LoginActivity again = LoginSteps.openLogin(dashboard);
        again.findViewById(R.id.login_button).performClick();
        Wait.until(again::isFinishing);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Local Test User", new SharedPreference(again).getStringValues("Username"));
    }
}
