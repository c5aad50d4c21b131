/*
 * Shows a list of Comment objects in a RecyclerView as chat-style rows, using one of two row
 * layouts per item based on the comment's direction. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder writes the commenter name,
 * text and date into a single holder class. Both layouts must therefore contain the same three
 * view ids. The list is the caller's own instance, so changes to it appear after a notify call.
 */
package com.torlatia.krishiguru.productDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Same list object the caller passed in, not a copy; every read goes through it by position.
     */
    ArrayList<Comment> listComment;
    private static final int ITEM_SEND_MESSAGE = 1;
    private static final int ITEM_RECEIVE_MESSAGE = 2;

    public MessageAdapter(Context context, ArrayList<Comment> listComment ){
        this.mContext = context;
        this.listComment  = listComment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType, so any value other than ITEM_SEND_MESSAGE gets the
        // receive layout.
        if (viewType == ITEM_SEND_MESSAGE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_send_message, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_receive_message, parent, false);
        }
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            // Each field is read through the Comment's realmGet$ accessors for the same position.
            messageHolder.tvName.setText(listComment.get(position).realmGet$commented_by());
            messageHolder.tvComment.setText(listComment.get(position).realmGet$comment());
            messageHolder.tvDateTime.setText(listComment.get(position).realmGet$date());
        }
    }

    @Override
    public int getItemCount() {
        return listComment.size();
    }

    public void addComment(Comment comment) {
        // Signals an insertion at the last index of the shared list, e.g. with 5 comments it
        // notifies position 4.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // A direction of "0", compared ignoring case, means a sent message; every other string
        // renders as received.
        if (listComment.get(position).realmGet$direction().equalsIgnoreCase("0")){
            return ITEM_SEND_MESSAGE;
        }
        return ITEM_RECEIVE_MESSAGE;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_date_time)
        TextView tvDateTime;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the three @BindView fields by looking up their ids inside
            // itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
