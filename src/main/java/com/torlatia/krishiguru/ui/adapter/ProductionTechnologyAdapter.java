/*
 * Feeds a ListView or GridView with production technology rows that are text only: type, name,
 * description and creation date. Each row is inflated from item_production_technology once and
 * reused. All four TextViews are rewritten on every call, so a recycled row never shows the
 * previous entry. The item id is the position.
 */
package com.torlatia.krishiguru.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.ui.dtos.ProductionTechnologyDtos;

import java.util.List;

/**
 * Rows of the production technology list: type, name, description and date.
 */
public class ProductionTechnologyAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ProductionTechnologyDtos> technologies;

    public ProductionTechnologyAdapter(Activity activity, List<ProductionTechnologyDtos> technologies) {
        this.activity = activity;
        this.technologies = technologies;
    }

    @Override
    public int getCount() {
        return technologies.size();
    }

    @Override
    public Object getItem(int position) {
        return technologies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered. Inflating with the parent but
            // without attaching it lets the item layout's own layout params apply.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_production_technology, parent, false);
        }
        // The values go into the TextViews unchanged, so the date appears exactly as the server
        // sent it. A null field shows as empty text.
        ProductionTechnologyDtos technology = technologies.get(position);
        ((TextView) convertView.findViewById(R.id.tv_production_type)).setText(technology.getProductionType());
        ((TextView) convertView.findViewById(R.id.tv_production_name)).setText(technology.getProductionName());
        ((TextView) convertView.findViewById(R.id.tv_production_description)).setText(technology.getProductionDescription());
        ((TextView) convertView.findViewById(R.id.tv_created_date)).setText(technology.getCreatedDate());
        return convertView;
    }
}
