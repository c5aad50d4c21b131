/*
 * Looks up the four view fields of a dashboard notice card holder by id under the given root view,
 * and nulls them again on unbind. Each id and view class must match the inflated card layout, or
 * the lookup fails with the field name in its message.
 */
package com.torlatia.krishiguru.myOrganization.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class NoticeAdapter$myNoticeDashboardViewHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.myNoticeDashboardViewHolder target;

  public NoticeAdapter$myNoticeDashboardViewHolder_ViewBinding(
      NoticeAdapter.myNoticeDashboardViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tvDeadline, "field 'tvDeadline'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoticeAdapter.myNoticeDashboardViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvType = null;
    target.tvDeadline = null;
    target.ivPhoto = null;
  }
}
