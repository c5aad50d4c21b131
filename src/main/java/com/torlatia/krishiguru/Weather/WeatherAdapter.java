/*
 * Shows weather readings as RecyclerView rows. Each row inflates item_weather, and binding copies
 * the time, rain, humidity, temperature, description and icon of one WeatherData into it. Rows are
 * offset by one, so the list's first entry is never displayed and the row count is the list size
 * minus one. The adapter keeps the caller's list object itself, so later changes to that list
 * appear only after the adapter is notified.
 */
package com.torlatia.krishiguru.Weather;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.CommonMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Activity mActivity;
    ArrayList<WeatherResponse.WeatherData> listWeather;

    public WeatherAdapter(Activity activity, ArrayList<WeatherResponse.WeatherData> listWeathers)
    {
        mActivity = activity;
        listWeather = listWeathers;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with attachToRoot false lets RecyclerView add the cell itself while still
        // applying the parent's layout params.
        View cell = LayoutInflater.from(mActivity).inflate(R.layout.item_weather, parent, false);
        return new myViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof myViewHolder)
        {
            myViewHolder viewHolder = (myViewHolder) holder;

            // Row position p reads element p+1. With 8 readings, row 0 shows element 1 and the
            // last row, 6, shows element 7.
            viewHolder.tvTodayDateTime.setText(CommonMethods.convertDateIntoTime(listWeather.get(position+1).dateTime));
            viewHolder.tvPressure.setText("rain: "+listWeather.get(position+1).rain+" mm");
            viewHolder.tvHumidity.setText("Humidity: "+listWeather.get(position+1).humidity+"%");
            viewHolder.todayTemperature.setText(listWeather.get(position+1).temperature + " ℃");
            viewHolder.todayPrediction.setText(listWeather.get(position+1).weatherDescription);
            // Picasso loads the icon asynchronously, scales it to 500 by 500 pixels and sets it on
            // the holder's image view.
            Picasso.with(mActivity).load(listWeather.get(position+1).icon)
                    .resize(500, 500)
                    .into(viewHolder.ivWeather);
        }
    }

    @Override
    public int getItemCount() {
        // One less than the list size, matching the position+1 offset used when binding; an
        // empty list gives no rows rather than -1.
        return Math.max(listWeather.size()-1, 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class myViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvTodayDateTime)
        TextView tvTodayDateTime;
        @BindView(R.id.tvPressure)
        TextView tvPressure;
        @BindView(R.id.tvHumidity)
        TextView tvHumidity;
        @BindView(R.id.todayTemperature)
        TextView todayTemperature;
        @BindView(R.id.ivWeather)
        ImageView ivWeather;
        @BindView(R.id.todayPrediction)
        TextView todayPrediction;
        public myViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
