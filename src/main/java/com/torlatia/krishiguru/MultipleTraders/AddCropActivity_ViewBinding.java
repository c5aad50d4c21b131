/*
 * Connects an AddCropActivity's list, submit button and expiry field to its fields, and sends taps
 * on the button and the field to onSubmit and onExpiryDate. Views are found by id under source,
 * which defaults to the window's decor view. unbind clears the fields and both listeners and may
 * run only once.
 */
package com.torlatia.krishiguru.MultipleTraders;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class AddCropActivity_ViewBinding implements Unbinder {
  private AddCropActivity target;

  /**
   * Kept, along with the next field, so unbind can detach the listeners from the views they were
   * set on.
   */
  private View viewBtnSubmit;

  private View viewEtExpiryDate;

  public AddCropActivity_ViewBinding(AddCropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCropActivity_ViewBinding(final AddCropActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw, naming the field quoted here.
    target.rvCrops = Utils.findRequiredViewAsType(source, R.id.rv_crops, "field 'rvCrops'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    // The debouncing listener ignores repeat taps that come before the first is handled, so one
    // burst of taps submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_expiry_date, "field 'etExpiryDate' and method 'onExpiryDate'");
    target.etExpiryDate = Utils.castView(view, R.id.et_expiry_date, "field 'etExpiryDate'", EditText.class);
    viewEtExpiryDate = view;
    // Taps on the expiry field open the date picker instead of editing the text directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpiryDate();
      }
    });
  }

  @Override
  public void unbind() {
    AddCropActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCrops = null;
    target.btnSubmit = null;
    target.etExpiryDate = null;

    // Removing both listeners releases the anonymous classes' references to the activity.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewEtExpiryDate.setOnClickListener(null);
    viewEtExpiryDate = null;
  }
}
