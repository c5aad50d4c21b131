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

/**
 * Shows one comment per row: author, text and date, read through the Realm accessors. The list is
 * held by reference, so the owner's changes appear only after a notify call.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    ArrayList<Comment> listComment;

    /**
     * The list must not be null, since getItemCount calls size() on it.
     */
    public CommentAdapter(Context mContext, ArrayList<Comment> listComment) {
        this.mContext = mContext;
        this.listComment = listComment;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup obj, int viewId) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View cipView = inflater.inflate(R.layout.item_comment, obj, false);
        return new myNoticeViewHolder(cipView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as myNoticeViewHolder, so this check only
        // guards the cast.
        if (holder instanceof myNoticeViewHolder) {
            myNoticeViewHolder vh = (myNoticeViewHolder) holder;

            vh.tvName.setText(listComment.get(position).realmGet$commented_by());
            vh.tvComment.setText(listComment.get(position).realmGet$comment());
            vh.tvDateTime.setText(listComment.get(position).realmGet$date());

        }
    }
    @Override
    public int getItemCount() {
        return listComment.size();
    }
    public class myNoticeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_date_time)
        TextView tvDateTime;

        public myNoticeViewHolder(View obj) {
            super(obj);
            // Fills the three @BindView fields from this row's inflated view.
            ButterKnife.bind(this, obj);

        }
    }

}
