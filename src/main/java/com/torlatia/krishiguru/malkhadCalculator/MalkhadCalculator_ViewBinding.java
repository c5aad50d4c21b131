/*
 * Looks up the malkhad calculator screen's views under the given root and stores them in the
 * MalkhadCalculator's fields. The lookups cover the crop and system spinners, the ropani and aana
 * inputs, the calculate button and the result views. The calculate button is the only view that
 * gets a listener, and a click on it calls doCalculate. unbind nulls every stored field and
 * removes that listener, and it may run only once.
 */
package com.torlatia.krishiguru.malkhadCalculator;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class MalkhadCalculator_ViewBinding implements Unbinder {
  private MalkhadCalculator target;

  private View viewBtnCalculate;

  public MalkhadCalculator_ViewBinding(MalkhadCalculator target) {
    // The decor view is the root, so setContentView must already have run on the activity before
    // this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  public MalkhadCalculator_ViewBinding(final MalkhadCalculator target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the named
    // class. The bound layout must therefore contain all of these views with matching types.
    target.tvMalkhadTitle = Utils.findRequiredViewAsType(source, R.id.tv_malkhad_title, "field 'tvMalkhadTitle'", TextView.class);
    // This id comes from com.facebook.R, not the app's own R, so the layout's scroll view must use
    // that identifier.
    target.scrollView = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.spCrop = Utils.findRequiredViewAsType(source, R.id.sp_crop, "field 'spCrop'", Spinner.class);
    target.spSystem = Utils.findRequiredViewAsType(source, R.id.sp_system, "field 'spSystem'", Spinner.class);
    target.edtRopani = Utils.findRequiredViewAsType(source, R.id.edt_ropani, "field 'edtRopani'", EditText.class);
    target.tvRopani = Utils.findRequiredViewAsType(source, R.id.tv_ropani, "field 'tvRopani'", TextView.class);
    target.edtAana = Utils.findRequiredViewAsType(source, R.id.edt_aana, "field 'edtAana'", EditText.class);
    target.tvAana = Utils.findRequiredViewAsType(source, R.id.tv_aana, "field 'tvAana'", TextView.class);
    // The button is looked up as a plain View first. The view is then cast to Button for the field
    // and kept separately for unbind.
    view = Utils.findRequiredView(source, R.id.btn_calculate, "field 'btnCalculate' and method 'doCalculate'");
    target.btnCalculate = Utils.castView(view, R.id.btn_calculate, "field 'btnCalculate'", Button.class);
    viewBtnCalculate = view;
    // Debounced: a second click before the listener's main-thread reset is dropped, so doCalculate
    // runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCalculate();
      }
    });
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvCompost = Utils.findRequiredViewAsType(source, R.id.tv_compost, "field 'tvCompost'", TextView.class);
    target.tvDap = Utils.findRequiredViewAsType(source, R.id.tv_dap, "field 'tvDap'", TextView.class);
    target.tvUrea = Utils.findRequiredViewAsType(source, R.id.tv_urea, "field 'tvUrea'", TextView.class);
    target.tvPotas = Utils.findRequiredViewAsType(source, R.id.tv_postas, "field 'tvPotas'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MalkhadCalculator target = this.target;
    // Because target is cleared next, calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means that any use of them on the screen after unbind throws a
    // NullPointerException.
    target.tvMalkhadTitle = null;
    target.scrollView = null;
    target.spCrop = null;
    target.spSystem = null;
    target.edtRopani = null;
    target.tvRopani = null;
    target.edtAana = null;
    target.tvAana = null;
    target.btnCalculate = null;
    target.tvResult = null;
    target.tvCompost = null;
    target.tvDap = null;
    target.tvUrea = null;
    target.tvPotas = null;
    target.tvRemarks = null;
    target.tvSource = null;
    target.llResult = null;

    // The listener is removed through the saved view because target.btnCalculate is already null
    // at this point.
    viewBtnCalculate.setOnClickListener(null);
    viewBtnCalculate = null;
  }
}
