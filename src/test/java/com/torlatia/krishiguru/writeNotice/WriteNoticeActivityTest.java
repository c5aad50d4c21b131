/*
 * Tests publishing a notice under Robolectric against the test server, whose stored data
 * Wait.serverState() exposes. logIn writes the session keys into SharedPreference, and click runs
 * the main looper after each click. With those, the tests fill the title, the notice text and the
 * expiry date, then press publish. The outcome is read from the final alert, from the started
 * intents and from the server's notices list. The three cases cover a published notice with a
 * photo, a server that fails to store it, and missing fields followed by a user with no
 * organisation.
 */
package com.torlatia.krishiguru.writeNotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.helpers.ImagePicker;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.myOrganization.view.HamroOrganizationActivity;
import com.torlatia.krishiguru.registerOrganization.view.RegisterOrganizationActivity;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the picked photo
public class WriteNoticeActivityTest {

    /** Logs in as the stand-in's user (as LoginActivity does), with the organisation id when there is one. */
    /** Clicks, then runs the main looper once, so that ButterKnife takes the next click. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ORG_ID "0" is passed for a user without an organisation.
     */
    static void logIn(int userId, String userType, String orgId) {
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", userId);
        prefs.setKeyValues("UserType", userType);
        prefs.setKeyValues("ORG_ID", orgId);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void organisationPublishesNoticeWithPhoto() throws Exception {
        logIn(3, "organisation", "1"); // the seed organisation user
        HamroOrganizationActivity page = Robolectric.buildActivity(HamroOrganizationActivity.class).setup().get();
        // The organisation page's write-notice button must start WriteNoticeActivity, and that
        // intent is then used to build the activity.
        click(page.findViewById(R.id.btn_write_notice));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WriteNoticeActivity.class.getName(), next.getComponent().getClassName());
        WriteNoticeActivity activity = Robolectric.buildActivity(WriteNoticeActivity.class, next).setup().get();

        type(activity, R.id.et_title, "मल वितरण");
        type(activity, R.id.et_comment, "युरिया मल वितरण शनिबार हुनेछ।");
        // Clicking the expiry field opens a DatePickerDialog; its positive button takes the preset
        // date, which is today.
        click(activity.findViewById(R.id.et_exp_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE); // today
        // The date is written year-month-day without zero padding, for example 2030-1-1.
        assertTrue(((EditText) activity.findViewById(R.id.et_exp_date)).getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));

        // Both permissions are granted first, so the click opens the image chooser directly
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(activity.findViewById(R.id.rlChooseImage));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A 40 × 30 PNG is written to the file ImagePicker.getImage points at, standing in for a
        // camera shot. Its size is kept so it can be matched against the bytes the server
        // received.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", ImagePicker.getImage); // the camera's picture
        long photo = ImagePicker.getImage.length();
        // A null data intent with RESULT_OK is the camera case, so the image is taken from that
        // file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);

        click(activity.findViewById(R.id.btn_publish));
        // Publishing first shows a progress dialog, so the wait lasts until the latest alert
        // carries the success text.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null // the success alert, after the progress dialog
                && "सूचना प्रकाशित भयो".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        List<Map<String, Object>> notices = Wait.serverState().get("notices");
        // The notice just published is the last one in the server's list.
        Map<String, Object> notice = notices.get(notices.size() - 1);
        assertEquals("मल वितरण", notice.get("title"));
        assertEquals("1", String.valueOf(notice.get("organisation_id")));
        assertEquals("तालिम", notice.get("type"));
        assertEquals(photo, ((Number) notice.get("image_bytes")).longValue());
    }

    @Test
    public void publishThatTheServerFailsIsReported() throws Exception {
        logIn(3, "organisation", "1"); // the seed organisation user
        synchronized (Wait.serverState()) { // the server cannot store notices: it answers HTTP 500
            // The list is swapped for an unmodifiable copy while the shared map is locked, so the
            // server's next attempt to add a notice fails.
            Wait.serverState().put("notices", Collections.unmodifiableList(new ArrayList<>(Wait.serverState().get("notices"))));
        }
        WriteNoticeActivity activity = Robolectric.buildActivity(WriteNoticeActivity.class).setup().get();
        type(activity, R.id.et_title, "मल वितरण");
        type(activity, R.id.et_comment, "युरिया मल वितरण शनिबार हुनेछ।");
        // The date is typed directly; the picker is not needed for validation.
        type(activity, R.id.et_exp_date, "2030-1-1");
        click(activity.findViewById(R.id.btn_publish));
        // A failed publish is reported with the no-internet-connection message.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.no_internet_connection).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void emptyFieldsToastAndNonOrganisationIsSentToRegister() throws Exception {
        logIn(1, "farmer", "0");
        WriteNoticeActivity activity = Robolectric.buildActivity(WriteNoticeActivity.class).setup().get();
        // Publish checks the fields in order: title, then notice text, then expiry date. Each
        // click shows the toast for the first empty field.
        click(activity.findViewById(R.id.btn_publish));
        assertEquals(activity.getString(R.string.empty_notice_title), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_title, "शीर्षक");
        click(activity.findViewById(R.id.btn_publish));
        assertEquals(activity.getString(R.string.empty_notice), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_comment, "सूचना");
        click(activity.findViewById(R.id.btn_publish));
        assertEquals(activity.getString(R.string.empty_expiry_date), ShadowToast.getTextOfLatestToast());

        int before = Wait.serverState().get("notices").size();
        type(activity, R.id.et_exp_date, "2030-1-1");
        click(activity.findViewById(R.id.btn_publish));
        // Once every field is filled, a user who is not an organisation is sent to organisation
        // registration.
        assertEquals(RegisterOrganizationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Wait.settle();
        // After the pending work settles, the server's notice count is unchanged, so nothing was
        // published.
        assertEquals(before, Wait.serverState().get("notices").size());
    }
}
