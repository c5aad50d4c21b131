/*
 * Tests the product comment thread. openThread goes through the product detail screen's comments
 * button and returns the Intent it starts. logIn sets the session preferences, including Username,
 * and stored counts the comments with a given text that the server state holds for a product. The
 * tests send as a known user, as no user, as a user the server refuses and after logging in
 * mid-thread, then check the list, the server state and the reopened thread.
 */
package com.torlatia.krishiguru.productDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentOnProductDetaiActivityTest {

    static void logIn(int userId, String name) {
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", userId);
        prefs.setKeyValues("Username", name);
    }

    static Intent openThread(String productId) throws Exception {
        DetailProdcutActivity detail = DetailProdcutActivityTest.open(productId);
        DetailProdcutActivityTest.click(detail.findViewById(R.id.ll_comments));
        // peekNextStartedActivity leaves the Intent in place, so the wait does not consume it;
        // getNextStartedActivity then takes it.
        Wait.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentOnProductDetaiActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static int stored(String productId, String text) {
        int n = 0;
        for (Map<String, Object> c : Wait.serverState().get("product_comments")) {
            // String.valueOf lets a numeric product_id match the string argument; counting rather
            // than finding shows whether a message was saved twice.
            if (String.valueOf(c.get("product_id")).equals(productId) && text.equals(c.get("comment"))) n++;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void readThreadAndSendAMessage() throws Exception {
        logIn(1, "राम बहादुर थापा");
        Intent intent = openThread("1");
        // The thread arrives as a serialized list in the Comments extra; in product 1's thread the
        // first comment has direction 0 and the next has direction 1.
        ArrayList<Comment> thread = (ArrayList<Comment>) intent.getSerializableExtra("Comments");
        assertEquals("यो बीउ चितवनमा पाइन्छ?", thread.get(0).realmGet$comment());
        assertEquals("0", thread.get(0).realmGet$direction());
        assertEquals("1", thread.get(1).realmGet$direction());

        CommentOnProductDetaiActivity activity = Robolectric.buildActivity(CommentOnProductDetaiActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_comments);
        int before = rv.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.edt_comment)).setText("कति प्याकेट बाँकी छ?");
        DetailProdcutActivityTest.click(activity.findViewById(R.id.iv_send));
        // The new row appears only after the send completes, and the count must grow by exactly
        // one.
        Wait.until(() -> rv.getAdapter().getItemCount() == before + 1);
        assertEquals(1, stored("1", "कति प्याकेट बाँकी छ?"));
        // The list is measured and laid out by hand at 480 x 2000 so that a holder exists at the
        // new position.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder last = rv.findViewHolderForAdapterPosition(before);
        assertEquals("कति प्याकेट बाँकी छ?", ((TextView) last.itemView.findViewById(R.id.tv_comment)).getText().toString());

        // Reopening the thread shows what the server kept: the message last, with direction 0 and
        // the sender name taken from the Username preference.
        ArrayList<Comment> again = (ArrayList<Comment>) openThread("1").getSerializableExtra("Comments");
        Comment newest = again.get(again.size() - 1);
        assertEquals("कति प्याकेट बाँकी छ?", newest.realmGet$comment());
        assertEquals("0", newest.realmGet$direction());
        assertEquals("राम बहादुर थापा", newest.realmGet$commented_by());
    }

    @Test
    public void notLoggedInOpensLoginAndEmptyMessageIsNotSent() throws Exception {
        // With User_Id 0, a non-empty message opens LoginActivity instead of being sent.
        logIn(0, "");
        Intent intent = openThread("3");
        CommentOnProductDetaiActivity activity = Robolectric.buildActivity(CommentOnProductDetaiActivity.class, intent).setup().get();
        // An empty message starts nothing, not even the login screen.
        DetailProdcutActivityTest.click(activity.findViewById(R.id.iv_send));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.edt_comment)).setText("नमस्ते");
        DetailProdcutActivityTest.click(activity.findViewById(R.id.iv_send));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Wait.settle();
        // Settling first gives any late send time to land, so a count of zero means nothing was
        // stored.
        assertEquals(0, stored("3", "नमस्ते"));
    }

    @Test
    public void serverRefusesAnUnknownUser() throws Exception {
        // User 999 has no server record, so the send is refused with an alert and product 2's list
        // stays empty.
        logIn(999, "x");
        CommentOnProductDetaiActivity activity = Robolectric.buildActivity(CommentOnProductDetaiActivity.class, openThread("2")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_comments);
        ((EditText) activity.findViewById(R.id.edt_comment)).setText("हेलो");
        DetailProdcutActivityTest.click(activity.findViewById(R.id.iv_send));
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, stored("2", "हेलो"));
    }

    @Test
    public void logInFromTheThreadThenSend() throws Exception {
        logIn(0, "");
        CommentOnProductDetaiActivity activity = Robolectric.buildActivity(CommentOnProductDetaiActivity.class, openThread("3")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_comments);
        int before = rv.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.edt_comment)).setText("नमस्ते");
        DetailProdcutActivityTest.click(activity.findViewById(R.id.iv_send));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging in changes only the preferences; the same activity reads them on the next send,
        // so no restart is needed.
        logIn(1, "राम बहादुर थापा");
        DetailProdcutActivityTest.click(activity.findViewById(R.id.iv_send));
        Wait.until(() -> rv.getAdapter().getItemCount() == before + 1);
        assertEquals(1, stored("3", "नमस्ते"));
        // The holder is built with the item's own view type, so its layout matches the new
        // message's row before tv_name is read.
        RecyclerView.ViewHolder last = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(before));
        rv.getAdapter().bindViewHolder(last, before);
        assertEquals("राम बहादुर थापा", ((TextView) last.itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
