/*
 * Builds one CategoryGridFragment per production category. It passes each fragment that category's
 * id and name as arguments and uses the name as the tab title. The page count is fixed when the
 * adapter is created.
 */
package com.torlatia.krishiguru.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlatia.krishiguru.byawasaikUtpadanPrabidhi.CommonObject;
import com.torlatia.krishiguru.ui.fragment.CategoryGridFragment;

import java.util.ArrayList;

/**
 * One CategoryGridFragment tab per production category, given the category's "Id" and "name".
 */
public class ProductCategoryTabAdapter extends FragmentPagerAdapter {
    /**
     * Taken from the list size in the constructor. getCount keeps returning it even if the list
     * changes later, while getItem and getPageTitle read the list each time.
     */
    int PAGE_COUNT;

    private ArrayList<CommonObject> tabTitles;

    public ProductCategoryTabAdapter(FragmentManager fm, Context context, ArrayList<CommonObject> tabTitles) {
        super(fm);
        PAGE_COUNT = tabTitles.size();
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager has no fragment yet for the
        // position. The arguments Bundle survives when the fragment is recreated.
        CategoryGridFragment fragment = new CategoryGridFragment();
        Bundle bundle = new Bundle();
        // The keys "Id" and "name" must match the ones CategoryGridFragment reads.
        bundle.putString("Id", tabTitles.get(position).getId());
        bundle.putString("name", tabTitles.get(position).getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position).getName();
    }
}
