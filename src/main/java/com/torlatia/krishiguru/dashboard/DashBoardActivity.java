package com.torlatia.krishiguru.dashboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.Notifications.NotificationsFragment;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.listPackageProduct.PackageProductFragment;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

/**
 * The app's start: a tab bar over one fragment at a time, the home first and "More" last.
 */
public class DashBoardActivity extends AppCompatActivity {

    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        InternetAvailabilityChecker.init(this);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("गृह"));
        tabLayout.addTab(tabLayout.newTab().setText("सूचना"));
        tabLayout.addTab(tabLayout.newTab().setText("प्याकेज"));
        tabLayout.addTab(tabLayout.newTab().setText("थप"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    void showTab(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new DashBoardFragment();
                break;
            case 1:
                fragment = new NotificationsFragment();
                break;
            case 2:
                fragment = new PackageProductFragment();
                break;
            default:
                fragment = new FragmentMore();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void getTraderTypeList() {
    }

    public void getUserProfile(boolean openProfile) {
    }
}
