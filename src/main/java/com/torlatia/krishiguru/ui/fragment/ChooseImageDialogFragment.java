/*
 * Fragment that only inflates the choose-image dialog layout. It holds no state, reads no
 * arguments and attaches no listeners to its views.
 */
package com.torlatia.krishiguru.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlatia.krishiguru.R;

public class ChooseImageDialogFragment extends Fragment {

    public ChooseImageDialogFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_choose_image_dialog, container, false);
    }

}
