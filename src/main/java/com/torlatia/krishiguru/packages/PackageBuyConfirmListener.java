/*
 * Asks the server to subscribe the current user to a package once the user confirms, then passes
 * the result back through the owning PackagesDialog. It reads that dialog's package-private
 * progress dialog, alerts, preferences and product fields directly, so the dialog's init must have
 * run before a confirmation arrives. The request runs on an IO thread and its reply is handled on
 * the Android main thread.
 */
package com.torlatia.krishiguru.packages;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.retrofit.ApiClient;
import com.torlatia.krishiguru.retrofit.ApiInterface;

import java.sql.DriverManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class PackageBuyConfirmListener implements Alerts.OnConfirmationClickListener {
    /**
     * Supplies the progress dialog, alerts, stored user id and product id and name, and is
     * dismissed after a successful purchase.
     */
    final PackagesDialog dialog;
    final Packages packages;

    PackageBuyConfirmListener(PackagesDialog packagesDialog, Packages packages) {
        this.dialog = packagesDialog;
        this.packages = packages;
    }


    @Override
    public void onYesClicked() {

        // Hidden again in both the success and the error callback, so it never stays up after a
        // reply or a failure.
        dialog.pd.showpd(dialog.getString(R.string.please_wait));
        ApiInterface apiInterface = ApiClient.getHttpsClient().create(ApiInterface.class);
        apiInterface.subscribePackage(packages.realmGet$id(),
                "YOUR_API_KEY", dialog.sharedPreference.getIntValues("User_Id"), dialog.packageProductId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dialog.pd.hidepd();
                    // Status 1 sends the product id, product name, package validity and response
                    // data to the dialog's listener. Any status other than 1 or 0 does nothing and
                    // leaves the dialog open.
                    if (response.code.status == 1) {
                        dialog.getListener().onPackageChoosed(dialog.packageProductId,dialog.packageProductName, packages.realmGet$validity(), response.getData());

                        dialog.dismiss();
                    } else if (response.code.status == 0) {
                        dialog.alerts.showErrorAlert(response.code.message);
                    }
                }, e -> {

                    dialog.pd.hidepd();
                    // Any failure shows this fixed text instead of the exception's message.
                    dialog.alerts.showErrorAlert("Could not connect to server. Please try again later.");

                    e.printStackTrace();


                }, () -> DriverManager.println("supervisor list"));

    }

    /**
     * Declining sends no request and leaves the package list open.
     */
    @Override
    public void onNoClicked() {

    }
}
