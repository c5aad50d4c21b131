/*
 * Connects BeATraderActivity's fields to their views by id and routes clicks on btn_save to
 * onSaveClicked. The one-argument constructor searches the activity's decor view. unbind clears
 * the fields and the click listener, and it can run only once per binding.
 */
package com.torlatia.krishiguru.BeATrader;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class BeATraderActivity_ViewBinding implements Unbinder {
  private BeATraderActivity target;

  private View viewBtnSave;

  public BeATraderActivity_ViewBinding(BeATraderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BeATraderActivity_ViewBinding(final BeATraderActivity target, View source) {
    this.target = target;

    View view;
    target.spTraderType = Utils.findRequiredViewAsType(source, R.id.sp_trader_type, "field 'spTraderType'", Spinner.class);
    target.spMarketName = Utils.findRequiredViewAsType(source, R.id.sp_market_name, "field 'spMarketName'", Spinner.class);
    target.spDistrict = Utils.findRequiredViewAsType(source, R.id.sp_disctict, "field 'spDistrict'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    // The debouncing listener guards against repeated rapid clicks, so a quick double tap should
    // not start two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClicked();
      }
    });
  }

  @Override public void unbind() {
    BeATraderActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spTraderType = null;
    target.spMarketName = null;
    target.spDistrict = null;
    target.btnSave = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
