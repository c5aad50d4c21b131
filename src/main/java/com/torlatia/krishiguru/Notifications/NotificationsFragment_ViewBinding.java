/*
 * Fills a NotificationsFragment's list, swipe-to-refresh container, empty-state text and title
 * fields from its layout by id, and clears them again in unbind. No click listeners are attached
 * here, so unbind only nulls the fields and drops the target.
 */
package com.torlatia.krishiguru.Notifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // Each lookup finds the view and also checks its class, failing with the quoted field
    // description if the id is absent or the view has another type.
    target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoNotifiations = Utils.findRequiredViewAsType(source, R.id.tvNoNotifiations, "field 'tvNoNotifiations'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotifications = null;
    target.swipeRefreshLayout = null;
    target.tvNoNotifiations = null;
    target.tvTitle = null;
  }
}
