/*
 * Robolectric tests of the product detail screen. Opening product 1 must raise its stored view
 * count by one and show its title, struck-through initial price, final price and seller. Its
 * video, image, call and buy controls must start the player, show a fragment, dial the seller and
 * show a toast. open starts the screen with an id extra and returns once the title is filled,
 * views reads view_count back from the server state, and click idles the main looper after a click
 * so the next bound view takes its click. Product 2 checks that the video block is hidden.
 */
package com.torlatia.krishiguru.productDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.ui.activity.PlayVideoActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailProdcutActivityTest {

    /** Clicks a ButterKnife-bound view and lets its debouncer re-arm, so the next click counts. */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns only once the title view has text, so the fields the tests read come from the loaded
     * product rather than the empty layout.
     */
    static DetailProdcutActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailProdcutActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", "…");
        DetailProdcutActivity activity = Robolectric.buildActivity(DetailProdcutActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        Wait.until(() -> title.getText().length() > 0);
        return activity;
    }

    /**
     * Ids are compared as strings, so numeric and text ids in the table both match; -1 for an
     * unknown id makes the count check fail instead of throwing.
     */
    static long views(String id) {
        for (Map<String, Object> p : Wait.serverState().get("kinmel_products")) {
            if (String.valueOf(p.get("id")).equals(id)) return Long.parseLong(String.valueOf(p.get("view_count")));
        }
        return -1;
    }

    @Test
    public void showsProductPlaysVideoShowsImageCallsSellerAndBuyToasts() throws Exception {
        // Read before opening, since loading the screen is what is expected to add exactly one
        // view.
        long before = views("1");
        DetailProdcutActivity activity = open("1");
        assertEquals(before + 1, views("1"));
        assertEquals("हाइब्रिड गोलभेडा बीउ", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TextView initial = activity.findViewById(R.id.intialPriceValue);
        assertEquals("350 प्रति प्याकेट", initial.getText().toString());
        assertTrue((initial.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("300 प्रति प्याकेट", ((TextView) activity.findViewById(R.id.finalPriceValue)).getText().toString());
        assertEquals("कृषि बीउ भण्डार", ((TextView) activity.findViewById(R.id.sellerValue)).getText().toString());

        activity.findViewById(R.id.video).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("kinmel0001", video.getStringExtra("videoId"));
        // The player is built from the very intent the click started, so the embed URL checked
        // below is derived from the videoId extra.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, video).setup().get();
        assertEquals("https://www.youtube.com/embed/kinmel0001",
                shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());

        activity.findViewById(R.id.image).performClick();
        // Fragment commits run later, so the pending transaction is executed before the fragment
        // is looked up by its tag.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("sad"));

        click(activity.findViewById(R.id.ll_call));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9801000011", dial.getData().toString());

        click(activity.findViewById(R.id.ll_buy));
        assertEquals("याे सेवा चाँडै उपलब्ध हनेछ ।", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productWithoutVideoHidesTheVideo() throws Exception {
        DetailProdcutActivity activity = open("2");
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.rlVideo).getVisibility());
    }
}
