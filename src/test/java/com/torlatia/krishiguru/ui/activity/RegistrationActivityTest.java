/*
 * Drives sign-up end to end under Robolectric: the dashboard opens login, the signup button starts
 * registration, and an empty submit must show the fill-all-fields toast. After the form is filled
 * and submitted, the same login activity logs in with the new credentials. Success is judged by
 * the login flag and the name kept in SharedPreference.
 */
package com.torlatia.krishiguru.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Throws ClassCastException if the id names a view that is not an EditText.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signUpFromLoginThenLogIn() throws Exception {
        LoginActivity login = LoginSteps.openLogin(Robolectric.setupActivity(DashBoardActivity.class));
        login.findViewById(R.id.signup).performClick();
        // The intent the signup click fired is used to build the registration form, so the form
        // starts as it would from login.
        Intent next = shadowOf(login).getNextStartedActivity();
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();

        form.findViewById(R.id.btn_register).performClick();
        assertEquals(form.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_full_name, "गीता पौडेल");
        type(form, R.id.et_username, "gita");
        type(form, R.id.et_password, "gita-pass");
        type(form, R.id.et_mobile, "9845000777");
        type(form, R.id.et_address, "बुटवल");
        form.findViewById(R.id.btn_register).performClick();
        // Registration finishes asynchronously, so the test waits for the form to close before it
        // goes back to the login screen it came from.
        Wait.until(form::isFinishing);

        type(login, R.id.loginUsername, "gita");
        type(login, R.id.loginPassword, "gita-pass");
        login.findViewById(R.id.loginBtn).performClick();
        Wait.until(login::isFinishing);
        assertEquals(1, new SharedPreference(login).getIntValues("IS_LOGIN"));
        // The stored Username is the full name typed at registration, not the login name "gita".
        assertEquals("गीता पौडेल", new SharedPreference(login).getStringValues("Username"));
    }
}
