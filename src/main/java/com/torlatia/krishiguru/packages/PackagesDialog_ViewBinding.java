/*
 * Connects the PackagesDialog layout to the dialog's fields and wires the "more" button to
 * onMoreCLicked. The constructor looks up each view in the inflated layout and assigns it, and
 * unbind clears those fields and the click listener again. unbind can run only once per binding.
 */
package com.torlatia.krishiguru.packages;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class PackagesDialog_ViewBinding implements Unbinder {
    private PackagesDialog target;

    /**
     * Kept so unbind can remove the click listener it attached.
     */
    private View tvMoreView;

    @UiThread
    public PackagesDialog_ViewBinding(PackagesDialog target, View source) {
        this.target = target;

        // ButterKnife's findRequired helpers throw if the id is missing from the layout or the
        // view has a different type.
        target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rv_notifications, "field 'rvNotifications'", RecyclerView.class);
        target.tvNoNotifiations = Utils.findRequiredViewAsType(source, R.id.tvNoNotifiations, "field 'tvNoNotifiations'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onMoreCLicked'");
        target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
        tvMoreView = view;
        // The debouncing listener ignores a click that comes right after another, so a fast double
        // tap toggles the list only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreCLicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PackagesDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind hits the check above and throws.
        this.target = null;

        target.rvNotifications = null;
        target.tvNoNotifiations = null;
        target.tvMore = null;

        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
    }
}
