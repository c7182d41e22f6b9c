package com.garsadex.sdk;

import com.garsadex.sdk.base.ISFSecuritySDKWrapper;

/** The SDK as a plain (not injected) app uses it. */
public final class DefaultSecuritySDK {
    public static ISFSecuritySDKWrapper getInstance() {
        return SFMobileSecuritySDK.getInstance();
    }
}
