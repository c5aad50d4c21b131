/*
 * Connects RegisterOrganizationActivity to its layout. The constructor looks up each view by id
 * under source (the window's decor view by default), casts it and stores it in the activity's
 * field. It also wires the register button to onRegisterBtnClicked through a debouncing click
 * listener. unbind reverses this by clearing the fields and the listener, and it may run only
 * once.
 */
package com.torlatia.krishiguru.registerOrganization.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class RegisterOrganizationActivity_ViewBinding implements Unbinder {
  private RegisterOrganizationActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewBtnRegister;

  public RegisterOrganizationActivity_ViewBinding(RegisterOrganizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterOrganizationActivity_ViewBinding(final RegisterOrganizationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type,
    // so a layout mismatch surfaces at bind time.
    target.edtOrgName = Utils.findRequiredViewAsType(source, R.id.et_org_name, "field 'edtOrgName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'edtPhone'", EditText.class);
    target.edtTollFree = Utils.findRequiredViewAsType(source, R.id.et_toll_free, "field 'edtTollFree'", EditText.class);
    target.edtContactPerson = Utils.findRequiredViewAsType(source, R.id.et_contact_person, "field 'edtContactPerson'", EditText.class);
    target.spZone = Utils.findRequiredViewAsType(source, R.id.sp_zone, "field 'spZone'", Spinner.class);
    target.spDistrict = Utils.findRequiredViewAsType(source, R.id.sp_disctict, "field 'spDistrict'", Spinner.class);
    target.spOrgType = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'spOrgType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onRegisterBtnClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    // The debouncing listener ignores clicks arriving in quick succession, which helps keep a
    // double tap from submitting the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterOrganizationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtOrgName = null;
    target.edtPhone = null;
    target.edtTollFree = null;
    target.edtContactPerson = null;
    target.spZone = null;
    target.spDistrict = null;
    target.spOrgType = null;
    target.btnRegister = null;

    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
