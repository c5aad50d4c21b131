// Stand-in for the InternetAvailabilityChecker library (not served by any registry here).
// Connectivity comes from Android's ConnectivityManager (the active network); a receiver for
// CONNECTIVITY_ACTION tells the listeners of changes, on the main looper. As in the library,
// getInstance() needs init(Context) first, and removing the last listener tears the instance
// down, so a later user must call init again.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = isConnected();
            for (InternetConnectivityListener listener : new ArrayList<>(listeners)) {
                listener.onInternetConnectivityChanged(connected);
            }
        }
    };

    private InternetAvailabilityChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized InternetAvailabilityChecker init(Context context) {
        if (instance == null) {
            instance = new InternetAvailabilityChecker(context);
        }
        return instance;
    }

    public static synchronized InternetAvailabilityChecker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("call init(Context) first");
        }
        return instance;
    }

    public void addInternetConnectivityListener(final InternetConnectivityListener listener) {
        if (listener == null) {
            return;
        }
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
        listeners.add(listener);
        mainHandler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onInternetConnectivityChanged(isConnected());
            }
        });
    }

    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
        if (!listeners.isEmpty()) {
            return;
        }
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        synchronized (InternetAvailabilityChecker.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Counts the device as online whenever the active network reports itself connected; the
     * library goes further and checks that the internet can actually be reached before it calls a
     * network connected, so here a network with no route out still reads as connected.
     */
    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
