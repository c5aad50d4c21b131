package com.torlatia.krishiguru.MultipleTraders.adapter;

import androidx.fragment.app.FragmentActivity;

import com.torlatia.krishiguru.MultipleTraders.object.Crops;

import java.util.ArrayList;

/**
 * A trader's stored crop prices. For editing it works on copies, so that a cancelled edit leaves
 * the caller's list as it was; getSelectedList gives the ticked copies that have a price.
 */
public class MultipleTradersCropListAdapter extends MultipleTradersCropAdapter {

    public MultipleTradersCropListAdapter(FragmentActivity activity, ArrayList<Crops> crops, boolean isEditable, boolean isChecked) {
        super(activity, isEditable ? copies(crops) : crops, isEditable, isChecked);
    }

    private static ArrayList<Crops> copies(ArrayList<Crops> crops) {
        ArrayList<Crops> copies = new ArrayList<>();
        for (Crops crop : crops) {
            Crops copy = new Crops();
            copy.id = crop.id;
            copy.crop_id = crop.crop_id;
            copy.crop_name = crop.crop_name;
            copy.price = crop.price;
            copy.valid_from = crop.valid_from;
            copy.valid_to = crop.valid_to;
            copy.unitId = crop.unitId;
            copies.add(copy);
        }
        return copies;
    }

    public ArrayList<Crops> getSelectedList() {
        ArrayList<Crops> selected = new ArrayList<>();
        for (Crops crop : crops) {
            if (crop.isChecked && !crop.price.trim().isEmpty()) selected.add(crop);
        }
        return selected;
    }
}
