/*
 * Shows the picture URL of each FormImageList in a RecyclerView, one ImageView per row. The
 * ImageView is built in code at a fixed 300 by 300 pixels. Picasso loads the picture each time a
 * row is bound. The list is kept by reference, so the caller has to call the notify methods after
 * changing it.
 */
package com.torlatia.krishiguru.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The pictures of a forum post, one ImageView each, loaded with Picasso.
 */
public class FormImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<FormImageList> formImageLists;

    public FormImageListAdapter(Activity activity, List<FormImageList> formImageLists) {
        this.activity = activity;
        this.formImageLists = formImageLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is made in code with no layout, and its size is in pixels, not dp, so it looks
        // smaller on denser screens.
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(300, 300));
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder made above wraps an ImageView. Picasso drops any
        // earlier load aimed at a reused view, so a recycled row shows only its new picture.
        Picasso.with(activity).load(formImageLists.get(position).getFormImages()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return formImageLists.size();
    }
}
