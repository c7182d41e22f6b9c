package com.garsadex.sdk.base;

/** Keys of the extra settings initSDK takes; nothing here sets any. */
public enum SFSDKExtras {
}
