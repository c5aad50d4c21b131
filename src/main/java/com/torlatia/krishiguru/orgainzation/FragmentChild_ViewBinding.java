/*
 * Binds the seven view fields of a FragmentChild from a given root view, wires the register
 * button's click to onRegisterClicked, and undoes both in unbind. Each lookup is required, so a
 * missing id or a view of the wrong type throws while binding. The button view is also kept in its
 * own field so unbind can still remove its listener after the target's fields are nulled; a second
 * unbind throws IllegalStateException.
 */
package com.torlatia.krishiguru.orgainzation;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class FragmentChild_ViewBinding implements Unbinder {
  private FragmentChild target;

  private View viewBtnRegister;

  public FragmentChild_ViewBinding(final FragmentChild target, View source) {
    this.target = target;

    target.rvListOrg = Utils.findRequiredViewAsType(source, R.id.rv_notice_board, "field 'rvListOrg'", RecyclerView.class);
    target.llProfile = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'llProfile'", LinearLayout.class);
    View view;
    // The button is looked up once for both the field and the click handler, and the description
    // names both uses so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onRegisterClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap cannot start registration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    target.tvOrgname = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgname'", TextView.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'tvPhone'", TextView.class);
    target.tvTollFree = Utils.findRequiredViewAsType(source, R.id.tv_toll_free_no, "field 'tvTollFree'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentChild target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListOrg = null;
    target.llProfile = null;
    target.btnRegister = null;
    target.tvOrgname = null;
    target.tvDistrict = null;
    target.tvPhone = null;
    target.tvTollFree = null;

    // Clearing the listener drops the anonymous class's reference to the fragment, which would
    // otherwise stay reachable from the button.
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
