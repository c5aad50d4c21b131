/*
 * Shows one image, given in the "image" argument, inside a platform DialogFragment with no title
 * bar. onCreateView loads the image with Picasso into the ImageView, and onStart widens the dialog
 * window to full width with a height that wraps its content.
 */
package com.torlatia.krishiguru.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.torlatia.krishiguru.R;
import com.squareup.picasso.Picasso;

public class ImageShowFragment extends DialogFragment {
    private ImageView showImg;

    public ImageShowFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content view is set, so this call
        // comes before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_image_show, container, false);

        showImg = view.findViewById(R.id.showImage);

        String image = getArguments().getString("image");


        // resize followed by centerInside scales the image to fit within 2024 by 1080 pixels while
        // keeping its aspect ratio.
        Picasso.with(getActivity()).load(image).resize(2024, 1080).centerInside().into(showImg);
        // Inflate the layout for this fragment
        return view;
    }

    /**
     * Returns an instance with no arguments. A bundle holding "image" must still be set before the
     * dialog is shown, because onCreateView reads it.
     */
    public static ImageShowFragment newInstance() {
        return new ImageShowFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog != null) {

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

    }
}
