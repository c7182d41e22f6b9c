package com.garsadex.sdk;

import com.garsadex.sdk.atrust.SFBridge;
import com.garsadex.sdk.base.ISFSecuritySDKWrapper;
import com.garsadex.sdk.utils.SFLogN;

/** Tells the native side the app has started. */
public class SFLaunch {
    private final ISFSecuritySDKWrapper mSDK;

    public SFLaunch(ISFSecuritySDKWrapper sdk) {
        mSDK = sdk;
    }

    public void onAppLaunched() {
        mSDK.dispatch(SFBridge.LAUNCH_MODULE, SFBridge.LAUNCH_ON_APP_LAUNCHED, "{}",
                args -> SFLogN.info("SFLaunch", "onAppLaunched: " + args[0]));
    }
}
