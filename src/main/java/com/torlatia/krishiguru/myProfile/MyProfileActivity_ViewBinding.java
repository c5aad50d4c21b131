/*
 * Connects MyProfileActivity to its layout. The constructor looks up each view by id, stores it in
 * the matching activity field and attaches click listeners that call the three edit handlers.
 * unbind reverses this by clearing the fields and listeners, and it may be called only once. The
 * one-argument constructor searches from the activity window's decor view, so it must run after
 * setContentView.
 */
package com.torlatia.krishiguru.myProfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfileActivity_ViewBinding implements Unbinder {
  private MyProfileActivity target;

  private View viewIvEditProfile;

  private View viewIvEditOrganisation;

  private View viewIvEditTrader;

  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an id is missing or the view is of the wrong class; the
   * quoted text names the field or method in that error.
   */
  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'ivProfilePic'", CircleImageView.class);
    target.llTraderProfile = Utils.findRequiredViewAsType(source, R.id.ll_trader_profile, "field 'llTraderProfile'", LinearLayout.class);
    target.llOrgProfile = Utils.findRequiredViewAsType(source, R.id.ll_organisation_profile, "field 'llOrgProfile'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'tvPhoneNo'", TextView.class);
    target.tvMarketAddress = Utils.findRequiredViewAsType(source, R.id.tv_market_address, "field 'tvMarketAddress'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvOrgType = Utils.findRequiredViewAsType(source, R.id.tv_org_type, "field 'tvOrgType'", TextView.class);
    target.tvOrgAddress = Utils.findRequiredViewAsType(source, R.id.tv_org_address, "field 'tvOrgAddress'", TextView.class);
    target.tvOrgPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_org_phone_no, "field 'tvOrgPhoneNo'", TextView.class);
    target.tvTollFreeNumber = Utils.findRequiredViewAsType(source, R.id.tv_toll_free_no, "field 'tvTollFreeNumber'", TextView.class);
    // iv_edit_profile is both a field and a click target, so it is found once, cast and stored in
    // the activity, and also kept in viewIvEditProfile so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_edit_profile, "field 'ivEditProfile' and method 'onEditProfileClick'");
    target.ivEditProfile = Utils.castView(view, R.id.iv_edit_profile, "field 'ivEditProfile'", ImageView.class);
    viewIvEditProfile = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the current click has
    // been handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClick();
      }
    });
    // The organisation and trader icons have no field in the activity; only their listeners are
    // bound, and the views are kept here so that unbind can detach them.
    view = Utils.findRequiredView(source, R.id.iv_edit_organisation, "method 'onEditOrganisation'");
    viewIvEditOrganisation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditOrganisation();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_trader, "method 'onEditTrader'");
    viewIvEditTrader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTrader();
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivProfilePic = null;
    target.llTraderProfile = null;
    target.llOrgProfile = null;
    target.tvAddress = null;
    target.tvPhoneNo = null;
    target.tvMarketAddress = null;
    target.tvOrgName = null;
    target.tvOrgType = null;
    target.tvOrgAddress = null;
    target.tvOrgPhoneNo = null;
    target.tvTollFreeNumber = null;
    target.ivEditProfile = null;

    // Removing the listeners drops their references to the activity, which the anonymous listener
    // classes hold through target.
    viewIvEditProfile.setOnClickListener(null);
    viewIvEditProfile = null;
    viewIvEditOrganisation.setOnClickListener(null);
    viewIvEditOrganisation = null;
    viewIvEditTrader.setOnClickListener(null);
    viewIvEditTrader = null;
  }
}
