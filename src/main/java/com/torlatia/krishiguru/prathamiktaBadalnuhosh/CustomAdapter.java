/*
 * Shows a list of Crop objects as a grid of checkboxes labelled with their Nepali names. Each
 * checkbox's state is kept in that crop's isSelected flag. The adapter holds the caller's own
 * list, so selections made here are seen by whoever built it. getItems turns those flags into the
 * comma-separated id string that the activity posts.
 */
package com.torlatia.krishiguru.prathamiktaBadalnuhosh;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torlatia.krishiguru.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    ArrayList<Crop> cropList;
    int[] imageId;
    private LayoutInflater inflater = null;

    public CustomAdapter(Activity activity, ArrayList<Crop> data) {
        context = activity;
        cropList=data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cropList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Crop at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated every time so no checked state carries over
        View vi = inflater.inflate(R.layout.item_crops, null);
        final CheckBox cbCrops = vi.findViewById(R.id.cb_crops);
        // This only ever checks the box; an unselected crop relies on the freshly inflated box
        // starting unchecked.
        if (cropList.get(position).isSelected)
            cbCrops.setChecked(true);
        cbCrops.setText(cropList.get(position).nepali_name);

        // Writes the box's state back on every click, so a row rebuilt by a later getView call
        // shows the same tick.
        cbCrops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbCrops.isChecked())
                    cropList.get(position).isSelected=true;
                else
                    cropList.get(position).isSelected=false;
            }
        });

        return vi;
    }

    // Comma-separated ids of the selected crops
    public String getItems(){
        String ids="";
        for (int i=0;i<cropList.size();i++){
            if (cropList.get(i).isSelected) {
                // The first id goes in without a leading comma. Selected ids 3 and 7 give "3,7",
                // and no selection gives an empty string, which isValid treats as nothing chosen.
                if (ids.equalsIgnoreCase(""))
                    ids=cropList.get(i).id;
                else
                    ids=ids+","+cropList.get(i).id;
            }
        }
        return ids;
    }
}
