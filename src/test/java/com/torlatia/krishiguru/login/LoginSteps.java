/*
 * Drives the dashboard's last tab to reach the login screen, then fills and submits its form;
 * callers use openLogin first and pass the activity it returns to submit.
 */
package com.torlatia.krishiguru.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;

import org.robolectric.Robolectric;

/** Test steps shared by the account tests: open the login screen from the More tab, submit it. */
public final class LoginSteps {
    public static LoginActivity openLogin(DashBoardActivity dashboard) {
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // The tab switch is posted, so the main looper is idled before ll_login is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.ll_login).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The login activity is built from the exact Intent the dashboard started, so any extras
        // it carries reach the screen.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    public static void submit(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.loginUsername)).setText(username);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    private LoginSteps() {}
}
