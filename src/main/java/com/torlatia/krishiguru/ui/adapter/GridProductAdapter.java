/*
 * Feeds a GridView with production technology items. Each cell is inflated from item_grid_product
 * once and reused after that, and every call fills it with the item's name and image URL. The item
 * id is simply the position, so ids shift when the list changes.
 */
package com.torlatia.krishiguru.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.ui.dtos.GridProductDtos;

import java.util.List;

/**
 * Grid cells of production technology items: image and name.
 */
public class GridProductAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final List<GridProductDtos> products;

    public GridProductAdapter(FragmentActivity activity, List<GridProductDtos> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled cell is offered. Both the text and the image are reset on
        // every call, so a reused cell keeps nothing from its last item.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_product, parent, false);
        }
        GridProductDtos product = products.get(position);
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(product.getName());
        // Picasso cancels any load still aimed at this ImageView, so a cell recycled during a fast
        // scroll does not end up showing the previous item's picture.
        Picasso.with(activity).load(product.getImage()).into((ImageView) convertView.findViewById(R.id.iv_product));
        return convertView;
    }
}
