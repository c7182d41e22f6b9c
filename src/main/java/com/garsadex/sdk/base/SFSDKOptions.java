package com.garsadex.sdk.base;

/** Keys of the SDK options the gateway's policy may set (read through SFMobileSecuritySDK.getSDKOptions). */
public class SFSDKOptions {
    /** "0" turns off reporting the Wi-Fi SSID. */
    public static final String OPTIONS_KEY_COLLECT_WIFI_SSID = "collectWifiSsid";
}
