/*
 * Connects the annotated view fields of WeatherFragmentDay2 to the views of an inflated layout and
 * later disconnects them. The constructor resolves each field by id inside source, so the layout
 * must contain all nine views with matching types. unbind sets those fields back to null, and a
 * second call on the same binding is rejected.
 */
package com.torlatia.krishiguru.WeatherFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class WeatherFragmentDay2_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it becomes null after unbind, and that null is how a repeat call is
   * detected.
   */
  private WeatherFragmentDay2 target;

  public WeatherFragmentDay2_ViewBinding(WeatherFragmentDay2 target, View source) {
    this.target = target;

    // Throws if the id is missing or the found view is not of the requested class; the quoted text
    // identifies the field in the error.
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tvTodayDateTime = Utils.findRequiredViewAsType(source, R.id.tvTodayDateTime, "field 'tvTodayDateTime'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressure'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidity'", TextView.class);
    target.todayTemperature = Utils.findRequiredViewAsType(source, R.id.todayTemperature, "field 'todayTemperature'", TextView.class);
    // The order of these assignments does not matter, because each lookup is independent of the
    // others.
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
    target.todayPrediction = Utils.findRequiredViewAsType(source, R.id.todayPrediction, "field 'todayPrediction'", TextView.class);
    target.rvWeather = Utils.findRequiredViewAsType(source, R.id.rvWeather, "field 'rvWeather'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    WeatherFragmentDay2 target = this.target;
    // Refuses a second unbind, since the fields were already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the references lets the old view tree be collected while the fragment instance
    // remains.
    target.tv_location = null;
    target.tvTodayDateTime = null;
    target.tvPressure = null;
    target.tvHumidity = null;
    target.todayTemperature = null;
    target.ivWeather = null;
    target.todayPrediction = null;
    target.rvWeather = null;
    target.nestedScrollView = null;
  }
}
