/*
 * Binds a list of Crops to rows; the adapter's mode is fixed when it is built. Editable rows show
 * a tick and a price box, and the others show the name and price as text. Edits in the views go
 * straight back into the Crops objects through the holder's listeners. getCropDatas later reads
 * those objects to build the query string. A null entry stands for the loading row, and the
 * methods that read crop fields skip it.
 */
package com.torlatia.krishiguru.MultipleTraders.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.MultipleTraders.object.Crops;
import com.torlatia.krishiguru.R;

import java.util.ArrayList;

/**
 * Crop rows of a trader's price list. Editable rows have a tick and a price box; the others show
 * the crop and its price. The list given is the one shown: addLoading puts a loading row (null)
 * at its end until removeLoading, so a caller that pages by the list's size counts that row.
 */
public class MultipleTradersCropAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CROP = 0;
    private static final int TYPE_LOADING = 1;

    private final Activity activity;
    /**
     * Package-visible so the list subclass can read the same entries. This is the list the
     * constructor received, not a copy, so changes made here show in it too.
     */
    final ArrayList<Crops> crops;
    private final boolean isEditable;

    public MultipleTradersCropAdapter(Activity activity, ArrayList<Crops> crops, boolean isEditable, boolean isChecked) {
        this.activity = activity;
        this.crops = crops;
        this.isEditable = isEditable;
        // Every crop's isChecked is overwritten with this one flag, so any ticks already held in
        // the objects are lost.
        for (Crops crop : crops) {
            crop.isChecked = isChecked;
        }
    }

    public void addLoading() {
        crops.add(null);
        // The loader's index is the size after the add minus one. For example, 10 crops put the
        // loader at index 10.
        notifyItemInserted(crops.size() - 1);
    }

    public void removeLoading() {
        int last = crops.size() - 1;
        // Removes the last entry only when it is the null loader, so a second call or an empty
        // list does nothing.
        if (last >= 0 && crops.get(last) == null) {
            crops.remove(last);
            notifyItemRemoved(last);
        }
    }

    /** Adds the crops that are not in the list yet. */
    public void addAll(ArrayList<Crops> list) {
        for (Crops crop : list) {
            // Duplicates are judged by contains, which uses Crops.equals. Call removeLoading
            // first, or the new crops end up after the null loader row.
            if (!crops.contains(crop)) crops.add(crop);
        }
        notifyDataSetChanged();
    }

    /** The ticked crops that have a price, as "&crop_id=..&price=..&unit=.." per crop; "" if none. */
    public String getCropDatas() {
        StringBuilder data = new StringBuilder();
        for (Crops crop : crops) {
            // Skips the null loader row, unticked crops and crops with a blank price. The price is
            // trimmed both in the test and in the output. For example, ticked crop 5 priced " 40 "
            // with unit 2 gives "&crop_id=5&price=40&unit=2".
            if (crop != null && crop.isChecked && !crop.price.trim().isEmpty()) {
                data.append("&crop_id=").append(crop.crop_id).append("&price=").append(crop.price.trim())
                        .append("&unit=").append(crop.unitId);
            }
        }
        return data.toString();
    }

    @Override
    public int getItemViewType(int position) {
        return crops.get(position) == null ? TYPE_LOADING : TYPE_CROP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // The loading row has no fields to bind, so an empty anonymous holder is enough.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_crop_loading, parent, false)) {
            };
        }
        return new CropViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_trader_crop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loader holders have nothing to bind.
        if (!(holder instanceof CropViewHolder)) return;
        CropViewHolder h = (CropViewHolder) holder;
        Crops crop = crops.get(position);
        // Cleared first because setChecked and setText below fire the holder's listeners. Without
        // this, the new values would be written into whichever crop this recycled holder showed
        // before. The crop is set again once the views hold this row's values.
        h.crop = null;
        h.tvCropName.setText(crop.crop_name);
        h.tvPrice.setText("रु. " + crop.price);
        h.cbCrop.setText(crop.crop_name);
        h.cbCrop.setChecked(crop.isChecked);
        h.etPrice.setText(crop.price);
        h.crop = crop;
        // Each row holds the views for both modes, and visibility picks which pair shows.
        int edit = isEditable ? View.VISIBLE : View.GONE;
        int view = isEditable ? View.GONE : View.VISIBLE;
        h.cbCrop.setVisibility(edit);
        h.etPrice.setVisibility(edit);
        h.tvCropName.setVisibility(view);
        h.tvPrice.setVisibility(view);
    }

    @Override
    public int getItemCount() {
        return crops.size();
    }

    static class CropViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCropName;
        final TextView tvPrice;
        final CheckBox cbCrop;
        final EditText etPrice;
        /**
         * The crop currently bound to this row. It is null during binding, so listener calls then
         * change nothing.
         */
        Crops crop;

        CropViewHolder(View itemView) {
            super(itemView);
            tvCropName = itemView.findViewById(R.id.tv_crop_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            cbCrop = itemView.findViewById(R.id.cb_crop);
            etPrice = itemView.findViewById(R.id.et_price);
            cbCrop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the tick into the bound crop, which is what getCropDatas reads.
                    if (crop != null) crop.isChecked = isChecked;
                }
            });
            etPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the raw, untrimmed text. Trimming happens only when the price is
                    // read.
                    if (crop != null) crop.price = s.toString();
                }
            });
        }
    }
}
