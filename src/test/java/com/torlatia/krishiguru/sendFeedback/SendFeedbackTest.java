/*
 * A single Robolectric test walks the feedback screen opened from the dashboard's last tab. An
 * empty send shows a toast, and a filled send while logged out opens LoginActivity. After login is
 * written to preferences, a send shows a thank-you dialog and adds the text with user id 2 to the
 * server's feedback table.
 */
package com.torlatia.krishiguru.sendFeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendFeedbackTest {

    @Test
    public void feedbackAsksForLoginThenIsStored() throws Exception {
        DashBoardActivity dashboard = Robolectric.setupActivity(DashBoardActivity.class);
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // Runs pending main-looper work after the tab change, before ll_feedback is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.ll_feedback).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        SendFeedback screen = Robolectric.buildActivity(SendFeedback.class, next).setup().get();

        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("कृपया आफ्नो प्रतिक्रिया लेख्नुहोस", ShadowToast.getTextOfLatestToast());
        // The looper runs between sends, as the click helpers in the other tests do before a
        // second click.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.et_feedback)).setText("मौसमको जानकारी धेरै काम लाग्यो");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Login is written while the screen stays open, so the third send must read login state at
        // click time.
        SharedPreference prefs = new SharedPreference(screen);
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", 2);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_send).performClick();
        // Each step is null-checked because the wait polls before any dialog exists, or while one
        // without a message is the latest.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && "तपाईको प्रतिक्रिया दर्ता भएको छ, धन्यवाद!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("तपाईको प्रतिक्रिया दर्ता भएको छ, धन्यवाद!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        List<Map<String, Object>> feedback = Wait.serverState().get("feedback");
        // suggester_id is compared as a string, so a number and a text id both match.
        assertTrue(feedback.stream().anyMatch(f -> "मौसमको जानकारी धेरै काम लाग्यो".equals(f.get("suggestion"))
                && "2".equals(String.valueOf(f.get("suggester_id")))));
    }
}
