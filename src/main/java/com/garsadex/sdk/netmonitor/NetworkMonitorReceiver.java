package com.garsadex.sdk.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Receives connectivity and Wi-Fi state broadcasts and tells NetworkMonitor's listeners. */
public class NetworkMonitorReceiver extends BroadcastReceiver {
    private final List<NetworkMonitor.NetworkListener> mNetworkListeners = new CopyOnWriteArrayList<>();
    private final List<NetworkMonitor.WiFiStateListener> mWiFiListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            for (NetworkMonitor.NetworkListener listener : mNetworkListeners) {
                listener.onNetworkChanged(info, info != null && info.isConnected());
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            int previous = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            for (NetworkMonitor.WiFiStateListener listener : mWiFiListeners) {
                listener.onWiFiChanged(state, previous, info);
            }
        }
    }

    public boolean registerNetworkListener(NetworkMonitor.NetworkListener listener) {
        return !mNetworkListeners.contains(listener) && mNetworkListeners.add(listener);
    }

    public boolean unregisterNetworkListener(NetworkMonitor.NetworkListener listener) {
        return mNetworkListeners.remove(listener);
    }

    public boolean registerWiFiListener(NetworkMonitor.WiFiStateListener listener) {
        return !mWiFiListeners.contains(listener) && mWiFiListeners.add(listener);
    }

    public boolean unregisterWiFiListener(NetworkMonitor.WiFiStateListener listener) {
        return mWiFiListeners.remove(listener);
    }
}
