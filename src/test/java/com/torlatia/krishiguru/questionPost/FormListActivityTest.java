/*
 * Robolectric tests of the forum list and its question flows: liking, sharing and photo display on
 * a row, the login redirect, comment counts passed back from the full question screen, asking a
 * new question, markup-free descriptions and a failed load. Each test reaches the list through
 * openForum, which waits until every stored question is listed; row then scrolls to a position and
 * returns its bound view. cached reads the same questions from Realm, and tests take its first
 * entry as row 0, while question looks one up in the server state so a test can check what the app
 * sent. login must run before the action that checks login.
 */
package com.torlatia.krishiguru.questionPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.torlatia.krishiguru.Comment.FullQuestionActivity;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.realm.RealmController;
import com.torlatia.krishiguru.ui.adapter.ForumData;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormListActivityTest {

    /** A click on a ButterKnife-bound view; its debouncing re-enables clicks from a posted task, so run it. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the same preference keys the app checks for login; user 7 is used throughout so
     * liked_by can be searched for it.
     */
    private static void login(int userId) {
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", userId);
    }

    /** Home -> forum, once both pages (all stored questions) are listed. */
    private static FormListActivity openForum() throws Exception {
        // Started through the dashboard button so the forum gets the intent the app builds.
        DashBoardActivity home = Robolectric.setupActivity(DashBoardActivity.class);
        home.findViewById(R.id.btn_home_forum).performClick();
        FormListActivity forum = Robolectric.buildActivity(FormListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rv = forum.findViewById(R.id.formListActivity);
        int total = Wait.serverState().get("forum_questions").size();
        // Waits for ten or more items ending in a view of type 2, scrolls to position 9 so the
        // list asks for more, then waits until the count equals the server's question count with a
        // type-2 item last; scrolling back to 0 leaves row 0 on screen for the tests.
        Wait.until(() -> rv.getAdapter().getItemCount() >= 10 && rv.getAdapter().getItemViewType(rv.getAdapter().getItemCount() - 1) == 2);
        rv.scrollToPosition(9);
        Wait.until(() -> rv.getAdapter().getItemCount() == total && rv.getAdapter().getItemViewType(total - 1) == 2);
        rv.scrollToPosition(0);
        Wait.settle();
        return forum;
    }

    private static View row(FormListActivity forum, int position) throws Exception {
        RecyclerView rv = forum.findViewById(R.id.formListActivity);
        // findViewHolderForAdapterPosition is null for a position that is not laid out, so the
        // list is scrolled and settled first.
        rv.scrollToPosition(position);
        Wait.settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<ForumData> cached(Activity activity) {
        return RealmController.with(activity).getRealm().where(ForumData.class).findAll();
    }

    private static Map<String, Object> question(String id) {
        for (Map<String, Object> q : Wait.serverState().get("forum_questions")) {
            if (String.valueOf(q.get("id")).equals(id)) return q;
        }
        // Fails with the id in the message rather than returning null, so a missing question names
        // itself.
        throw new AssertionError("no question " + id);
    }

    @Test
    public void likeShareAndShowPhoto() throws Exception {
        login(7);
        FormListActivity forum = openForum();
        ForumData first = cached(forum).get(0);
        View row = row(forum, 0);
        int likes = Integer.parseInt(first.getLikeCount());
        row.findViewById(R.id.likeicon).performClick();
        // The counter must change at once on the click, before the server records the like that
        // the next wait polls for.
        assertEquals((likes + 1) + " Like", text(row, R.id.likecounter));
        Wait.until(() -> String.valueOf(question(first.getQuestionID()).get("liked_by")).contains("7"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taking the list's size before the click makes the entry at that index the one this click
        // added.
        int shared = ShareDialog.shared.size();
        row.findViewById(R.id.shareNow).performClick();
        assertTrue(ShareDialog.shared.get(shared) instanceof SharePhotoContent);

        // Finds the first cached question with a non-empty profile image; with no such question,
        // get throws once the index passes the end.
        int withPhoto = 0;
        while (cached(forum).get(withPhoto).getProfileImage().isEmpty()) withPhoto++;
        row(forum, withPhoto).findViewById(R.id.descImage).performClick();
        Wait.settle();
        assertNotNull(forum.getFragmentManager().findFragmentByTag("sad"));
    }

    @Test
    public void likeWithoutLoginOpensLogin() throws Exception {
        FormListActivity forum = openForum();
        row(forum, 0).findViewById(R.id.likeicon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentOnQuestionUpdatesRowCount() throws Exception {
        login(7);
        FormListActivity forum = openForum();
        ForumData first = cached(forum).get(0);
        row(forum, 0).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it takes off the queue, which is
        // polled until the row click has started the next screen.
        Wait.until(() -> (next[0] = shadowOf(forum).getNextStartedActivity()) != null);
        assertEquals(first.getQuestionID(), next[0].getStringExtra("QuestionId"));
        FullQuestionActivity full = Robolectric.buildActivity(FullQuestionActivity.class, next[0]).setup().get();
        RecyclerView comments = full.findViewById(R.id.rv_comments);
        int before = comments.getAdapter().getItemCount();

        ((TextView) full.findViewById(R.id.edt_comment)).setText("युरिया मल हाल्नुहोस्");
        tap(full.findViewById(R.id.iv_send));
        Wait.until(() -> comments.getAdapter().getItemCount() == before + 1);
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        Intent result = shadowOf(full).getResultIntent();
        assertEquals(before + 1, result.getIntExtra("commentCount", -1));

        // Hands the comment screen's result back to the forum with the original request intent, as
        // the system would on return.
        shadowOf(forum).receiveResult(next[0], Activity.RESULT_OK, result);
        Wait.settle();
        assertEquals((before + 1) + " Comments", text(row(forum, 0), R.id.numsOfComments));
        List<Map<String, Object>> notes = Wait.serverState().get("notifications");
        // The newest notification is checked, so it must be the one this comment created.
        assertTrue(String.valueOf(notes.get(notes.size() - 1).get("msg")).contains("commented on your question"));
    }

    @Test
    public void askQuestionChecksFieldsThenHeadsTheList() throws Exception {
        FormListActivity forum = openForum();
        shadowOf(forum).clickMenuItem(R.id.add_news);
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        // Each publish goes through tap so the debounced button takes the next press; checks run
        // title first, then description, then login.
        tap(ask.btnPublish);
        assertEquals(ask.getString(R.string.empty_question_title), ShadowToast.getTextOfLatestToast());
        ask.edtQuestionTitle.setText("गोलभेडाको पात किन खुम्चियो?");
        tap(ask.btnPublish);
        assertEquals(ask.getString(R.string.empty_question_desc), ShadowToast.getTextOfLatestToast());
        ask.edtQuestionDesc.setText("पात खुम्चिएर पहेंलो भयो।");
        tap(ask.btnPublish);
        assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        login(7);
        tap(ask.btnPublish);
        // After login the publish completes and finishes the screen; a fresh forum must list the
        // new question at row 0.
        Wait.until(ask::isFinishing);
        FormListActivity again = openForum();
        assertEquals("गोलभेडाको पात किन खुम्चियो?", text(row(again, 0), R.id.formTitle));
    }

    @Test
    public void likeStaysAfterTheRowIsRebound() throws Exception {
        login(7);
        FormListActivity forum = openForum();
        int likes = Integer.parseInt(cached(forum).get(0).getLikeCount());
        // Rebinding every row must keep the like shown, and a second like on the rebound row is
        // refused with a toast.
        row(forum, 0).findViewById(R.id.likeicon).performClick();
        ((RecyclerView) forum.findViewById(R.id.formListActivity)).getAdapter().notifyDataSetChanged();
        View row = row(forum, 0);
        assertEquals((likes + 1) + " Like", text(row, R.id.likecounter));
        row.findViewById(R.id.likeicon).performClick();
        assertEquals("you already like this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAfterLoggingInIsStored() throws Exception {
        FormListActivity forum = openForum();
        ForumData first = cached(forum).get(0);
        row(forum, 0).findViewById(R.id.likeicon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
        // Login is written while the same forum is open, so the second click must read login state
        // at click time and send the like.
        login(7);
        row(forum, 0).findViewById(R.id.likeicon).performClick();
        Wait.until(() -> String.valueOf(question(first.getQuestionID()).get("liked_by")).contains("7"));
    }

    @Test
    public void descriptionsShowWithoutMarkup() throws Exception {
        FormListActivity forum = openForum();
        assertEquals("लसुन भण्डारण कसरी गर्ने? कृपया सल्लाह दिनुहोस्।", text(row(forum, 0), R.id.formDesc));
    }

    /** A list request the server fails (here a broken stored row) leaves no loading row behind. */
    @Test
    public void failedLoadDropsTheLoadingRow() throws Exception {
        // A null row is appended under the server state's monitor; the list must then end with no
        // items once refreshing and the latest dialog have stopped.
        List<Map<String, Object>> questions = Wait.serverState().get("forum_questions");
        synchronized (Wait.serverState()) {
            questions.add(null);
        }
        FormListActivity forum = Robolectric.setupActivity(FormListActivity.class);
        Wait.until(() -> !((SwipeRefreshLayout) forum.findViewById(R.id.form_swipe_refresh_layout)).isRefreshing()
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) forum.findViewById(R.id.formListActivity)).getAdapter().getItemCount());
    }

    @Test
    public void cancelledPermissionRequestIsIgnored() {
        // Empty permission and result arrays model a cancelled request; the test passes when the
        // callback returns without throwing.
        Robolectric.setupActivity(FormListActivity.class).onRequestPermissionsResult(1, new String[0], new int[0]);
    }
}
