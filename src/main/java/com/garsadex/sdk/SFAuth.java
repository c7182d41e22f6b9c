package com.garsadex.sdk;

import com.garsadex.sdk.base.ISFSecuritySDKWrapper;
import com.garsadex.sdk.base.SFRegetRandCodeListener;
import com.garsadex.sdk.base.SFRegetSmsListener;

/** Sign-in helpers: new SMS codes and rand-code images for the step under way. */
public class SFAuth {
    private final ISFSecuritySDKWrapper mSDK;

    public SFAuth(ISFSecuritySDKWrapper sdk) {
        mSDK = sdk;
    }

    public void regetSmsCode(SFRegetSmsListener listener) {
        mSDK.regetSmsCode(listener);
    }

    public void regetRandCode(SFRegetRandCodeListener listener) {
        mSDK.regetRandCode(listener);
    }
}
