/*
 * Connects PrathamiktaActivity's bound fields to the views in its layout and routes clicks on the
 * update button to onUpdate; ButterKnife.bind in onCreate constructs it. unbind reverses all of
 * this by clearing the fields and the button listener, and it may be called only once.
 */
package com.torlatia.krishiguru.prathamiktaBadalnuhosh;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class PrathamiktaActivity_ViewBinding implements Unbinder {
  private PrathamiktaActivity target;

  private View btnUpdateView;

  /**
   * Uses the window's decor view as the root for every lookup, so the content view must already be
   * set.
   */
  public PrathamiktaActivity_ViewBinding(PrathamiktaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrathamiktaActivity_ViewBinding(final PrathamiktaActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type, and the message names
    // the field.
    target.spTraderType = Utils.findRequiredViewAsType(source, R.id.sp_trader_type, "field 'spTraderType'", Spinner.class);
    target.spMarketName = Utils.findRequiredViewAsType(source, R.id.sp_market_name, "field 'spMarketName'", Spinner.class);
    target.spDistrict = Utils.findRequiredViewAsType(source, R.id.sp_disctict, "field 'spDistrict'", Spinner.class);
    target.gvCrops = Utils.findRequiredViewAsType(source, R.id.gv_crops, "field 'gvCrops'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    // ButterKnife's debouncing listener ignores further clicks until the first one has been
    // handled, so a quick double tap calls onUpdate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpdate();
      }
    });
    target.tvCropListTitle = Utils.findRequiredViewAsType(source, R.id.tv_croplist_title, "field 'tvCropListTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PrathamiktaActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spTraderType = null;
    target.spMarketName = null;
    target.spDistrict = null;
    target.gvCrops = null;
    target.btnUpdate = null;
    target.tvCropListTitle = null;

    // Removing the listener drops the button's reference to this binding and, through it, to the
    // activity.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
