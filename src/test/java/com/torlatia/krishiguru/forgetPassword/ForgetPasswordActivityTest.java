/*
 * Runs a full password reset through the login screen against the server state kept by Wait. A
 * mismatched username and mobile pair must show an error and leave the form open. The matching
 * pair must change the stored password, and logging in with the new password must store the user's
 * id.
 */
package com.torlatia.krishiguru.forgetPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.login.LoginSteps;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Sets an EditText's text by id, the way typing would, without going through key events.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        // The user map is put straight into the server state's users list. Later the same map
        // object is read back to see whether the reset changed its password.
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", 901);
        user.put("username", "hari");
        user.put("password", "old-pass");
        user.put("name", "हरि");
        user.put("phone", "9800000901");
        user.put("user_type", "farmer");
        // Locks on the shared state object while changing it, since the server side may read the
        // list from another thread.
        synchronized (Wait.serverState()) {
            Wait.serverState().get("users").add(user);
        }
        LoginActivity login = LoginSteps.openLogin(Robolectric.setupActivity(DashBoardActivity.class));
        login.findViewById(R.id.forgetPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity form = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();

        type(form, R.id.et_username, "hari");
        // This mobile differs from the stored one, 9800000901, so the first reset must be refused.
        type(form, R.id.et_mobile, "9800000000");
        type(form, R.id.et_new_password, "new-pass");
        form.findViewById(R.id.btn_reset).performClick();
        // The wait checks the message text, not only that a dialog exists, because an earlier
        // dialog could already count as the latest.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && "युजरनाम र मोबाईल नम्बर मिलेन".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("युजरनाम र मोबाईल नम्बर मिलेन", shadowOf(error).getMessage().toString());
        // A refused reset keeps the form open so the user can correct the fields.
        assertFalse(form.isFinishing());
        error.dismiss();

        type(form, R.id.et_mobile, "9800000901");
        form.findViewById(R.id.btn_reset).performClick();
        // Success finishes the form. The stored password then reads new-pass because the same map
        // instance was changed.
        Wait.until(form::isFinishing);
        assertEquals("new-pass", user.get("password"));

        // The login activity is still alive under the finished form, so the new credentials are
        // typed straight into it.
        type(login, R.id.loginUsername, "hari");
        type(login, R.id.loginPassword, "new-pass");
        login.findViewById(R.id.loginBtn).performClick();
        Wait.until(login::isFinishing);
        // A successful login saves the user's id, 901, in the shared preferences.
        assertEquals(901, new SharedPreference(login).getIntValues("User_Id"));
    }
}
