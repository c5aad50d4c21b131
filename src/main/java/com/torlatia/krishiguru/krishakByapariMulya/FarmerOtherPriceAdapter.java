/*
 * Binds a list of price posts, held as the caller passed it, to rows of item_farmer_price, reusing
 * recycled row views. Each row's comment count is clickable. A tap reports the row position,
 * together with the isFarmer and isMyPrice flags given at construction, to the CommentListner, so
 * one listener can serve several such lists.
 */
package com.torlatia.krishiguru.krishakByapariMulya;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.ui.dtos.Farmer_OtherPrice_List;

import java.util.List;

/**
 * Rows of price posts: crop, price, the trader, valid-till date and the comment count; tapping the
 * count asks the listener to open the post's comments.
 */
public class FarmerOtherPriceAdapter extends BaseAdapter {

    /**
     * Callback for a tap on a row's comment count, where pos is the row's position in this
     * adapter's list.
     */
    public interface CommentListner {
        void doComment(int pos, boolean isFarmer, boolean isMyPrice);
    }

    private final FragmentActivity activity;
    /**
     * Held as given, so posts the caller adds or removes appear only after notifyDataSetChanged.
     */
    private final List<Farmer_OtherPrice_List> list;
    private final boolean isFarmer;
    private final boolean isMyPrice;
    private final CommentListner listner;

    public FarmerOtherPriceAdapter(FragmentActivity activity, List<Farmer_OtherPrice_List> list, boolean isFarmer,
                                   boolean isMyPrice, CommentListner listner) {
        this.activity = activity;
        this.list = list;
        this.isFarmer = isFarmer;
        this.isMyPrice = isMyPrice;
        this.listner = listner;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when posts are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_farmer_price, parent, false);
        Farmer_OtherPrice_List post = list.get(position);
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(post.getProductName());
        ((TextView) view.findViewById(R.id.tv_rate)).setText(post.getRate());
        ((TextView) view.findViewById(R.id.tv_name)).setText(post.getName());
        ((TextView) view.findViewById(R.id.tv_address)).setText(post.getAddress() + ", " + post.getPhone());
        ((TextView) view.findViewById(R.id.tv_date)).setText(post.getDate());
        TextView tvComment = view.findViewById(R.id.tv_comment);
        // The post's comment count is filled into the trade_comments_count format string.
        tvComment.setText(activity.getString(R.string.trade_comments_count, post.getCommentCount()));
        // The listener is set again on each bind, so a recycled row reports its current position
        // and not the one it was first built for.
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.doComment(position, isFarmer, isMyPrice);
            }
        });
        return view;
    }
}
