package com.garsadex.sdk.base;

/** How the SDK runs; here only as a secure-access (VPN) client. */
public enum SFSDKMode {
    MODE_VPN
}
