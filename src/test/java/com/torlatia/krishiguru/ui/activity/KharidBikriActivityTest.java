/*
 * Robolectric tests of the buy and sell screen and its dashboard cards: filtering others' posts by
 * crop and by the district chosen in the location popup, home cards that open the screen, a
 * recycled card that must drop an old photo, and the own-posts tab after the activity is
 * recreated. list picks the ListView inside one of the screen's two price fragments, crop reads a
 * row's product name, select picks a spinner entry by its text, and click forces ButterKnife's
 * debounce flag on before clicking.
 */
package com.torlatia.krishiguru.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.ui.dtos.Farmer_OtherPrice_List;
import com.torlatia.krishiguru.ui.fragment.PopupScreenFragment;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KharidBikriActivityTest {

    /**
     * Writes the login flag, user id and user type into the preferences the screens read.
     */
    public static void logIn(int userId, String userType) {
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setKeyValues("IS_LOGIN", 1);
        prefs.setKeyValues("User_Id", userId);
        prefs.setKeyValues("UserType", userType);
    }

    /**
     * Clicks a view bound by ButterKnife. Its debounce flag is static and stays off when an earlier
     * test ended before the main looper ran the post that turns it back on.
     */
    public static void click(View view) throws Exception {
        // The field is static, so the reflective write takes null as its target; unlike the
        // looper-idling helpers in other tests, no posted task has to run before the next click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
    }

    public static ListView list(KharidBikriActivity activity, boolean mine) {
        // mine selects myPriceFragment and its myList, otherwise otherPriceFragment and its
        // otherList; the fragment's view must already exist, as it does after setup.
        return (mine ? activity.myPriceFragment : activity.otherPriceFragment).getView()
                .findViewById(mine ? R.id.myList : R.id.otherList);
    }

    public static String crop(ListView list, int row) {
        // Assumes the adapter holds Farmer_OtherPrice_List rows; any other item type fails the
        // cast.
        return ((Farmer_OtherPrice_List) list.getAdapter().getItem(row)).getProductName();
    }

    public static void select(Spinner spinner, String text) throws InterruptedException {
        // Needs at least two entries before searching, and matches items by toString, so the
        // adapter's item type only has to print the shown text; no match throws.
        Wait.until(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        Wait.settle(); // the new adapter's own selection callback first, as a person would see it
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i, false); // as a tap: the listener runs once, from layout
                Wait.settle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void othersPostsFilteredByCropAndDistrict() throws Exception {
        logIn(1, "farmer");
        KharidBikriActivity activity = Robolectric.buildActivity(KharidBikriActivity.class).setup().get();
        ListView others = list(activity, false);
        Wait.until(() -> others.getAdapter().getCount() >= 2);

        select(activity.findViewById(R.id.sp_crop), "गोलभेडा");
        // The crop filter alone leaves one post, of the chosen crop.
        Wait.until(() -> others.getAdapter().getCount() == 1);
        assertEquals("गोलभेडा", crop(others, 0));

        activity.findViewById(R.id.tv_location).performClick();
        Wait.settle();
        // After each click the popup is fetched again by its tag, so the test never reuses the
        // earlier reference.
        PopupScreenFragment popup = (PopupScreenFragment) activity.getSupportFragmentManager().findFragmentByTag("location");
        select(popup.getView().findViewById(R.id.spinnerZone), "मेची");
        select(popup.getView().findViewById(R.id.spinnerDistrict), "झापा");
        // The first district has no matching post, and the chosen district's name replaces the
        // location text.
        Wait.until(() -> others.getAdapter().getCount() == 0);
        assertEquals("झापा", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        activity.findViewById(R.id.tv_location).performClick();
        Wait.settle();
        popup = (PopupScreenFragment) activity.getSupportFragmentManager().findFragmentByTag("location");
        select(popup.getView().findViewById(R.id.spinnerZone), "बागमती");
        select(popup.getView().findViewById(R.id.spinnerDistrict), "काठमाडौं");
        Wait.until(() -> others.getAdapter().getCount() == 1);
        assertEquals("गोलभेडा", crop(others, 0));
        assertEquals("काठमाडौं", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        // The own-posts list for user 1 stays empty throughout.
        assertEquals(0, list(activity, true).getAdapter().getCount());
    }

    @Test
    public void homeShowsPostCardsThatOpenBuySellScreen() throws Exception {
        logIn(1, "farmer");
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.rv_kharid_bikri);
        Wait.until(() -> cards.getAdapter() != null && cards.findViewHolderForAdapterPosition(0) != null);
        // The first card must be the expected crop with the buy tag, and tapping it opens the buy
        // and sell screen.
        assertEquals(true, cards.getAdapter().getItemCount() >= 2);
        TextView name = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName);
        assertEquals("आलु", name.getText().toString());
        assertEquals("खरिद", ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTag)).getText().toString());

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(KharidBikriActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeCardWithoutPhotoShowsNoneInARecycledRow() throws Exception {
        logIn(1, "farmer");
        synchronized (Wait.serverState()) { // tomato, the second post, has no photo
            // Crop 2's image is blanked under the server state's lock before the dashboard loads.
            Wait.serverState().get("crops").stream().filter(c -> "2".equals(String.valueOf(c.get("id")))).findFirst().get().put("image", "");
        }
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.rv_kharid_bikri);
        Wait.until(() -> cards.getAdapter() != null && cards.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = cards.findViewHolderForAdapterPosition(0);
        ImageView photo = row.itemView.findViewById(R.id.ivPhoto);
        // Waiting for row 0's photo to load first means the rebind below starts from a holder that
        // has an image.
        Wait.until(() -> photo.getDrawable() != null);
        // Binding position 1 into that holder must clear the image, not leave the first post's
        // photo.
        cards.getAdapter().bindViewHolder(row, 1); // the potato row recycled for the tomato post
        Wait.settle();
        assertEquals(null, photo.getDrawable());
    }

    @Test
    public void ownPostsTabKeepsItsListAfterRotation() throws Exception {
        logIn(1, "farmer");
        ActivityController<KharidBikriActivity> controller = Robolectric.buildActivity(KharidBikriActivity.class).setup();
        Wait.until(() -> list(controller.get(), false).getAdapter().getCount() >= 2);
        // recreate rebuilds the activity as on rotation; the list is loaded first so the rebuilt
        // screen starts from filled fragments.
        KharidBikriActivity activity = controller.recreate().get();
        ((TabLayout) activity.findViewById(R.id.tabs_kharid_bikri)).getTabAt(1).select();
        Wait.settle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the second page's fragment; it must show myList and hide otherList.
        View mine = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_kharid_bikri + ":1").getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.myList).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.otherList).getVisibility());
    }
}
