/*
 * Feeds the category list to the pager. Each position yields a new KinmelGridFragment that
 * receives that category's id and name as arguments, and the tab title is the category name. The
 * page count is read once in the constructor, so a changed list needs a new adapter, and that is
 * what KinmelActivity does.
 */
package com.torlatia.krishiguru.kinmel;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class KinmelCategoryTabAdapter extends FragmentPagerAdapter {
    int PAGE_COUNT ;

    private ArrayList<KinmelTitleObject> tabTitles;
    public KinmelCategoryTabAdapter(FragmentManager fm, Context context, ArrayList< KinmelTitleObject > tabTitles) {
        super(fm);
        // Fixed at construction time. Items added to tabTitles later never show as pages.
        PAGE_COUNT=tabTitles.size();
        this.tabTitles=tabTitles;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        KinmelGridFragment fragment= new KinmelGridFragment();
        Bundle bundle=new Bundle();
        // The keys "Id" and "name" must match those read in KinmelGridFragment.onCreateView.
        bundle.putString("Id",tabTitles.get(position).getId());
        bundle.putString("name",tabTitles.get(position).getName());
        fragment.setArguments(bundle);

        return fragment;
    }
    // Override this method to set tab names
    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles.get(position).getName();
    }
}
