/*
 * Robolectric tests that walk from the dashboard through the library list to an article's detail
 * screen, then like, share and comment on it. Each test stores or leaves out a logged-in user id
 * in SharedPreference before opening screens. It checks both the visible widgets and the lists in
 * Wait.serverState(). Intents started by one screen are captured with shadowOf and used to build
 * the next screen, so every step follows the app's real navigation path.
 */
package com.torlatia.krishiguru.ArticalDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.widget.ShareDialog;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.krishilibrary.LibraryActivity;
import com.torlatia.krishiguru.library.task.ArticleComments.ArticleCommentsActivity;
import com.torlatia.krishiguru.login.LoginActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    /** A click on a ButterKnife-bound view; its debouncing re-enables clicks from a posted task, so run it. */
    private static void tap(View view) {
        view.performClick();
        // Running the looper here means a second tap in the same test is not swallowed by the
        // debounce.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home -> library -> the article at this row of the list. */
    private static ArticleDetailActivity openArticle(int row) throws Exception {
        DashBoardActivity home = Robolectric.setupActivity(DashBoardActivity.class);
        home.findViewById(R.id.btn_home_library).performClick();
        // The library screen is built from the very intent the home button started, so it receives
        // whatever extras the dashboard set.
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView lv = library.findViewById(R.id.lv_articles);
        // The test data holds three articles; the row argument of openArticle indexes into these,
        // with 0 through 2 used below.
        Wait.until(() -> lv.getAdapter().getCount() == 3);
        Wait.settle();
        // getView builds a fresh row view for the click; the row number is passed both as position
        // and as id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        return Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
    }

    private static List<Object> likedBy(int articleId) {
        for (Map<String, Object> a : Wait.serverState().get("library_articles")) {
            // Ids are compared through Number.intValue, so the match works whether the stored id
            // is an Integer or a Long.
            if (((Number) a.get("id")).intValue() == articleId) return (List<Object>) a.get("liked_by");
        }
        // An unknown id fails the test at once instead of returning an empty list that would look
        // like "not liked".
        throw new AssertionError("no article " + articleId);
    }

    @Test
    public void likeAndShareAnArticle() throws Exception {
        // Logging in as user 5 is what lets the like go through; the server then records the id as
        // the string "5".
        new SharedPreference(RuntimeEnvironment.getApplication()).setKeyValues("User_Id", 5);
        ArticleDetailActivity detail = openArticle(0);
        assertEquals("टमाटर खेती प्रविधि", detail.tvArticleTitle.getText().toString());

        tap(detail.llLike);
        Wait.until(() -> "You Liked the post".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 is article id 1, which is the id whose liked_by list is checked.
        assertTrue(likedBy(1).contains("5"));

        // The size is taken before the tap so that only the entry added by this share is counted.
        int shared = ShareDialog.shared.size();
        tap(detail.llShare);
        assertEquals(shared + 1, ShareDialog.shared.size());
        assertTrue(ShareDialog.shared.get(shared) instanceof ShareOpenGraphContent);
    }

    @Test
    public void likeWithoutLoginOpensLogin() throws Exception {
        // This test stores no User_Id, so tapping like must send the user to login instead of
        // posting.
        ArticleDetailActivity detail = openArticle(2);
        tap(detail.llLike);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Row 2 is article id 3; its liked_by list stays empty because the like never reached the
        // server.
        assertTrue(likedBy(3).isEmpty());
    }

    @Test
    public void commentOnAnArticleShowsFirst() throws Exception {
        new SharedPreference(RuntimeEnvironment.getApplication()).setKeyValues("User_Id", 5);
        ArticleDetailActivity detail = openArticle(1);
        tap(detail.llComments);
        // The intent is kept in a one-element array because a lambda can only capture effectively
        // final locals.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null);
        ArticleCommentsActivity comments = Robolectric.buildActivity(ArticleCommentsActivity.class, next[0]).setup().get();
        RecyclerView rv = comments.findViewById(R.id.rv_comments);
        EditText edit = comments.findViewById(R.id.edt_comment);
        // Article 2 starts with one comment in the test data.
        assertEquals(1, rv.getAdapter().getItemCount());

        edit.setText("धेरै राम्रो लेख");
        tap(comments.findViewById(R.id.iv_send));
        Wait.until(() -> rv.getAdapter().getItemCount() == 2);
        // Waiting again lets the list lay out, so the holder at position 0 exists before it is
        // read.
        Wait.settle();
        TextView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment);
        assertEquals("धेरै राम्रो लेख", first.getText().toString());
        // A successful send clears the input box.
        assertEquals("", edit.getText().toString());
        List<Map<String, Object>> all = Wait.serverState().get("library_comments");
        // The newest stored comment is the last entry in library_comments.
        Map<String, Object> stored = all.get(all.size() - 1);
        assertEquals("धेरै राम्रो लेख", stored.get("comment"));
        // article_id goes through String.valueOf, so a numeric or string value both compare equal
        // to "2".
        assertEquals("2", String.valueOf(stored.get("article_id")));
    }
}
