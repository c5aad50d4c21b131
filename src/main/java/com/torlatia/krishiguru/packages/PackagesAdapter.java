/*
 * Shows packages in a RecyclerView, one row per package, with the name and, when the base price is
 * non-zero, that price rounded down to whole rupees. addAll replaces the list with either its
 * first two entries or all entries from the third onward. Each row click passes the bound Packages
 * to the listener set through setListener.
 */
package com.torlatia.krishiguru.packages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;

import java.util.ArrayList;

public class PackagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_PROGRESS = 1;
    private final static int TYPE_ITEM = 2;
    private Activity activity;
    private ArrayList<Packages> packagesList;
    private Boolean hasSetPackge = false;
    private onItemCLickListener listener;

    public PackagesAdapter(Activity activity, ArrayList<Packages> packagesList) {
        this.activity = activity;
        this.packagesList = packagesList;
    }

    public void setListener(onItemCLickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the item layout and a myViewHolder, so only item rows are built.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.item_packages, parent, false);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof myViewHolder) {
            myViewHolder vh = (myViewHolder) holder;
            // The base price string is parsed and truncated, so "499.99" shows as 499, while "0"
            // or "0.00" shows the name alone. A null or non-numeric value makes parseDouble throw.
            int basePrice=(int) Double.parseDouble(packagesList.get(position).realmGet$basePrice());
        if(basePrice!=0) {
          vh.tvPackageName.setText(packagesList.get(position).realmGet$name() + ": Rs. " + (int) Double.parseDouble(packagesList.get(position).realmGet$basePrice()) + " (including taxes)");
        }
        else
        {
            vh.tvPackageName.setText(packagesList.get(position).realmGet$name());
        }
            // The click handler uses the position captured at bind time and needs setListener to
            // have been called first.
            vh.itemView.setOnClickListener(v -> {
                listener.onItemClicked(packagesList.get(position));

            });

        }

    }

    @Override
    public int getItemCount() {
        return packagesList.size();
    }

    /**
     * Replaces the list rather than appending to it. With isOffsetDue false it keeps indices 0 and
     * 1; otherwise it copies from index 2 to the end. A five-item list gives items 0 and 1, or
     * items 2 to 4; a one-item list gives item 0, or nothing.
     */
    public void addAll(ArrayList<Packages> lst, boolean isOffsetDue) {
        packagesList = new ArrayList<>();

        if (!isOffsetDue) {


            for (int i = 0; i < lst.size(); i++) {
                packagesList.add(lst.get(i));
                if (i == 1)
                    break;
            }

        } else {
            for (int i = 2; i < lst.size(); i++) {
                packagesList.add(lst.get(i));
                if (i == 1)
                    break;
            }
        }

        // Refreshes the whole view because the entire backing list was swapped.
        notifyDataSetChanged();
    }

    public interface onItemCLickListener {
        void onItemClicked(Packages packages);

        void onNewPackageBuy(Packages packages);
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
       private final TextView tvPackageName;


        public myViewHolder(View view) {
            super(view);
            tvPackageName = view.findViewById(R.id.package_name);

        }
    }

    private class myProgressViewHolder extends RecyclerView.ViewHolder {
        public myProgressViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Ids are positions, so they change whenever addAll replaces the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
