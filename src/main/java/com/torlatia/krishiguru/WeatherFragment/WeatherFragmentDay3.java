/*
 * Shows one forecast day taken from the shared static dayAfterTomorrow list of
 * WeatherActivity.forecasts, with the host activity's location on top. The first entry of the list
 * supplies the headline: time, rain, humidity, temperature, description and icon. Every entry of
 * the list is also listed in a vertical RecyclerView. onAttach stores the host and onCreateView
 * binds the views before onViewCreated reads either of them, because the Fragment lifecycle calls
 * these methods in that order.
 */
package com.torlatia.krishiguru.WeatherFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Weather.WeatherAdapter;
import com.torlatia.krishiguru.helpers.CommonMethods;
import com.torlatia.krishiguru.ui.activity.WeatherActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WeatherFragmentDay3 extends Fragment {

    /**
     * Host activity stored in onAttach; it is used only for its location text.
     */
    private WeatherActivity mActivity;

    @BindView(R.id.tv_location)
    TextView tv_location;

    @BindView(R.id.tvTodayDateTime)
    TextView tvTodayDateTime;

    @BindView(R.id.tvPressure)
    TextView tvPressure;

    @BindView(R.id.tvHumidity)
    TextView tvHumidity;

    @BindView(R.id.todayTemperature)
    TextView todayTemperature;

    @BindView(R.id.todayPrediction)
    TextView todayPrediction;

    @BindView(R.id.ivWeather)
    ImageView ivWeather;

    @BindView(R.id.rvWeather)
    RecyclerView rvWeather;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        // Assigns the @BindView fields from the new view; onViewCreated would see null fields if
        // this step were skipped.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_location.setText(mActivity.location);
        // The headline reads entry 0 of the dayAfterTomorrow list throughout, so that list needs
        // at least one entry before this view is created.
        tvTodayDateTime.setText(CommonMethods.convertDateIntoTime(WeatherActivity.forecasts.dayAfterTomorrow.get(0).dateTime));
        // Rainfall is written into the view bound as tvPressure; a rain value of 1.2 is shown as
        // "Rain: 1.2 mm".
        tvPressure.setText("Rain: " + WeatherActivity.forecasts.dayAfterTomorrow.get(0).rain + " mm");
        tvHumidity.setText("Humidity: " + WeatherActivity.forecasts.dayAfterTomorrow.get(0).humidity + "%");
        // The temperature is appended with a degree Celsius sign, so a value of 30 is shown as "30
        // ℃".
        todayTemperature.setText(WeatherActivity.forecasts.dayAfterTomorrow.get(0).temperature + " ℃");
        todayPrediction.setText(WeatherActivity.forecasts.dayAfterTomorrow.get(0).weatherDescription);

        // Picasso downloads the icon off the main thread and resizes it to 500 by 500 pixels
        // before placing it in ivWeather.
        Picasso.with(getActivity()).load(WeatherActivity.forecasts.dayAfterTomorrow.get(0).icon).resize(500, 500).into(ivWeather);

        rvWeather.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Passes the entire list, headline entry included, to the adapter; the cast needs the list
        // to be an ArrayList at runtime.
        WeatherAdapter adapter = new WeatherAdapter(getActivity(), (ArrayList) WeatherActivity.forecasts.dayAfterTomorrow);
        rvWeather.setAdapter(adapter);
        // Turns off the list's own nested scrolling so that the surrounding NestedScrollView moves
        // the headline and the list together.
        rvWeather.setNestedScrollingEnabled(false);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting fails with ClassCastException if the hosting activity is not a WeatherActivity.
        mActivity = (WeatherActivity) context;
    }
}
