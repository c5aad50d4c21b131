/*
 * Connects the calculator activity's two buttons to its fields and sends their clicks to the
 * activity's handlers. unbind undoes both steps.
 */
package com.torlatia.krishiguru.malkhadCalculator;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class MalkhadCalculatorActivity_ViewBinding implements Unbinder {
  private MalkhadCalculatorActivity target;

  private View viewBtnRasayanic;

  private View viewBtnPrangarik;

  public MalkhadCalculatorActivity_ViewBinding(MalkhadCalculatorActivity target) {
    // The root is the window's decor view, so the activity's layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MalkhadCalculatorActivity_ViewBinding(final MalkhadCalculatorActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView throws, and the quoted description
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.btn_rasayanic, "field 'btnRasayanik' and method 'onRasayanikClicked'");
    target.btnRasayanik = Utils.castView(view, R.id.btn_rasayanic, "field 'btnRasayanik'", Button.class);
    // The raw view is kept here so unbind can still clear its listener after the activity's field
    // is nulled.
    viewBtnRasayanic = view;
    // The debouncing listener ignores further clicks until its reset is posted to the main thread,
    // so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRasayanikClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prangarik, "field 'btnPrangarik' and method 'onPrangarikClicked'");
    target.btnPrangarik = Utils.castView(view, R.id.btn_prangarik, "field 'btnPrangarik'", Button.class);
    viewBtnPrangarik = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrangarikClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MalkhadCalculatorActivity target = this.target;
    // Nulling target makes a second unbind call fail here, not silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRasayanik = null;
    target.btnPrangarik = null;

    // Removing the listeners stops the buttons from keeping the activity reachable through the
    // anonymous classes.
    viewBtnRasayanic.setOnClickListener(null);
    viewBtnRasayanic = null;
    viewBtnPrangarik.setOnClickListener(null);
    viewBtnPrangarik = null;
  }
}
