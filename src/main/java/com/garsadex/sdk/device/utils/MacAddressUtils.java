package com.garsadex.sdk.device.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The Wi-Fi MAC address. */
public class MacAddressUtils {
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }
}
