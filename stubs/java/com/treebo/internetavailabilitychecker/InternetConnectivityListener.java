// Stand-in for the InternetAvailabilityChecker library's listener, which no registry serves.
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
