/*
 * Opens the news list from the home screen's news button and pages through until every item has
 * loaded. It then opens the first row's story and checks its title and text.
 */
package com.torlatia.krishiguru.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    /** Opens the news from the home tab: both pages of the 12 stored items arrive, none skipped; a row opens its story. */
    @Test
    public void newsPagesAndOpensStory() throws Exception {
        DashBoardActivity home = Robolectric.setupActivity(DashBoardActivity.class);
        home.findViewById(R.id.btn_home_news).performClick();
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rv = list.findViewById(R.id.newList);
        // Each poll scrolls to the last item so the list asks for the next page; polling ends when
        // 12 items are loaded and position 11 has view type 2.
        Wait.until(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return rv.getAdapter().getItemCount() == 12 && rv.getAdapter().getItemViewType(11) == 2;
        });
        // Settling and then checking the count again shows that no further page or duplicate is
        // appended after the last one.
        Wait.settle();
        assertEquals(12, rv.getAdapter().getItemCount());

        // Position 0 was scrolled away, so it is scrolled back and laid out first; otherwise
        // findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(0);
        Wait.settle();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent story = shadowOf(list).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, story).setup().get();
        assertEquals("धानको नयाँ जात सार्वजनिक", ((TextView) detail.findViewById(R.id.tv_article_title)).getText().toString());
        // tvDescription is read straight from the activity's field.
        assertTrue(detail.tvDescription.getText().toString().contains("कृषि समाचारको विस्तृत विवरण"));
    }
}
