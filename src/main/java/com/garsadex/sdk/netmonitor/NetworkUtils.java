package com.garsadex.sdk.netmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.RouteInfo;

/** Network facts about the active network. */
public class NetworkUtils {
    /** True when a Wi-Fi network is connected. */
    public static boolean isWifiConnected(Context context) {
        return getNetworkState(context) == 1;
    }

    /** The active network's default gateway, or "" if none. */
    public static String getDefaultGateway(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties lp = cm.getLinkProperties(cm.getActiveNetwork());
        if (lp != null) {
            for (RouteInfo route : lp.getRoutes()) {
                if (route.isDefaultRoute() && route.getGateway() != null) {
                    return route.getGateway().getHostAddress();
                }
            }
        }
        return "";
    }

    /** 1 for Wi-Fi, 0 for mobile, 2 for another connected network, -1 for none. */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 0;
            default:
                return 2;
        }
    }
}
