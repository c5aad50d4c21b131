/*
 * Builds a tabbed pager from the serialized list of organisation types in the intent: each type
 * becomes one page and one tab, titled by its organizations_name and holding a FragmentChild given
 * that type's listOrganisations. The boolean extra is copied into every page's arguments, and the
 * tab strip and the circle indicator both follow the same pager.
 */
package com.torlatia.krishiguru.orgainzation;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.myOrganization.view.Objects.OrganizationsType;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * Organisations by type: one tab per type (extra "Organization_list"), each a FragmentChild list.
 * The extra "Is_krishi_farm" is handed on to the tabs.
 */
public class OrganizationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_krishi_technology);
        setTitle(R.string.krishi_farm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are read once and captured by the adapter below; the list extra must be
        // present, since getCount and every page read from it.
        final ArrayList<OrganizationsType> types = (ArrayList<OrganizationsType>) getIntent().getSerializableExtra("Organization_list");
        final boolean isKrishiFarm = getIntent().getBooleanExtra("Is_krishi_farm", false);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed;
        // neighbouring pages are created but stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for this
                // position yet, so the arguments are set here, before the fragment is attached;
                // "is_profile" is always false from this screen.
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_profile", false);
                bundle.putSerializable("data", types.get(position).listOrganisations);
                bundle.putBoolean("Is_krishi_farm", isKrishiFarm);
                FragmentChild fragment = new FragmentChild();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return types.get(position).organizations_name;
            }
        });
        ((TabLayout) findViewById(R.id.sliding_tabs)).setupWithViewPager(viewPager);
        ((CircleIndicator) findViewById(R.id.indicator)).setViewPager(viewPager);
    }

    /**
     * The Up arrow closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
