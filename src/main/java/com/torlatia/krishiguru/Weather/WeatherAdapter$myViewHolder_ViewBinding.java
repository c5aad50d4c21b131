/*
 * Fills the six view fields of a WeatherAdapter.myViewHolder from the row view it is given, and
 * nulls them in unbind. The holder's constructor reaches this through ButterKnife.bind, once for
 * each row it creates.
 */
package com.torlatia.krishiguru.Weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class WeatherAdapter$myViewHolder_ViewBinding implements Unbinder {
  private WeatherAdapter.myViewHolder target;

  public WeatherAdapter$myViewHolder_ViewBinding(WeatherAdapter.myViewHolder target, View source) {
    this.target = target;

    // The holder's fields have package visibility, which lets this class assign them directly.
    // Each lookup fails with the quoted description if its id is missing.
    target.tvTodayDateTime = Utils.findRequiredViewAsType(source, R.id.tvTodayDateTime, "field 'tvTodayDateTime'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressure'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidity'", TextView.class);
    target.todayTemperature = Utils.findRequiredViewAsType(source, R.id.todayTemperature, "field 'todayTemperature'", TextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
    target.todayPrediction = Utils.findRequiredViewAsType(source, R.id.todayPrediction, "field 'todayPrediction'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherAdapter.myViewHolder target = this.target;
    // A second unbind on the same instance throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodayDateTime = null;
    target.tvPressure = null;
    target.tvHumidity = null;
    target.todayTemperature = null;
    target.ivWeather = null;
    target.todayPrediction = null;
  }
}
