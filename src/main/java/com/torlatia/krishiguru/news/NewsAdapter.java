/*
 * Shows news rows in a RecyclerView, where a null entry stands for a loading row. getItemViewType
 * picks the row type from the entry, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only real rows.
 */
package com.torlatia.krishiguru.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * News rows; a null item is the loading row shown while a page is fetched. Tapping a row opens
 * NewsDetailActivity with the item as the "News" extra.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes; only the fact that they differ matters.
     */
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_ITEM = 2;
    private Context context;
    private List<NewsData> newsDatas;

    public NewsAdapter(Context context, List<NewsData> newsDatas, boolean isFromDashBoard) {
        this.context = context;
        this.newsDatas = newsDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the progress row, e.g. one appended while the next page loads.
        return newsDatas.get(position) == null ? TYPE_PROGRESS : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new myViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the progress
        // layout.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_progress_dialog, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows have nothing to bind.
        if (holder instanceof myViewHolder) {
            final NewsData newsData = newsDatas.get(position);
            myViewHolder viewHolder = (myViewHolder) holder;
            viewHolder.tvTitle.setText(newsData.getTitle());
            // A row whose news has no image URL starts no Picasso load.
            if (newsData.getNewsImage() != null && !newsData.getNewsImage().isEmpty()) {
                Picasso.with(context).load(newsData.getNewsImage()).into(viewHolder.ivImage);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    // The whole item is passed to the detail screen.
                    intent.putExtra("News", newsData);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return newsDatas.size();
    }

    public void addAll(List<NewsData> newsDatas) {
        // Replaces the list reference rather than appending. The caller's list is the one shown
        // afterward, and later changes to it show up after the next notify.
        this.newsDatas = newsDatas;
        notifyDataSetChanged();
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivImage;

        myViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            ivImage = view.findViewById(R.id.iv_image);
        }
    }
}
