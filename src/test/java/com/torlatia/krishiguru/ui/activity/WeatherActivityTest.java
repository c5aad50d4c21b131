/*
 * Checks the weather screen under Robolectric for three cases: a launch from the dashboard,
 * forecasts for two places, and a bad location. Each test first writes latitude and longitude into
 * SharedPreference, then builds WeatherActivity. It then waits for the asynchronous load, either
 * the three day fragments, a non-null location or the error dialog. The results are read from the
 * views and from the static WeatherActivity.forecasts, which holds whatever the most recent load
 * left there.
 */
package com.torlatia.krishiguru.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.Weather.WeatherResponse;
import com.torlatia.krishiguru.WeatherFragment.WeatherFragmentDay1;
import com.torlatia.krishiguru.WeatherFragment.WeatherFragmentDay2;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /** From the home entry: 3 day tabs for the stored location; each day's first slot is the headline, the rest listed. */
    @Test
    public void homeEntryShowsThreeDaysForTheUsersPlace() throws Exception {
        // The coordinates go in before the dashboard is built, so they are already stored when the
        // weather screen starts.
        setLocation("29.27", "82.18");
        DashBoardActivity home = Robolectric.setupActivity(DashBoardActivity.class);
        home.findViewById(R.id.btn_home_weather).performClick();
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The day fragments are only added once the forecast has loaded, so three attached
        // fragments mark the end of loading.
        Wait.until(() -> weather.getSupportFragmentManager().getFragments().size() == 3);

        TabLayout tabs = weather.findViewById(R.id.tabs_weather);
        assertEquals(3, tabs.getTabCount());
        // Tab index 1 is the second day, tomorrow.
        assertEquals("भोलि", tabs.getTabAt(1).getText().toString());
        View today = fragment(weather, WeatherFragmentDay1.class).getView();
        // forecasts is static, so it reflects the load this activity just waited for.
        WeatherResponse.WeatherData first = WeatherActivity.forecasts.today.get(0);
        assertEquals("जुम्ला", text(today, R.id.tv_location));
        assertEquals(first.temperature + " ℃", text(today, R.id.todayTemperature));
        // The view with the pressure id is expected to show rain in millimetres.
        assertEquals("Rain: " + first.rain + " mm", text(today, R.id.tvPressure));
        // The headline slot is not repeated in the list, so a day of n slots gives n - 1 rows.
        assertEquals(WeatherActivity.forecasts.today.size() - 1, ((RecyclerView) today.findViewById(R.id.rvWeather)).getAdapter().getItemCount());

        View tomorrow = fragment(weather, WeatherFragmentDay2.class).getView();
        assertEquals("12:00 AM", text(tomorrow, R.id.tvTodayDateTime));
        // Seven rows plus the headline slot means tomorrow has eight slots.
        assertEquals(7, ((RecyclerView) tomorrow.findViewById(R.id.rvWeather)).getAdapter().getItemCount());
        // Tomorrow's first slot starts at midnight on Nepal's calendar date, whatever the zone of
        // the machine running the test.
        assertEquals(LocalDate.now(ZoneId.of("Asia/Kathmandu")).plusDays(1) + " 00:00:00", WeatherActivity.forecasts.tomorrow.get(0).dateTime);
    }

    /** The forecast is computed for the place: the high mountains are far colder than the Terai on the same days. */
    @Test
    public void forecastFollowsTheLocation() throws Exception {
        setLocation("26.45", "87.27");
        assertEquals("विराटनगर", open().location);
        // The average is taken before the next open(), because that call replaces the static
        // forecasts.
        double terai = average(WeatherActivity.forecasts.tomorrow);
        setLocation("29.27", "82.18");
        assertEquals("जुम्ला", open().location);
        // Birātnagar's mean for tomorrow must beat Jumla's by more than 10 degrees.
        assertTrue(terai - average(WeatherActivity.forecasts.tomorrow) > 10);
    }

    /** A location the server cannot read gives its message and no day tabs. */
    @Test
    public void unknownLocationShowsTheServersMessage() throws Exception {
        setLocation("abc", "85.3");
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // ProgressDialog is itself an AlertDialog, so the loading dialog is skipped until the real
        // message dialog is the latest one.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Location not known: lat and lng are required",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A null adapter shows that no day pages were built.
        assertNull(((ViewPager) weather.findViewById(R.id.viewpager_weather)).getAdapter());
    }

    private static void setLocation(String lat, String lng) {
        // Writes through the application context, so any activity built afterwards reads the same
        // values; both are stored as strings.
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setKeyValues("Latitude", lat);
        prefs.setKeyValues("Longitude", lng);
    }

    private static WeatherActivity open() throws Exception {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // location becomes non-null once the forecast has loaded.
        Wait.until(() -> weather.location != null);
        return weather;
    }

    private static double average(List<WeatherResponse.WeatherData> slots) {
        double sum = 0;
        for (WeatherResponse.WeatherData w : slots) sum += w.temperature;
        // An empty list gives NaN, since 0.0 / 0 is not an error for doubles.
        return sum / slots.size();
    }

    private static Fragment fragment(WeatherActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // Returns the first attached fragment of the given class; if none is attached the test
        // fails with the class name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
