/*
 * Checks that a logged-in farmer can comment on another trader's post. The comment button in the
 * others list starts CommentOnKirshakByapaariActivity for result, sending a comment adds a row to
 * the server's buyer_comments list, and returning RESULT_OK makes KharidBikriActivity show the new
 * count. Helpers from BeATraderActivityTest and KharidBikriActivityTest create and log in the user
 * and find the list.
 */
package com.torlatia.krishiguru.krishakByapariMulya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatia.krishiguru.BeATrader.BeATraderActivityTest;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.ui.activity.KharidBikriActivity;
import com.torlatia.krishiguru.ui.activity.KharidBikriActivityTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CommentOnKirshakByapaariActivityTest {

    /**
     * Counts buyer_comments rows whose buyer_id, compared as a string, equals postId, since the
     * stored value need not be a String.
     */
    static int comments(String postId) {
        int n = 0;
        for (Map<String, Object> c : Wait.serverState().get("buyer_comments")) {
            if (String.valueOf(c.get("buyer_id")).equals(postId)) n++;
        }
        return n;
    }

    @Test
    public void commentOnOthersPostIsStoredAndCounted() throws Exception {
        int id = BeATraderActivityTest.newUser("farmer");
        KharidBikriActivityTest.logIn(id, "farmer");
        KharidBikriActivity activity = Robolectric.buildActivity(KharidBikriActivity.class).setup().get();
        ListView others = KharidBikriActivityTest.list(activity, false);
        Wait.until(() -> others.getAdapter().getCount() >= 1);
        String postId = ((com.torlatia.krishiguru.ui.dtos.Farmer_OtherPrice_List) others.getAdapter().getItem(0)).realmGet$id();
        // The count is taken before commenting, so the test compares against before + 1 and holds
        // even if the post already had comments.
        int before = comments(postId);

        others.getAdapter().getView(0, null, others).findViewById(R.id.tv_comment).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Wait.until(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent open = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CommentOnKirshakByapaariActivity.class.getName(), open.getComponent().getClassName());

        // The recorded intent is passed on, so the comment screen gets the same extras the list
        // activity put in it.
        CommentOnKirshakByapaariActivity comment = Robolectric.buildActivity(CommentOnKirshakByapaariActivity.class, open).setup().get();
        ListView list = comment.findViewById(R.id.lv_comments);
        assertEquals(before, list.getAdapter().getCount());
        ((EditText) comment.findViewById(R.id.edt_comment)).setText("५०० के.जी. आलु छ");
        comment.findViewById(R.id.btn_send).performClick();
        Wait.until(() -> list.getAdapter().getCount() == before + 1);
        assertEquals(before + 1, comments(postId));

        comment.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // Robolectric does not hand the result back by itself, so receiveResult delivers it to the
        // list activity. Wait.settle runs before the cell is inflated again and its text is
        // compared with the formatted count string.
        shadow.receiveResult(open, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        Wait.settle();
        TextView count = others.getAdapter().getView(0, null, others).findViewById(R.id.tv_comment);
        assertEquals(activity.getString(R.string.trade_comments_count, before + 1), count.getText().toString());
    }
}
