/*
 * Looks up DialogPackageInfo's four text views by id in the inflated dialog layout and clears them
 * on unbind. ButterKnife.bind in the dialog's onCreateView creates this binding.
 */
package com.torlatia.krishiguru.listPackageProduct;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlatia.krishiguru.R;

public class DialogPackageInfo_ViewBinding implements Unbinder {
    private DialogPackageInfo target;

    public DialogPackageInfo_ViewBinding(DialogPackageInfo target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, if the id is absent or the view is
        // not a TextView, so the layout must define all four.
        target.tvPackageProductName = Utils.findRequiredViewAsType(source, R.id.tvPackageProductName, "field 'tvPackageProductName'", TextView.class);
        target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", TextView.class);
        target.tvExpiryDate = Utils.findRequiredViewAsType(source, R.id.tvExpiryDate, "field 'tvExpiryDate'", TextView.class);
        target.tvSubscriptionDate = Utils.findRequiredViewAsType(source, R.id.tvSubscriptionDate, "field 'tvSubscriptionDate'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogPackageInfo target = this.target;
        // A second unbind throws. Afterwards the dialog's label fields are null, so onViewCreated
        // must not fill them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPackageProductName = null;
        target.tvPackageName = null;
        target.tvExpiryDate = null;
        target.tvSubscriptionDate = null;

    }
}
