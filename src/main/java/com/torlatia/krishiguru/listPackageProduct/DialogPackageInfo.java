/*
 * Shows a dialog describing one package subscription. onCreateView inflates and binds the layout,
 * then onViewCreated fills four labels from the fragment's arguments. Callers must set an
 * arguments Bundle with packageProductName, packageName, isRenewed, expiryDate and subscribedDate
 * before the dialog is shown.
 */
package com.torlatia.krishiguru.listPackageProduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;

public class DialogPackageInfo extends DialogFragment {


    @BindView(R.id.tvPackageProductName)
    TextView  tvPackageProductName;
    @BindView(R.id.tvPackageName)
    TextView tvPackageName;
    @BindView(R.id.tvExpiryDate)
    TextView tvExpiryDate;
    @BindView(R.id.tvSubscriptionDate)
    TextView tvSubscriptionDate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recurring_package_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must not be null here. A missing string key reads as null, and Java string
        // concatenation then shows the text "null".
        tvPackageProductName.setText(getArguments().getString("packageProductName")+" को प्याकेज बिवरण");
        tvPackageName.setText("\u0932\u093f\u090f\u0915\u093e\u0947 \u0938\u0947\u0935\u093e\u0903 "+getArguments().getString("packageName")+" + विज्ञ परामर्श ");
        // getBoolean returns false for a missing key, so without isRenewed the plain expiry label
        // is used.
        if (getArguments().getBoolean("isRenewed")){
            // Both date labels are padded with four spaces on each side of the text.
            tvExpiryDate.setText("    \u0938\u094d\u0935\u0924\u0903 नविकरण मिति: "+getArguments().getString("expiryDate" )+"    ");
        }else {
            tvExpiryDate.setText("    सेवा समाप्त मिति: "+getArguments().getString("expiryDate" )+"    ");
        }
        tvSubscriptionDate.setText("    सेवा शुरू मिति: "+getArguments().getString("subscribedDate" )+"    ");


    }
}
