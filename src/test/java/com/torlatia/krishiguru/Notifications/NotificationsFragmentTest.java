/*
 * Robolectric tests for the notifications tab on the dashboard. openTab stores a user id, selects
 * tab 1 and returns the fragment in the container. One test first makes a like through the
 * server's HTTP call, so user 1 has a notification to show. The other opens the tab for a user
 * with none and checks the empty-state message.
 */
package com.torlatia.krishiguru.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    private static NotificationsFragment openTab(int userId) throws Exception {
        new SharedPreference(RuntimeEnvironment.getApplication()).setKeyValues("User_Id", userId);
        DashBoardActivity home = Robolectric.setupActivity(DashBoardActivity.class);
        TabLayout tabs = home.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        Wait.settle();
        // The fragment sits in R.id.container after the tab switch; the cast fails if another
        // fragment is shown.
        return (NotificationsFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void someoneLikesMyQuestion() throws Exception {
        // user 3 likes question 1 of user 1, through the stand-in's like call
        try (InputStream in = new URL("http://api.agriforum.example/api/v3/question/1/like?apikey=YOUR_API_KEY&user_id=3").openStream()) {
            // The response is read to the end so the like is stored before the tab loads
            // notifications.
            in.readAllBytes();
        }
        // User 1 owns the liked question, so user 1 receives the notification.
        NotificationsFragment tab = openTab(1);
        Wait.until(() -> !tab.swipeRefreshLayout.isRefreshing());
        assertEquals(View.GONE, tab.tvNoNotifiations.getVisibility());
        tab.rvNotifications.scrollToPosition(0);
        // Scrolling to the top and waiting again makes sure the holder at position 0 is bound
        // before it is read.
        Wait.settle();
        TextView msg = tab.rvNotifications.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_msg);
        assertTrue(msg.getText().toString().contains("liked your question: गहुँको पात पहेंलो भयो"));
    }

    @Test
    public void noNotificationsShowsMessage() throws Exception {
        // User 9 has no notifications in the test data, so the empty message shows and the list
        // has no items.
        NotificationsFragment tab = openTab(9);
        Wait.until(() -> !tab.swipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, tab.tvNoNotifiations.getVisibility());
        assertEquals(0, tab.rvNotifications.getAdapter().getItemCount());
    }
}
