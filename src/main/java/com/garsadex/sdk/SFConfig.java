package com.garsadex.sdk;

import com.garsadex.sdk.base.ISFSecuritySDKWrapper;

/** The SDK's configuration part; nothing reads from it yet. */
public class SFConfig {
    private final ISFSecuritySDKWrapper mSDK;

    public SFConfig(ISFSecuritySDKWrapper sdk) {
        mSDK = sdk;
    }
}
