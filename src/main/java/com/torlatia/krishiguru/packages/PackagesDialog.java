/*
 * Shows the server's package list in a dialog and lets the user buy a package for the product
 * named in the fragment arguments. onViewCreated reads the arguments, creates the helpers, starts
 * the list request and sets up an adapter that starts empty. The reply fills the shared
 * listPackages, refreshes the adapter and saves the returned login details to shared preferences.
 * Choosing a package stores its id and, unless the stored "Is_verified" flag is set, first opens a
 * mobile number dialog. It buys only after that dialog reports success. A successful purchase goes
 * to the PackageChooseListener and closes this dialog.
 */
package com.torlatia.krishiguru.packages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.chabBot.model.SubscriptionTypeResponse;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.otp.AddMobileNumberDialogFragment;
import com.torlatia.krishiguru.retrofit.ApiClient;
import com.torlatia.krishiguru.retrofit.ApiInterface;

import java.sql.DriverManager;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PackagesDialog extends DialogFragment implements PackagesAdapter.onItemCLickListener {


    @BindView(R.id.rv_notifications)
    RecyclerView rvNotifications;
    @BindView(R.id.tvNoNotifiations)
    TextView tvNoNotifiations;
    Alerts alerts;
    /**
     * Toggled by tvMore and passed with the list on every adapter refresh.
     */
    boolean isMorePackagesShown = false;
    @BindView(R.id.tvMore)
    TextView tvMore;
    /**
     * Taken from the arguments in onViewCreated and sent with every subscribe request. It is 0
     * when the argument is absent.
     */
    int packageProductId = 0;
    String packageProductName = "";
    private int total_count;
    private boolean isLoading;
    private ArrayList<Packages> listPackages;
    private PackagesAdapter mAdapter;
    private final boolean isFromNotification = false;
    private PackageChooseListener listener;
    private boolean hasSetPackage;
    /**
     * Package-private, like alerts and sharedPreference, so PackageBuyConfirmListener can use it.
     * All three are created in init.
     */
    CustomProgressDialog pd;
    SharedPreference sharedPreference;

    public PackagesDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_package_list, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs an arguments bundle: without one, getArguments() returns null and this line
        // throws.
        packageProductId = getArguments().getInt("packageProductId", 0);
        packageProductName = getArguments().getString("packageProductName");
        // Stays hidden until the first package list arrives.
        tvMore.setVisibility(View.GONE);
        // Must come before showpd and getPackages, which both use pd and sharedPreference.
        init();

        pd.showpd(getString(R.string.please_wait));
        // The reply is delivered through the main thread, which is busy running this method. So
        // the callback that uses listPackages and mAdapter only runs after both are assigned
        // below.
        getPackages();
        listPackages = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvNotifications.setLayoutManager(layoutManager);
        listPackages = new ArrayList<>();

        mAdapter = new PackagesAdapter(getActivity(), listPackages);
        mAdapter.setListener(this);
        // The adapter starts out empty and is refilled when the reply arrives.
        mAdapter.addAll(listPackages, isMorePackagesShown);
        rvNotifications.setAdapter(mAdapter);


    }

    @OnClick(R.id.tvMore)
    void onMoreCLicked() {
        if (!isMorePackagesShown) {
            isMorePackagesShown = true;
            tvMore.setText("Back");
        } else {
            isMorePackagesShown = false;
            tvMore.setText("थप प्याकेजहरु");
        }

        // Hands the adapter the same list again with the new flag, so it rebuilds its rows.
        mAdapter.addAll(listPackages, isMorePackagesShown);
    }

    /**
     * Sends the stored user id as text, through the plain client rather than the HTTPS client that
     * buyPackage uses.
     */
    private void getPackages() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getPackageList("YOUR_API_KEY",
                String.valueOf(sharedPreference.getIntValues("User_Id"))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    pd.hidepd();

                    // Clearing before adding replaces the list, so repeated replies never
                    // duplicate rows.
                    listPackages.clear();
                    listPackages.addAll(response.data.listPackages);
                    mAdapter.addAll(listPackages, isMorePackagesShown);
                    tvMore.setVisibility(View.VISIBLE);

                    // The server returns the user's login details along with the packages
                    if (response.data.userFound) {
                        sharedPreference.setKeyValues("IS_LOGIN", 1);
                        sharedPreference.setKeyValues("Is_device_registered", true);
                        // Stored as an int, so login.id must be numeric text.
                        sharedPreference.setKeyValues("User_Id", Integer.parseInt(response.data.login.id));
                        sharedPreference.setKeyValues("Username", response.data.login.name);

                        sharedPreference.setKeyValues("priorities", response.data.login.priorities);
                        sharedPreference.setKeyValues("UserType", response.data.login.userType);
                        sharedPreference.setKeyValues("Verified number", response.data.login.verifiedMobileNumber);
                        sharedPreference.setKeyValues("Has package subscribed", response.data.login.hasPackageSubscribed);
                        // These flags are only ever set to true here; a "0" from the server leaves
                        // an earlier true in place.
                        if (response.data.login.isNumberVerified.equalsIgnoreCase("1")) {
                            sharedPreference.setKeyValues("Is_verified", true);
                        }
                        if (response.data.login.isOtpSend.equalsIgnoreCase("1")) {
                            sharedPreference.setKeyValues("Is_otp_send", true);
                        }

                    }


                }, e -> {
                    pd.hidepd();
                    // Unlike buyPackage, this shows the exception's own message.
                    alerts.showErrorAlert(e.getLocalizedMessage());
                    e.printStackTrace();


                }, () -> DriverManager.println("supervisor list"));

    }

    private void init() {
        sharedPreference = new SharedPreference(getActivity());
        alerts = new Alerts(getActivity());
        pd = new CustomProgressDialog(getActivity());
    }

    @Override
    public void onItemClicked(Packages packages) {
        // Saved before the verification check, so the id is kept even if the number dialog is
        // cancelled.
        sharedPreference.setKeyValues("PackageId", packages.realmGet$id().intValue());
        if (sharedPreference.getBoolValues("Is_verified")) {
            buyPackage(packages);
        } else {
            FragmentManager fm = getChildFragmentManager();
            // Opened with the child fragment manager, so the number dialog belongs to this dialog.
            // The purchase happens only in its onSuccess callback.
            AddMobileNumberDialogFragment addNumberDialogFragment = AddMobileNumberDialogFragment.newInstance("Some Title");
            addNumberDialogFragment.setListener(new AddMobileNumberDialogFragment.onNumberAddSuccess() {
                @Override
                public void onSuccess() {
                    buyPackage(packages);
                }
            });
            addNumberDialogFragment.show(fm, "fragment_edit_name");

        }


    }

    @Override
    public void onNewPackageBuy(Packages packages) {
        // Buys straight away, with no check of the stored verification flag.
        buyPackage(packages);

    }

    /**
     * Runs the same request and status handling as PackageBuyConfirmListener.onYesClicked, but on
     * this dialog's own fields.
     */
    public void buyPackage(Packages packages) {
        pd.showpd(getString(R.string.please_wait));
        ApiInterface apiInterface = ApiClient.getHttpsClient().create(ApiInterface.class);
        apiInterface.subscribePackage(packages.realmGet$id(),
                "YOUR_API_KEY", sharedPreference.getIntValues("User_Id"),packageProductId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    pd.hidepd();
                    if (response.code.status == 1) {
                        // setListener must have been called first; a null listener makes this line
                        // throw after a successful purchase.
                        listener.onPackageChoosed(packageProductId,packageProductName, packages.realmGet$validity(), response.getData());

                        dismiss();
                    } else if (response.code.status == 0) {
                        alerts.showErrorAlert(response.code.message);
                    }
                }, e -> {

                    pd.hidepd();
                    alerts.showErrorAlert("Could not connect to server. Please try again later.");

                    e.printStackTrace();


                }, () -> DriverManager.println("supervisor list"));

    }

    public void setListener(PackageChooseListener listener) {
        this.listener = listener;
    }

    // Lets other classes of this package reach the private listener
    PackageChooseListener getListener() {
        return listener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the product, the bought package's validity and the server's subscription data.
     */
    public interface PackageChooseListener {
        void onPackageChoosed(int packageProductId,String packageProductName, int packageValidity, SubscriptionTypeResponse.Data data);
    }
}
