/*
 * Drives the dashboard through Robolectric and checks that it opens on the first tab with the
 * dashboard fragment in the container. It then selects the last tab and checks that its login row
 * starts the login screen.
 */
package com.torlatia.krishiguru.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Test
    public void moreTabLoginRowOpensLogin() throws Exception {
        DashBoardActivity activity = Robolectric.setupActivity(DashBoardActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("गृह", tabs.getTabAt(0).getText().toString());
        assertEquals(DashBoardFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        // The last tab is found from the tab count rather than a fixed index, so adding tabs
        // before it does not break this step.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // Selecting a tab leaves the fragment change queued on the main looper. Idling it lets the
        // More fragment's views exist before ll_login is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_login).performClick();
        // The click does not launch anything under Robolectric. It only records the intent, which
        // this reads back so its target class can be compared.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
