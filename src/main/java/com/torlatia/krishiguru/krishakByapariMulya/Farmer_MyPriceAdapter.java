package com.torlatia.krishiguru.krishakByapariMulya;

import androidx.fragment.app.FragmentActivity;

import com.torlatia.krishiguru.ui.dtos.Farmer_OtherPrice_List;

import java.util.List;

/**
 * The user's own price posts, in the same rows as everyone else's.
 */
public class Farmer_MyPriceAdapter extends FarmerOtherPriceAdapter {

    public Farmer_MyPriceAdapter(FragmentActivity activity, List<Farmer_OtherPrice_List> list, boolean isFarmer,
                                 boolean isMyPrice, FarmerOtherPriceAdapter.CommentListner listner) {
        super(activity, list, isFarmer, isMyPrice, listner);
    }
}
