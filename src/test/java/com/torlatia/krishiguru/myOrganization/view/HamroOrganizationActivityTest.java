/*
 * Tests the organisation page and its notice cards against the shared server state. logIn writes
 * the session preferences the screens read, and card waits until a RecyclerView has a holder at a
 * position. text reads a label from that holder, and notice builds a NoticeObject for tests that
 * drive the adapter directly. Some tests add notices to Wait.serverState() under its lock before
 * opening a screen, then find cards by title by scrolling through the list.
 */
package com.torlatia.krishiguru.myOrganization.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.widget.ShareDialog;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.fullNoticeView.FullNoticeViewActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.myOrganization.view.Objects.NoticeObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HamroOrganizationActivityTest {

    /** Logs in as the stand-in's user (as LoginActivity does), with the organisation id when there is one. */
    static void logIn(int userId, String userType, String orgId) {
        // Sets IS_LOGIN, User_Id, UserType and ORG_ID together; a screen reads them when it
        // starts, so call this before building any activity. The farmer test passes ORG_ID "0".
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", userId);
        prefs.setKeyValues("UserType", userType);
        prefs.setKeyValues("ORG_ID", orgId);
    }

    static RecyclerView.ViewHolder card(RecyclerView rv, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until layout has placed that position, so
        // the condition waits for both the adapter and the bound holder.
        Wait.until(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Built only through the realmSet$ setters; moreImages gets an empty RealmList, and the image
     * argument is the photo URL, with an empty string used for a notice without one.
     */
    static NoticeObject notice(String title, String image) {
        NoticeObject n = new NoticeObject();
        n.realmSet$title(title);
        n.realmSet$notice("पाठ");
        n.realmSet$type("सुचना");
        n.realmSet$org_name("पोखरा कृषि सहकारी संस्था");
        n.realmSet$phone("061-520000");
        n.realmSet$imageUrl(image);
        n.realmSet$moreImages(new RealmList<>());
        return n;
    }

    @Test
    public void oneTapCallsTheListenerOnceAndACardWithoutPhotoDropsTheLastOne() throws Exception {
        logIn(3, "organisation", "1"); // the seed organisation user
        HamroOrganizationActivity page = Robolectric.buildActivity(HamroOrganizationActivity.class).setup().get();
        ViewGroup parent = page.findViewById(R.id.rv_notices);
        // A one-element array lets the anonymous listener count taps, since it can only capture
        // effectively final locals.
        int[] taps = {0};
        NoticeAdapter.onItemClickListner counter = new NoticeAdapter.onItemClickListner() {
            @Override
            public void onItemClicked(int pos) {
                taps[0]++;
            }

            @Override
            public void onShareToFb(View view, String img) {
            }
        };
        ArrayList<NoticeObject> list = new ArrayList<>(Arrays.asList(
                notice("फोटो सहित", "http://api.farmdata.example/assets/images/notice/1.jpg"), notice("फोटो बिना", "")));
        NoticeAdapter full = new NoticeAdapter(page, list, counter, false);
        // Holders are created and bound by hand without any layout, so the test controls exactly
        // which notice each holder shows.
        RecyclerView.ViewHolder card = full.onCreateViewHolder(parent, 0);
        full.onBindViewHolder(card, 1);
        card.itemView.performClick();
        // One click on the card must reach onItemClicked exactly once.
        assertEquals(1, taps[0]);

        NoticeAdapter home = new NoticeAdapter(page, list, counter, true);
        RecyclerView.ViewHolder small = home.onCreateViewHolder(parent, 0);
        ImageView photo = small.itemView.findViewById(R.id.ivPhoto);
        // Position 0 has an image URL; the wait below ends once Picasso has put its drawable on
        // ivPhoto.
        home.onBindViewHolder(small, 0);
        Wait.until(() -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")); // the photo arrived
        home.onBindViewHolder(small, 1); // the card reused for a notice without a photo
        Wait.settle();
        // Rebinding the same holder to a notice with an empty image must replace that drawable, so
        // a reused card does not keep the earlier notice's photo.
        assertTrue(!photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void organisationSeesItsPageAndNoticesFromDashboard() throws Exception {
        logIn(3, "organisation", "1"); // the seed organisation user
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        home.findViewById(R.id.btn_home_organization).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HamroOrganizationActivity.class.getName(), next.getComponent().getClassName());
        HamroOrganizationActivity page = Robolectric.buildActivity(HamroOrganizationActivity.class, next).setup().get();

        TextView name = page.findViewById(R.id.tv_org_name);
        // The organisation details fill in after the screen appears, so the test waits for a
        // non-empty name first.
        Wait.until(() -> name.getText().length() > 0);
        assertEquals("पोखरा कृषि सहकारी संस्था", name.getText().toString());
        assertEquals("061-520000", ((TextView) page.findViewById(R.id.tv_org_phone_no)).getText().toString());
        RecyclerView rv = page.findViewById(R.id.rv_notices);
        RecyclerView.ViewHolder first = card(rv, 0);
        // String.valueOf matches organisation_id whether the state stores it as a number or a
        // string; the list must hold exactly the notices of organisation 1.
        assertEquals(Wait.serverState().get("notices").stream().filter(n -> "1".equals(String.valueOf(n.get("organisation_id")))).count(), rv.getAdapter().getItemCount());
        assertTrue(text(first, R.id.tv_org_name).equals("पोखरा कृषि सहकारी संस्था"));
    }

    @Test
    public void dashboardShowsAtMostTenNoticeCardsAndCardsCallShareAndShowPhotos() throws Exception {
        Map<String, Object> org = new LinkedHashMap<>(Wait.serverState().get("organisations").get(0));
        // The lock is held while all 11 notices are appended; the other writers in these tests
        // lock the same object.
        synchronized (Wait.serverState()) {
            for (int i = 0; i < 11; i++) {
                Map<String, Object> n = new LinkedHashMap<>();
                // Ids are 5000 + i + 20r with r below 100000. Because i stays below 20, two
                // notices of this batch can share an id only if they share i, so the 11 ids are
                // distinct.
                n.put("id", 5000 + i + (int) (Math.random() * 100000) * 20);
                n.put("organisation_id", org.get("id"));
                n.put("title", "सूचना " + i);
                n.put("notice", "पाठ");
                n.put("type", "सुचना");
                // A far-off valid_to keeps these notices unexpired, and the empty image gives them
                // no photo.
                n.put("valid_to", "2099-1-1");
                n.put("posted_date", "2026-12-18");
                n.put("image", "");
                n.put("more_images", new ArrayList<>());
                n.put("notice_file", "");
                n.put("share_count", 0);
                n.put("comments", new ArrayList<>());
                Wait.serverState().get("notices").add(n);
            }
        }
        logIn(1, "farmer", "0");
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.rv_home_notices);
        card(cards, 0);
        // The organisation now has at least 11 notices, yet the home list shows exactly 10, with
        // the last one appended, सूचना 10, first.
        assertEquals(10, cards.getAdapter().getItemCount());
        assertEquals("सूचना 10", text(card(cards, 0), R.id.tvTitle));

        logIn(3, "organisation", "1"); // the seed organisation user
        HamroOrganizationActivity page = Robolectric.buildActivity(HamroOrganizationActivity.class).setup().get();
        RecyclerView rv = page.findViewById(R.id.rv_notices);
        card(rv, 0);
        RecyclerView.ViewHolder withPhoto = null;
        // Cards are bound only once scrolled into range, so each position is scrolled to and
        // waited on before its title is read; the loop stops at the first match.
        for (int i = 0; i < rv.getAdapter().getItemCount() && withPhoto == null; i++) {
            rv.scrollToPosition(i);
            RecyclerView.ViewHolder h = card(rv, i);
            if (text(h, R.id.tvTitle).equals("बाख्रापालन तालिम")) withPhoto = h;
        }
        assertNotNull(withPhoto);
        assertEquals("+2", text(withPhoto, R.id.tvCount));

        withPhoto.itemView.findViewById(R.id.ll_call).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        // The call button opens the dialler with the organisation's number rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:061-520000", dial.getData().toString());

        // ShareDialog.shared is sized before and after, so one click must add exactly one entry,
        // whatever earlier tests left in it.
        int shared = ShareDialog.shared.size();
        withPhoto.itemView.findViewById(R.id.ll_share).performClick();
        assertEquals(shared + 1, ShareDialog.shared.size());

        withPhoto.itemView.findViewById(R.id.ivPhoto).performClick();
        // Tapping the photo must show a dialog; getLatestDialog returns the most recently created
        // one.
        Dialog gallery = ShadowDialog.getLatestDialog();
        assertTrue(gallery.isShowing());
    }

    @Test
    public void tappingCardOpensWholeNoticeAndDaysLeftFollowTheRule() throws Exception {
        // Copies the second seeded notice with a new title, an id from 9000 upward and valid_to
        // set to today. The pattern u-M-d writes month and day without leading zeros, matching the
        // other valid_to values.
        Map<String, Object> lastDay = new LinkedHashMap<>(Wait.serverState().get("notices").get(1));
        lastDay.put("id", 9000 + (int) (Math.random() * 100000));
        lastDay.put("title", "आजसम्म");
        lastDay.put("valid_to", LocalDate.now().format(DateTimeFormatter.ofPattern("u-M-d")));
        synchronized (Wait.serverState()) {
            Wait.serverState().get("notices").add(lastDay);
        }
        logIn(3, "organisation", "1"); // the seed organisation user
        HamroOrganizationActivity page = Robolectric.buildActivity(HamroOrganizationActivity.class).setup().get();
        RecyclerView rv = page.findViewById(R.id.rv_notices);
        // The notice just appended is the first card, and one valid to today counts as one day
        // left rather than expired.
        assertEquals("आज, १ दिन बांकी", text(card(rv, 0), R.id.tv_day_left));
        RecyclerView.ViewHolder card = null, expired = null;
        card(rv, 0);
        // Scans every card instead of stopping early, since both the notice to open and the
        // expired one must be found.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            RecyclerView.ViewHolder h = card(rv, i);
            if (text(h, R.id.tvTitle).equals("बाख्रापालन तालिम")) card = h;
            if (text(h, R.id.tvTitle).equals("बीउ अनुदान")) expired = h;
        }
        // A past valid_to shows the expired label; a future one ends with the days-left suffix.
        assertEquals("म्याद सकियो", text(expired, R.id.tv_day_left));
        assertTrue(text(card, R.id.tv_day_left).endsWith(" दिन बाकी "));

        // Tapping the card must start FullNoticeViewActivity carrying the whole notice: title,
        // organisation, text, three views in ll_images and its comments.
        card.itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FullNoticeViewActivity.class.getName(), next.getComponent().getClassName());
        FullNoticeViewActivity full = Robolectric.buildActivity(FullNoticeViewActivity.class, next).setup().get();
        assertEquals("बाख्रापालन तालिम", ((TextView) full.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("पोखरा कृषि सहकारी संस्था", ((TextView) full.findViewById(R.id.tv_org_name)).getText().toString());
        assertTrue(((TextView) full.findViewById(R.id.tv_notice)).getText().toString().contains("बाख्रापालन तालिम सञ्चालन"));
        assertEquals(3, ((LinearLayout) full.findViewById(R.id.ll_images)).getChildCount());
        RecyclerView comments = full.findViewById(R.id.rv_comments);
        assertEquals("तालिम कहिलेदेखि सुरु हुन्छ?", text(card(comments, 0), R.id.tv_comment));
    }
}
