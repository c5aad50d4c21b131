/*
 * Exercises the package tab of DashBoardActivity against the shared server state. Tiles show
 * Subscribe, Subscribed or an Unsubscribe button depending on subscription rows, an owned tile
 * opens its dates, buying goes through Ncell number entry and OTP to a consent page, and a
 * recurring package can be unsubscribed. Each test starts with an empty Realm and user 1 logged in
 * through KrishiGuruPrefs. The user's subscriptions and verification fields are reset before and
 * after every test. markPaid adds paid rows, and tiles are found by laying out the RecyclerView
 * and matching product names.
 */
package com.torlatia.krishiguru.listPackageProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.dashboard.FragmentMore;
import com.torlatia.krishiguru.otp.AddMobileNumberDialogFragment;
import com.torlatia.krishiguru.packages.PackagesDialog;
import com.torlatia.krishiguru.webview.NcellWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

/** Issue 4: advice packages, driven from the dashboard's "प्याकेज" tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PackageProductFragmentTest {

    /**
     * Always compared as a string, because server rows may hold the id as a number or a string.
     */
    private static final int USER = 1; // seed user "ram": number not verified

    /**
     * Set by openPackages or by a test itself; tile, label and openTab read it, so they throw a
     * NullPointerException if called before it is set.
     */
    private DashBoardActivity activity;

    @Before
    public void logIn() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        RuntimeEnvironment.getApplication().getSharedPreferences("KrishiGuruPrefs", Context.MODE_PRIVATE).edit()
                .putInt("IS_LOGIN", 1).putInt("User_Id", USER).putString("Username", "राम").commit();
        // The server reset runs before as well as after each test, so rows left by an earlier test
        // in the same server state cannot affect this one.
        resetServer();
    }

    @After
    public void resetServer() {
        synchronized (Wait.serverState()) {
            // Removes only user 1's subscriptions and restores the unverified number fields that
            // the OTP test changes; other users' rows stay as they are.
            Wait.serverState().get("subscriptions").removeIf(r -> String.valueOf(r.get("user_id")).equals(String.valueOf(USER)));
            Map<String, Object> u = user();
            u.put("is_number_verified", "0");
            u.put("verified_mobile_number", "");
            u.put("is_otp_send", "0");
        }
    }

    private static Map<String, Object> user() {
        for (Map<String, Object> u : Wait.serverState().get("users")) {
            if (String.valueOf(u.get("id")).equals(String.valueOf(USER))) return u;
        }
        // Fails at once instead of returning null, so a missing user is reported here and not as a
        // NullPointerException inside resetServer.
        throw new AssertionError("seed user missing");
    }

    /** Test code plays the billing operator: a paid subscription of the user to a product. */
    private static void markPaid(int productId, boolean recurring) {
        Map<String, Object> row = new LinkedHashMap<>();
        // The id is 9000 plus the product id, so markPaid(2, ...) gives 9002 and distinct products
        // get distinct ids.
        row.put("id", 9000L + productId);
        row.put("user_id", (long) USER);
        row.put("package_id", 2L);
        row.put("production_id", (long) productId);
        row.put("is_paid", 1L);
        row.put("recurring", recurring);
        row.put("subscription_date", "2026-12-01");
        row.put("expire_date", "2026-12-31");
        row.put("recent_reported", true);
        synchronized (Wait.serverState()) {
            Wait.serverState().get("subscriptions").add(row);
        }
    }

    /**
     * Selects every tab whose text equals name, then idles the main looper so that tab's fragment
     * transaction runs before the caller looks up R.id.container.
     */
    private void openTab(String name) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private PackageProductFragment openPackages() throws Exception {
        activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        openTab("प्याकेज");
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof PackageProductFragment);
        // Waits for two known titles instead of a count, because the list arrives from the server
        // after the fragment starts.
        Wait.until(() -> tile("टमाटर खेती") != null && tile("बाख्रा पालन") != null);
        return (PackageProductFragment) f;
    }

    /** The tile (grid cell) showing the product's title, or null. */
    private View tile(String title) {
        RecyclerView rv = activity.findViewById(R.id.rvNotifications);
        // The list is measured and laid out by hand at 1080 by 1920 so that it creates child
        // views; without this, getChildCount stays zero and no tile is found. Only tiles that fit
        // in that area are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (title.equals(((TextView) c.findViewById(R.id.tvProductName)).getText().toString())) return c;
        }
        return null;
    }

    private String label(String title) {
        View t = tile(title);
        // A recurring owned package shows the Unsubscribe button instead of subscribe text, so the
        // visible button is checked first; the tile must exist here or t is null.
        if (t.findViewById(R.id.btnUnSubscribe).getVisibility() == View.VISIBLE) return "Unsubscribe";
        return ((TextView) t.findViewById(R.id.tvSubscribe)).getText().toString();
    }

    @Test
    public void browsePackagesMarksOwnedAndRefreshes() throws Exception {
        markPaid(2, false);
        openPackages();
        assertEquals("Subscribe", label("टमाटर खेती"));
        assertEquals("Subscribed", label("च्याउ खेती"));
        // Whether the user owns any package is stored in preferences as "1" or "0".
        assertEquals("1", prefs().getString("Has package subscribed", ""));

        // Cached in Realm for the next start
        assertEquals(4, Realm.getDefaultInstance().where(PackageProduct.class).findAll().size());
    }

    @Test
    public void ownedTileShowsPackageDates() throws Exception {
        markPaid(2, false);
        openPackages();
        tile("च्याउ खेती").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Owned and unowned tiles both open a dialog under the tag "dialog": DialogPackageInfo
        // here, PackagesDialog in the buy test.
        DialogPackageInfo info = (DialogPackageInfo) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(info.tvPackageProductName.getText().toString().startsWith("च्याउ खेती"));
        assertTrue(info.tvSubscriptionDate.getText().toString().contains("2026-12-01"));
        assertTrue(info.tvExpiryDate.getText().toString().contains("सेवा समाप्त मिति: 2026-12-31"));
    }

    @Test
    public void buyVerifiesNumberByOtpThenOpensConsentPageAndStaysUnpaid() throws Exception {
        openPackages();
        tile("टमाटर खेती").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PackagesDialog dialog = (PackagesDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView tiers = dialog.getView().findViewById(R.id.rv_notifications);
        // Two price tiers are expected. The list is measured and laid out so getChildAt can return
        // them, and child 1 is the monthly tier.
        Wait.until(() -> tiers.getAdapter().getItemCount() == 2);
        tiers.measure(0, 0);
        tiers.layout(0, 0, 1080, 1000);
        assertEquals("मासिक: Rs. 20 (including taxes)", ((TextView) tiers.getChildAt(1)).getText().toString());
        tiers.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The number dialog is a child of PackagesDialog, so it is found in that dialog's child
        // fragment manager.
        AddMobileNumberDialogFragment otp = (AddMobileNumberDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("fragment_edit_name");
        View v = otp.getView();
        // Rule: only Ncell numbers
        ((EditText) v.findViewById(R.id.edtMobileNumber)).setText("9841234567");
        // The 984 number is rejected with a toast right away, with no wait; the 980 number below
        // is accepted and reveals the OTP field after the server replies.
        v.findViewById(R.id.btn_confirm).performClick();
        assertEquals("The number is not Ncell number.", ShadowToast.getTextOfLatestToast());

        ((EditText) v.findViewById(R.id.edtMobileNumber)).setText("9801234567");
        v.findViewById(R.id.btn_confirm).performClick();
        Wait.until(() -> v.findViewById(R.id.llOTP).getVisibility() == View.VISIBLE);
        // The code is read from the server's otps rows for user 1.
        String code = (String) Wait.serverState().get("otps").stream()
                .filter(o -> String.valueOf(o.get("user_id")).equals(String.valueOf(USER))).findFirst().get().get("otp");

        // Error path: a wrong code shows the error alert and buys nothing
        ((EditText) v.findViewById(R.id.edtOTP)).setText(code.equals("000000") ? "111111" : "000000");
        // The wrong code only has to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        v.findViewById(R.id.btn_save).performClick();
        Wait.until(() -> alert("The code does not match.") != null);
        alert("The code does not match.").dismiss();

        ((EditText) v.findViewById(R.id.edtOTP)).setText(code);
        v.findViewById(R.id.btn_save).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since a captured
        // local must be effectively final and getNextStartedActivity removes what it returns.
        Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(prefs().getBoolean("Is_verified", false));
        assertEquals("9801234567", prefs().getString("Verified number", ""));
        assertEquals("राम बहादुर थापा", prefs().getString("Username", ""));

        assertEquals(NcellWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        String url = next[0].getStringExtra(NcellWebViewActivity.REDIRECTION_URL);
        NcellWebViewActivity web = Robolectric.buildActivity(NcellWebViewActivity.class, next[0]).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_data)).getLastLoadedUrl());
        // The consent URL is fetched directly to check its page text, because the shadow WebView
        // only records which URL was loaded.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("payment is not available"));
        }

        // The package stays unpaid
        List<Map<String, Object>> subs = Wait.serverState().get("subscriptions");
        Map<String, Object> sub = subs.stream().filter(r -> String.valueOf(r.get("user_id")).equals(String.valueOf(USER))).findFirst().get();
        // Opening the consent page creates a subscription row but leaves is_paid at 0; values are
        // compared as strings because the row may hold numbers.
        assertEquals("0", String.valueOf(sub.get("is_paid")));
        assertEquals("2", String.valueOf(sub.get("package_id")));
        assertEquals("1", String.valueOf(sub.get("production_id")));
        // onResume is called by hand to reload the list, as on returning from the web page. The
        // tile must still read Subscribe, and no further activity may start.
        activity.getSupportFragmentManager().findFragmentById(R.id.container).onResume();
        Wait.settle();
        assertEquals("Subscribe", label("टमाटर खेती"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unsubscribeRecurringPackage() throws Exception {
        markPaid(4, true);
        openPackages();
        assertEquals("Unsubscribe", label("बाख्रा पालन"));
        tile("बाख्रा पालन").findViewById(R.id.btnUnSubscribe).performClick();
        // The confirmation is a platform AlertDialog. Its positive button sends the unsubscribe,
        // after which both the tile label and the owned flag in preferences return to their
        // unowned values.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "Subscribe".equals(label("बाख्रा पालन")));
        assertEquals("0", prefs().getString("Has package subscribed", ""));
        Map<String, Object> sub = Wait.serverState().get("subscriptions").stream()
                .filter(r -> String.valueOf(r.get("user_id")).equals(String.valueOf(USER))).findFirst().get();
        assertEquals(Boolean.TRUE, sub.get("unsubscribed"));
    }

    @Test
    public void moreTabEligibilityFollowsServerState() throws Exception {
        activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The flag is set to 1 before the More tab opens, so seeing it reach 0 shows that the tab
        // rewrote it from the server while user 1 owned nothing.
        prefs().edit().putString("Has package subscribed", "1").commit();
        openTab("थप");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentMore);
        Wait.until(() -> "0".equals(prefs().getString("Has package subscribed", "")));

        markPaid(3, false);
        // Switching away and back makes the More tab ask again, now seeing paid product 3, while
        // the number stays unverified.
        openTab("गृह");
        openTab("थप");
        Wait.until(() -> "1".equals(prefs().getString("Has package subscribed", "")));
        assertNotNull(activity);
        assertFalse(prefs().getBoolean("Is_verified", false));
    }

    @Test
    public void leavingTheTabBeforeARefreshArrivesKeepsTheCache() throws Exception {
        PackageProductFragment f = openPackages();
        assertEquals(4, Realm.getDefaultInstance().where(PackageProduct.class).findAll().size());
        // The second request is still pending when the tab is left; the four cached products must
        // still be in Realm after it settles.
        f.onResume(); // the list is asked for again
        openTab("गृह"); // and the user leaves before it arrives
        Wait.settle();
        assertEquals(4, Realm.getDefaultInstance().where(PackageProduct.class).findAll().size());
    }

    /** The showing message dialog (not a progress spinner) with this message, or null. */
    static AlertDialog alert(String message) {
        // ProgressDialog extends AlertDialog, so it is excluded explicitly. Only dialogs still
        // showing whose message equals the text exactly are returned.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("KrishiGuruPrefs", Context.MODE_PRIVATE);
    }
}
