// Stand-in for the InternetAvailabilityChecker library, which no registry serves: it tells its
// listeners whether the device is connected each time a connectivity broadcast arrives.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker extends BroadcastReceiver {
    private static InternetAvailabilityChecker instance;
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();

    public static void init(Context context) {
        instance = new InternetAvailabilityChecker();
        context.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static InternetAvailabilityChecker getInstance() {
        return instance;
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        listeners.add(listener);
    }

    public void removeInternetConnectivityListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        for (InternetConnectivityListener listener : new ArrayList<>(listeners)) {
            // Reports connected straight from the active network, without the library's own check
            // that the internet is reachable.
            listener.onInternetConnectivityChanged(info != null && info.isConnected());
        }
    }
}
