/*
 * Shows either one organisation's profile or a list of organisations, chosen by the fragment
 * arguments. onCreateView binds views with ButterKnife, then reads is_profile: profile mode hides
 * the list and shows either the profile details or a register button, while list mode hides both
 * and fills the RecyclerView through a NoticeBoardAdapter built from the data argument. The
 * register button opens the registration screen and finishes the host activity.
 */
package com.torlatia.krishiguru.orgainzation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.customViews.GridSpacingItemDecoration;
import com.torlatia.krishiguru.helpers.CommonMethods;
import com.torlatia.krishiguru.myOrganization.view.Objects.Organisation;
import com.torlatia.krishiguru.orgainzation.adapter.NoticeBoardAdapter;
import com.torlatia.krishiguru.registerOrganization.view.RegisterOrganizationActivity;

import java.util.ArrayList;

public class FragmentChild extends Fragment {
    @BindView(R.id.rv_notice_board)
    RecyclerView rvListOrg;
    @BindView(R.id.ll_profile)
    LinearLayout llProfile;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_org_name)
    TextView tvOrgname;
    @BindView(R.id.tv_phone_no)
    TextView tvPhone;
    @BindView(R.id.tv_district)
    TextView tvDistrict;
    @BindView(R.id.tv_toll_free_no)
    TextView tvTollFree;


    NoticeBoardAdapter mAdapter;
    ArrayList<Organisation> listOrganisation;
    Organisation profile;
    boolean isProfile;
    Boolean isKrishiFarm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child, container, false);
        ButterKnife.bind(this, view);

        // Without arguments no mode is chosen, and every view keeps the visibility set in its
        // layout.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isProfile = bundle.getBoolean("is_profile");
            // Bundle.getBoolean returns false for a missing key, so the fragment is in list mode
            // and isKrishiFarm is false unless these keys are set.
            isKrishiFarm = bundle.getBoolean("Is_krishi_farm");
            if (isProfile) {
                profile = (Organisation) bundle.getSerializable("profile");
                rvListOrg.setVisibility(View.GONE);
                // An empty id means no organisation is registered, so the register button replaces
                // the profile; equalsIgnoreCase is called on profile.id, so both the profile and
                // its id must be non-null here.
                if (profile.id.equalsIgnoreCase("")) {
                    btnRegister.setVisibility(View.VISIBLE);
                    llProfile.setVisibility(View.GONE);

                } else {
                    llProfile.setVisibility(View.VISIBLE);
                    setProfile();
                }
            } else {
                rvListOrg.setVisibility(View.VISIBLE);
                llProfile.setVisibility(View.GONE);
                btnRegister.setVisibility(View.GONE);
                // Unchecked cast: the data argument must hold an ArrayList of Organisation.
                listOrganisation = (ArrayList<Organisation>) bundle.getSerializable("data");
                setOrganisation();
            }
        }
        return view;
    }

    private void setProfile() {
        tvOrgname.setText(profile.organization_name);
        tvDistrict.setText(profile.district);
        tvPhone.setText(profile.phone);
        tvTollFree.setText(profile.toll_free);

    }

    private void setOrganisation() {
        rvListOrg.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvListOrg.addItemDecoration(new GridSpacingItemDecoration(1, CommonMethods.dpToPx(getActivity(), 0), true));
        rvListOrg.setItemAnimator(new DefaultItemAnimator());
        // isKrishiFarm is handed on to the adapter as it was read from the arguments.
        mAdapter = new NoticeBoardAdapter(getActivity(), listOrganisation, isKrishiFarm);
        rvListOrg.setAdapter(mAdapter);

    }

    @OnClick(R.id.btn_register)
    void onRegisterClicked() {
        Intent intent = new Intent(getActivity(), RegisterOrganizationActivity.class);
        startActivity(intent);
        // Finishing the host activity means pressing back from the registration screen does not
        // return here.
        getActivity().finish();
    }
}
