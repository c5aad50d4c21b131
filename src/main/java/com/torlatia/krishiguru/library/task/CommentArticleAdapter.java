/*
 * RecyclerView adapter that shows a list of comments. Each row is inflated from item_comment and
 * filled with the commenter, comment text and timestamp of the item at its position. The list
 * passed in is kept by reference, so getItemCount and binding always reflect its current contents.
 * addComment puts new entries at the top.
 */
package com.torlatia.krishiguru.library.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.krishilibrary.Object.CommentLibraryObject;

import java.util.ArrayList;

public class CommentArticleAdapter extends RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller, not copied; changing it from outside without a notify call leaves
     * the display out of step.
     */
    ArrayList<CommentLibraryObject> listComment;
    public CommentArticleAdapter(Context mContext, ArrayList<CommentLibraryObject> listComment) {
        this.mContext = mContext;
        this.listComment = listComment;
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false flag leaves attaching the row to the RecyclerView, as it requires.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // Always true while onCreateViewHolder builds only CommentViewHolder; any other view type
        // would be left unbound.
        if (holder instanceof CommentViewHolder){
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            viewHolder.tvName.setText(listComment.get(position).commentedBy);
            viewHolder.tvComment.setText(listComment.get(position).comment);
            viewHolder.tvDateTime.setText(listComment.get(position).createdAt);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the live list size, so an empty list shows no rows.
        return listComment.size();
    }



    public class CommentViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_comment) TextView tvComment;
        @BindView(R.id.tv_date_time) TextView tvDateTime;

        public CommentViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binding class for this holder.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adds a comment at the head: with three comments, the new one becomes position 0 and the
     * others shift to 1 to 3. notifyItemInserted(0) then lets the view animate one insertion
     * instead of rebinding every row.
     */
    public void addComment(CommentLibraryObject comment) {
        listComment.add(0, comment);
        notifyItemInserted(0);
    }
}
