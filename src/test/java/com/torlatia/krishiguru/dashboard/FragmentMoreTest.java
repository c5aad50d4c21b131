/*
 * Covers the last dashboard tab, the More tab, under Robolectric. One test logs out and checks
 * that the session preferences and the cached Realm rows are cleared. The other opens each
 * information page and checks its title, body text and Up button. Both start from moreTab, which
 * builds a dashboard with that tab's views already in place.
 */
package com.torlatia.krishiguru.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.aboutUs.AboutUs;
import com.torlatia.krishiguru.faq.FAQActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.listPackageProduct.PackageProduct;
import com.torlatia.krishiguru.realm.RealmController;
import com.torlatia.krishiguru.termsAndConditions.TermsAndConditions;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentMoreTest {

    /**
     * Shared with other tests in this package. It selects the last tab and drains the main looper,
     * so the returned activity already holds the More fragment's views.
     */
    static DashBoardActivity moreTab() {
        DashBoardActivity dashboard = Robolectric.setupActivity(DashBoardActivity.class);
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void logOutAfterConfirmationClearsTheSession() {
        // The session is seeded before the activity is built, so the More tab starts in the
        // logged-in state and shows log_out rather than login.
        SharedPreference prefs = new SharedPreference(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", 1);
        prefs.setKeyValues("Username", "राम बहादुर थापा");
        DashBoardActivity dashboard = moreTab();
        Realm realm = RealmController.with(dashboard).getRealm();
        PackageProduct cached = new PackageProduct();
        cached.id = 7;
        // One cached PackageProduct with id 7 is stored, so the later count drop from 1 to 0 shows
        // that logout wipes this cache.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(cached));
        assertEquals(1, realm.where(PackageProduct.class).findAll().size());
        TextView tvLogin = dashboard.findViewById(R.id.tvLogin);
        assertEquals(dashboard.getString(R.string.log_out), tvLogin.getText().toString());

        // When logged in, the same ll_login row asks for confirmation instead of starting the
        // login screen.
        dashboard.findViewById(R.id.ll_login).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("के तपाई लग आउट गर्न चाहनु हुन्छ ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is run by idling the looper, so the preference and label
        // checks below see its effects.
        shadowOf(Looper.getMainLooper()).idle();

        // A cleared session means zeroed ints, an empty username and the label switched back to
        // login. All of these are read from the same preference store that was seeded above.
        assertEquals(0, prefs.getIntValues("IS_LOGIN"));
        assertEquals(0, prefs.getIntValues("User_Id"));
        assertEquals("", prefs.getStringValues("Username"));
        assertEquals(dashboard.getString(R.string.login), tvLogin.getText().toString());
        assertEquals(0, realm.where(PackageProduct.class).findAll().size());
    }

    @Test
    public void infoPagesShowTheirTextWithUp() {
        DashBoardActivity dashboard = moreTab();
        // Each row holds the clickable row id, the expected action-bar title and the expected body
        // text. It lines up by index with screens.
        int[][] pages = {
                {R.id.llAboutUs, R.string.about_us, R.string.about_us_text},
                {R.id.llFaq, R.string.faq, R.string.faq_text},
                {R.id.llDisclaimer, R.string.terms, R.string.terms_text}};
        Class<?>[] screens = {AboutUs.class, FAQActivity.class, TermsAndConditions.class};
        for (int i = 0; i < pages.length; i++) {
            dashboard.findViewById(pages[i][0]).performClick();
            // The recorded intent is reused to build the target page, so the page receives exactly
            // the extras the More tab sent.
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The cast is needed because the array element type is Class<?>. All three screens are
            // AppCompatActivity subclasses, as getSupportActionBar requires.
            @SuppressWarnings("unchecked")
            AppCompatActivity page = Robolectric.buildActivity((Class<AppCompatActivity>) screens[i], next).setup().get();
            assertEquals(page.getString(pages[i][1]), page.getSupportActionBar().getTitle().toString());
            assertEquals(page.getString(pages[i][2]), ((TextView) page.findViewById(R.id.tv_info)).getText().toString());
            // Selecting android.R.id.home stands for the Up arrow. The page should finish, which
            // sends the user back to the dashboard.
            page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(page.isFinishing());
        }
    }
}
