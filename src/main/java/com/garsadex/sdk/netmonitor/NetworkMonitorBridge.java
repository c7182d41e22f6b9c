package com.garsadex.sdk.netmonitor;

import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns NetworkMonitor's changes into network-state maps for its listeners: "network_status" is
 * "1" for a new network, "3" for none and "4" for the same network as before (its addresses kept);
 * "network_type" is the connected network's type name.
 */
public class NetworkMonitorBridge implements NetworkMonitor.NetworkListener {
    private static final String KEY_STATUS = "network_status";
    private static final String KEY_TYPE = "network_type";
    private static final NetworkMonitorBridge INSTANCE = new NetworkMonitorBridge();

    private final List<NetworkStateListener> mListeners = new CopyOnWriteArrayList<>();
    private Map<String, String> mBefore;

    public static NetworkMonitorBridge getInstance() {
        return INSTANCE;
    }

    public void registerNetworkStateListener(NetworkStateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        NetworkMonitor.getInstance().registerNetworkListener(this);
    }

    public void unRegisterNetworkStateListener(NetworkStateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onNetworkChanged(NetworkInfo info, boolean hasNetwork) {
        Map<String, String> now = new HashMap<>();
        now.put(KEY_TYPE, hasNetwork ? info.getTypeName() : "");
        if (!hasNetwork) {
            now.put(KEY_STATUS, "3");
        } else if (mBefore != null && !"3".equals(mBefore.get(KEY_STATUS))
                && now.get(KEY_TYPE).equals(mBefore.get(KEY_TYPE))) {
            now.put(KEY_STATUS, "4");
        } else {
            now.put(KEY_STATUS, "1");
        }
        Map<String, String> before = mBefore;
        mBefore = now;
        for (NetworkStateListener listener : mListeners) {
            listener.onNetworkStateChanged(now, before);
        }
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(Map<String, String> now, Map<String, String> before);
    }
}
