/*
 * Fetches a three-day forecast for the user's coordinates and turns it into a three-tab pager, one
 * tab per day. onCreate finds the views, builds the progress dialog and then calls getWeather.
 * getWeather reads the coordinates and user id from SharedPreference, shows the dialog, runs the
 * request on an io thread and handles the reply on the main thread. On success it stores location
 * and the static forecasts, then attaches DayTabAdapter and links the tabs. If the body is missing
 * or the request fails, it shows an alert and the pager stays empty.
 */
package com.torlatia.krishiguru.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Weather.WeatherResponse;
import com.torlatia.krishiguru.WeatherFragment.WeatherFragmentDay1;
import com.torlatia.krishiguru.WeatherFragment.WeatherFragmentDay2;
import com.torlatia.krishiguru.WeatherFragment.WeatherFragmentDay3;
import com.torlatia.krishiguru.dashboard.DashBoardFragment;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.retrofit.ApiClient;
import com.torlatia.krishiguru.retrofit.ApiInterface;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 3-day weather for the user's location (stored at login, else the default one). The day tabs are
 * set up only once the forecast has arrived, because the day fragments read location and forecasts.
 */
public class WeatherActivity extends AppCompatActivity {

    /**
     * Static, so other classes can read it without a reference to this activity. Each successful
     * reply overwrites it, and it keeps the last value after the activity has finished.
     */
    public static WeatherResponse.Forecasts forecasts;
    /**
     * Place name from the reply; it stays null until a reply with data arrives.
     */
    public String location;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        getSupportActionBar().setTitle(R.string.weather_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.viewpager_weather);
        tabLayout = findViewById(R.id.tabs_weather);
        progressDialog = new CustomProgressDialog(this);
        // Called last because both callbacks use viewPager, tabLayout and progressDialog, which
        // must already be assigned.
        getWeather();
    }

    private void getWeather() {
        SharedPreference sharedPreference = new SharedPreference(this);
        String lat = sharedPreference.getStringValues("Latitude");
        String lng = sharedPreference.getStringValues("Longitude");
        // If either stored coordinate is empty, both are replaced by the dashboard's pair, so a
        // stored latitude is never sent with a fallback longitude.
        if (lat.isEmpty() || lng.isEmpty()) {
            lat = DashBoardFragment.lat;
            lng = DashBoardFragment.lon;
        }
        // Shown before the request. Each callback hides it first, so it closes whether the call
        // succeeds or fails.
        progressDialog.showpd(getString(R.string.please_wait));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The stored int user id is sent as text. subscribeOn moves the network call onto an io
        // thread, and observeOn brings both callbacks back to the main thread so they can touch
        // views.
        apiInterface.getWeather(String.valueOf(sharedPreference.getIntValues("User_Id")), "YOUR_API_KEY", lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weatherResponse -> {
                    progressDialog.hidepd();
                    // A reply without data or without forecasts shows the server's message and
                    // returns before any adapter is set, so no tabs appear.
                    if (weatherResponse.data == null || weatherResponse.data.forecasts == null) {
                        new Alerts(this).showErrorAlert(weatherResponse.code.message);
                        return;
                    }
                    location = weatherResponse.data.location;
                    // Assigned before the adapter is set, so the day fragments that the adapter
                    // creates find the values already in place.
                    forecasts = weatherResponse.data.forecasts;
                    viewPager.setAdapter(new DayTabAdapter());
                    // A limit of 2 with three pages keeps all three fragments alive once they are
                    // built, so swiping between days does not rebuild them.
                    viewPager.setOffscreenPageLimit(2);
                    // Creates one tab per adapter page and takes each label from getPageTitle.
                    tabLayout.setupWithViewPager(viewPager);
                }, throwable -> {
                    progressDialog.hidepd();
                    // Every error is reported as a lost connection, whatever its cause.
                    new Alerts(this).showErrorAlert(getString(R.string.no_internet_connection));
                });
    }

    /**
     * Inner class so it can use the activity's getSupportFragmentManager and getString. Its page
     * count comes from titles, while getItem maps positions by hand, so the two must change
     * together.
     */
    private class DayTabAdapter extends FragmentPagerAdapter {
        private final int[] titles = {R.string.weather_today, R.string.weather_tomorrow, R.string.weather_day_after_tomorrow};

        DayTabAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) return new WeatherFragmentDay1();
            if (position == 1) return new WeatherFragmentDay2();
            // Every position other than 0 and 1 gets the third day, so position 2 and anything
            // beyond it land here.
            return new WeatherFragmentDay3();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions below getCount are requested, so position always indexes titles.
            return getString(titles[position]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
