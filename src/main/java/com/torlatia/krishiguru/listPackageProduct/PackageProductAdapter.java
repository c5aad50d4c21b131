/*
 * Lays out package products as square tiles, each showing a title, an image and a subscription
 * state, and reports taps to a listener given through setListener. onBindViewHolder picks the
 * state from isMyPackage and the package's recurring flag. addAll replaces the whole list and
 * records in shared preferences when any product is already owned. The listener must be set before
 * the first tap, since the click handlers call it directly.
 */
package com.torlatia.krishiguru.listPackageProduct;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class PackageProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_ITEM = 2;
    private ArrayList<PackageProduct> packagesList;
    private Activity activity;
    private onItemCLickListener listener;
    private SharedPreference sharedPreference;
    private Random randomGenerator;
    /**
     * Set by addAll: true once an owned product is found, false if a non-empty scan ends without
     * one.
     */
    private Boolean hasSetPackge=false;

    public void setListener(onItemCLickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a tap on an unowned product, a tap on an owned one, and the unsubscribe
     * button, which reports the product id and its adapter position.
     */
    public interface onItemCLickListener {
        void onNewPackageBuy(PackageProduct packageProduct);
        void onItemClicked(PackageProduct packageProduct);
        void onUnsubscribeClicked(int id,int position);
    }

    public PackageProductAdapter(Activity activity, ArrayList<PackageProduct> packagesList) {
        this.packagesList = packagesList;
        this.activity = activity;
        this.sharedPreference=new SharedPreference(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_package_product, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Tiles are square and about a third of the parent's width. For example, a 1080 px parent
        // gives (int)(1080 * 0.339) = 366 px in each direction.
        layoutParams.width = (int) (parent.getWidth() * 0.339);
        layoutParams.height = layoutParams.width;
        itemView.setLayoutParams(layoutParams);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof myViewHolder) {
            myViewHolder vh = (myViewHolder) holder;
            vh.tvProductName.setText(packagesList.get(position).realmGet$title());
            // isMyPackage, and for owned products _package and its recurring flag, must be
            // non-null, because each is unboxed here.
            if (packagesList.get(position).realmGet$isMyPackage()){
                boolean isRecurring=packagesList.get(position).realmGet$_package().realmGet$recurring();
                // A renewing subscription hides the label and offers unsubscribe, while a one-off
                // subscription just reads Subscribed.
                if (isRecurring){
                    vh.tvSubscribe.setVisibility(View.GONE);
                    vh.btnUnSubscribe.setVisibility(View.VISIBLE);
                }else {
                    vh.tvSubscribe.setVisibility(View.VISIBLE);
                    vh.tvSubscribe.setText("Subscribed");
                    vh.btnUnSubscribe.setVisibility(View.GONE);
                }
                // Owned tiles are dimmed to 70%, and the else branch restores full opacity. Every
                // branch resets visibility and alpha because a recycled holder still carries the
                // previous item's settings.
                vh.itemView.setAlpha(.70f);
            }else {
                vh.tvSubscribe.setVisibility(View.VISIBLE);
                vh.btnUnSubscribe.setVisibility(View.GONE);
                vh.tvSubscribe.setText("Subscribe");
                vh.itemView.setAlpha(1.0f);
            }
            // The lambda captures position at bind time, so it reports the id and position of the
            // item as of the row's last bind.
            vh.btnUnSubscribe.setOnClickListener(view -> {
                listener.onUnsubscribeClicked(packagesList.get(position).realmGet$id(),position);
            });

            // The item's image path is appended to a fixed base address, and the picture is
            // resized to 500 by 500 pixels before it is shown.
            String imageUrl = "http://admin.packages.example/" + packagesList.get(position).realmGet$image();
            Picasso.with(activity).load(imageUrl).resize(500,500).
                    into(vh.ivPackageProduct);
            // Unowned products go to onNewPackageBuy and owned ones to onItemClicked, each with
            // the whole product object.
            vh.itemView.setOnClickListener(view -> {
                if (!packagesList.get(position).realmGet$isMyPackage()){
                    listener.onNewPackageBuy(packagesList.get(position));
                }else {
                    listener.onItemClicked(packagesList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return packagesList.size();
    }

    /**
     * Replaces the current list rather than appending to it. For example, [unowned, owned,
     * unowned] sets the flag false at index 0, then at index 1 stores "1" under the key, sets the
     * flag true and stops. An empty list leaves both the flag and the preference unchanged.
     * Nothing here writes any other value to that key.
     */
    public void addAll(ArrayList<PackageProduct> packagesList) {
        for (int i=0;i<packagesList.size();i++){
            if (packagesList.get(i).realmGet$isMyPackage()){
                sharedPreference.setKeyValues("Has package subscribed","1");
                hasSetPackge=true;
                break;
            }else {
                hasSetPackge=false;
            }

        }
        this.packagesList = packagesList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up each tile's views once per holder, so every later bind reuses them.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPackageProduct;
        private ConstraintLayout cvPackages;
        private TextView tvProductName,tvSubscribe,btnUnSubscribe;

        public myViewHolder(View view) {
            super(view);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvSubscribe = (TextView) view.findViewById(R.id.tvSubscribe);
            btnUnSubscribe = (TextView) view.findViewById(R.id.btnUnSubscribe);
            cvPackages = (ConstraintLayout) view.findViewById(R.id.cvPackages);
            ivPackageProduct = (ImageView) view.findViewById(R.id.ivPackageProduct);


            // Shows the card at full opacity while pressed and at 80% after release; other actions
            // leave the alpha as it is. Returning false leaves the event unconsumed, so the view's
            // normal touch handling still runs.
            cvPackages.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        cvPackages.setAlpha(1f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        cvPackages.setAlpha(0.8f);
                    }
                    return false;
                }
            });
        }
    }


    private class myProgressViewHolder extends RecyclerView.ViewHolder {
        public myProgressViewHolder(View itemView) {
            super(itemView);

        }
    }
}
