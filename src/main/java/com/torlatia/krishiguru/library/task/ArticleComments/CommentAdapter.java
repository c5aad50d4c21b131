/*
 * Shows a list of comments in a RecyclerView, one item_comment row each, with commenter, text and
 * date. The adapter reads the list it was given by reference on every bind and count. Changes the
 * owner makes to that list therefore appear only after the owner notifies the adapter.
 */
package com.torlatia.krishiguru.library.task.ArticleComments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. It must not be null, because getItemCount calls size on it.
     */
    ArrayList<Comment> listComment;

    public CommentAdapter(Context mContext, ArrayList<Comment> listComment) {
        this.mContext = mContext;
        this.listComment = listComment;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the row's layout params are applied.
        View itemView = inflater.inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as CommentViewHolder, so this check only
        // guards the cast.
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder vh = (CommentViewHolder) holder;

            // Each text comes straight from the Comment at this position through its realmGet$
            // accessor, with no formatting.
            vh.tvName.setText(listComment.get(position).realmGet$commented_by());
            vh.tvComment.setText(listComment.get(position).realmGet$comment());
            vh.tvDateTime.setText(listComment.get(position).realmGet$date());

        }
    }
    @Override
    public int getItemCount() {
        return listComment.size();
    }
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_date_time)
        TextView tvDateTime;

        public CommentViewHolder(View view) {
            super(view);
            // Fills tvName, tvComment and tvDateTime from the inflated row; they stay null until
            // this runs.
            ButterKnife.bind(this, view);

        }
    }

}
