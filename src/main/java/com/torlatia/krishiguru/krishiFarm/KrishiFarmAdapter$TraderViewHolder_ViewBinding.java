/*
 * Binds the four TextView fields of a KrishiFarmAdapter TraderViewHolder to views in its row,
 * found by id, and clears them again on unbind.
 */
package com.torlatia.krishiguru.krishiFarm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class KrishiFarmAdapter$TraderViewHolder_ViewBinding implements Unbinder {
  private KrishiFarmAdapter.TraderViewHolder target;

  @UiThread
  public KrishiFarmAdapter$TraderViewHolder_ViewBinding(
      KrishiFarmAdapter.TraderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // field name appears in that error.
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'tvPhoneNo'", TextView.class);
    target.tvContactPerson = Utils.findRequiredViewAsType(source, R.id.tv_contact_person, "field 'tvContactPerson'", TextView.class);
  }

  @Override
  public void unbind() {
    KrishiFarmAdapter.TraderViewHolder target = this.target;
    // Unbinding works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrgName = null;
    target.tvDistrict = null;
    target.tvPhoneNo = null;
    target.tvContactPerson = null;
  }
}
