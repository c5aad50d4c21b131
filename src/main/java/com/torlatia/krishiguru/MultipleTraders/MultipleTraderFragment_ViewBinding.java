/*
 * Connects a MultipleTraderFragment to its layout. The constructor finds the crop list, the
 * expiry-date field, the edit icon and the add-crops button by id, and stores them in the
 * fragment's fields. Clicks on the last three go to onExpiryDate, onEditClicked and
 * onAddCropClicked. The three clickable views are also kept here so that unbind can detach their
 * listeners, and unbind nulls every field the constructor set.
 */
package com.torlatia.krishiguru.MultipleTraders;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class MultipleTraderFragment_ViewBinding implements Unbinder {
  private MultipleTraderFragment target;

  /**
   * Kept only so unbind can remove this view's listener, because the fragment's own field is
   * nulled separately.
   */
  private View viewEtExpDate;

  private View viewIvEdit;

  private View viewBtnAddCrops;

  public MultipleTraderFragment_ViewBinding(final MultipleTraderFragment target, View source) {
    this.target = target;

    View view;
    target.rvCrops = Utils.findRequiredViewAsType(source, R.id.rv_crops, "field 'rvCrops'", RecyclerView.class);
    // findRequiredView fails with this description if the layout lacks the id, so a missing view
    // shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.et_exp_date, "field 'etExpiryDate' and method 'onExpiryDate'");
    target.etExpiryDate = Utils.castView(view, R.id.et_exp_date, "field 'etExpiryDate'", EditText.class);
    viewEtExpDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onEditClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_crops, "field 'btnAddCrop' and method 'onAddCropClicked'");
    target.btnAddCrop = Utils.castView(view, R.id.btn_add_crops, "field 'btnAddCrop'", Button.class);
    viewBtnAddCrops = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCropClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MultipleTraderFragment target = this.target;
    // Clearing target first makes a second unbind call throw here instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCrops = null;
    target.etExpiryDate = null;
    target.ivEdit = null;
    target.btnAddCrop = null;

    viewEtExpDate.setOnClickListener(null);
    viewEtExpDate = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewBtnAddCrops.setOnClickListener(null);
    viewBtnAddCrops = null;
  }
}
