/*
 * Shows a list of NotificationObject as rows of message and time text. The adapter keeps the list
 * it is given, so the owner changes that list in place and then notifies the adapter rather than
 * passing a new one.
 */
package com.torlatia.krishiguru.Notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;

import java.util.List;

/**
 * One row per notification: its message and time.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.myViewHolder> {
    /**
     * This is the list passed in, not a copy, so changes made by its owner show here after a
     * notify call.
     */
    private final List<NotificationObject> notifications;

    public NotificationAdapter(List<NotificationObject> notifications) {
        this.notifications = notifications;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        // Both texts come from the same entry. getItemCount follows the list's size, so the list
        // must not change without a notify call.
        holder.tvMsg.setText(notifications.get(position).getMsg());
        holder.tvTime.setText(notifications.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    static class myViewHolder extends RecyclerView.ViewHolder {
        final TextView tvMsg;
        final TextView tvTime;

        myViewHolder(View view) {
            super(view);
            tvMsg = view.findViewById(R.id.tv_msg);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
