package com.garsadex.sdk;

import com.garsadex.sdk.base.ISFSecuritySDKWrapper;
import com.garsadex.sdk.utils.SFLogN;

/** The SDK's tunnel: set up by the native session once the SDK is initialized. */
public class SFTunnel {
    private final ISFSecuritySDKWrapper mSDK;

    public SFTunnel(ISFSecuritySDKWrapper sdk) {
        mSDK = sdk;
    }

    public void init() {
        mSDK.dispatch("TunnelService", "init", "{}", args -> SFLogN.info("SFTunnel", "init: " + args[0]));
    }
}
