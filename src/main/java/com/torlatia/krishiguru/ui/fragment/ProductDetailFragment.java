package com.torlatia.krishiguru.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Built with the item's image and name by CategoryGridFragment, which then opens
 * ProductDetailActivity instead and never shows this fragment.
 */
public class ProductDetailFragment extends Fragment {

    public ProductDetailFragment() {
    }
}
