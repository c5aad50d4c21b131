/*
 * Shows the user's notifications from the local Realm store right away, then replaces them with a
 * fresh copy from the server. onCreateView shows the stored rows and starts a fetch.
 * getNotifications parses the reply, swaps the whole stored set in one Realm transaction, then
 * calls showNotifications. showNotifications reloads the shared list from Realm and toggles the
 * empty-state text. Pulling down runs the same fetch.
 */
package com.torlatia.krishiguru.Notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.realm.RealmController;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard's notifications tab: the user's notifications (comments on and likes of their
 * questions), kept in Realm, newest first; pull to refresh; tvNoNotifiations when there are none.
 */
public class NotificationsFragment extends Fragment {
    @BindView(R.id.rvNotifications)
    RecyclerView rvNotifications;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvNoNotifiations)
    TextView tvNoNotifiations;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Filled in place and handed to the adapter once, so the adapter always shows this list.
     */
    private final List<NotificationObject> notifications = new ArrayList<>();
    private NotificationAdapter mAdapter;
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(R.string.notifications);
        // This Realm is used both for reading and for the replacing transaction, so it must be set
        // before showNotifications first runs.
        realm = RealmController.with(this).getRealm();
        rvNotifications.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NotificationAdapter(notifications);
        rvNotifications.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNotifications();
            }
        });
        // Stored rows appear before the network replies, so a failed fetch still leaves the last
        // saved list on screen.
        showNotifications();
        // Starting the fetch from code does not show the spinner by itself, so it is turned on
        // here. Both listeners turn it off.
        swipeRefreshLayout.setRefreshing(true);
        getNotifications();
        return view;
    }

    private void showNotifications() {
        notifications.clear();
        // The Realm results are copied into the plain list, so the adapter does not read live
        // results.
        notifications.addAll(realm.where(NotificationObject.class).findAll());
        mAdapter.notifyDataSetChanged();
        tvNoNotifiations.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void getNotifications() {
        // The user id is read from preferences on each fetch, so the current stored id is always
        // the one used.
        String url = "http://api.agriforum.example/api/v3/notifications/"
                + new SharedPreference(requireContext()).getIntValues("User_Id") + "?apikey=YOUR_API_KEY";
        Volley.newRequestQueue(requireContext()).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // Bytes are taken back one per char with ISO-8859-1 and read as UTF-8, which
                    // restores text from a UTF-8 body read as ISO-8859-1.
                    JSONArray data = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8")).getJSONArray("data");
                    // Every row is parsed before Realm is touched. A missing or bad field
                    // therefore throws before anything stored is deleted.
                    List<NotificationObject> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject notificationObject = data.getJSONObject(i);
                        NotificationObject notification = new NotificationObject();
                        notification.setId(notificationObject.getInt("id"));
                        notification.setRef_id(notificationObject.getInt("ref_id"));
                        notification.setType(notificationObject.getInt("type"));
                        notification.setMsg(notificationObject.getString("msg"));
                        notification.setTime(notificationObject.getString("time"));
                        notification.setImage(notificationObject.getString("image"));
                        notification.setIsRead(notificationObject.getString("is_read"));
                        list.add(notification);
                    }
                    // Deleting and inserting inside one transaction replaces the stored set as a
                    // whole. Notifications missing from the reply are dropped.
                    realm.beginTransaction();
                    realm.delete(NotificationObject.class);
                    for (NotificationObject notification : list) {
                        realm.copyToRealmOrUpdate(notification);
                    }
                    realm.commitTransaction();
                    showNotifications();
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the stored list stays on screen; only the spinner stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        }));
    }
}
