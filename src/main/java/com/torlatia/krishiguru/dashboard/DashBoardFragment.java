package com.torlatia.krishiguru.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.krishilibrary.LibraryActivity;
import com.torlatia.krishiguru.news.NewsListActivity;
import com.torlatia.krishiguru.questionPost.FormListActivity;

/**
 * The home tab: one entry for each of the app's screens.
 */
public class DashBoardFragment extends Fragment {

    /**
     * The location stored with a verified login; Kathmandu until the device gives one.
     */
    public static String lat = "27.7172", lon = "85.3240";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        view.findViewById(R.id.btn_home_news).setOnClickListener(v -> startActivity(new Intent(getActivity(), NewsListActivity.class)));
        view.findViewById(R.id.btn_home_library).setOnClickListener(v -> startActivity(new Intent(getActivity(), LibraryActivity.class)));
        view.findViewById(R.id.btn_home_forum).setOnClickListener(v -> startActivity(new Intent(getActivity(), FormListActivity.class)));
        return view;
    }
}
