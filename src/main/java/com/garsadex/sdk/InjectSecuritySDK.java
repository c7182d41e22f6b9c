package com.garsadex.sdk;

import com.garsadex.sdk.base.ISFSecuritySDKWrapper;

/** The SDK as an injected app (HookedApplication present) uses it: the same native session. */
public final class InjectSecuritySDK {
    public static ISFSecuritySDKWrapper getInstance() {
        return SFMobileSecuritySDK.getInstance();
    }
}
