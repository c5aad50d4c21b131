// Stand-in for the InternetAvailabilityChecker library's listener (the library is not served
// by any registry here).
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
