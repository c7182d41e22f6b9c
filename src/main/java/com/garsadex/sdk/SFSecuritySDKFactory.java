package com.garsadex.sdk;

/** Makes the native session on initSDK and hands out the current one (null before). */
public class SFSecuritySDKFactory {
    private static final SFSecuritySDKFactory INSTANCE = new SFSecuritySDKFactory();
    private volatile SFSecuritySDK mSecuritySDK;

    public static SFSecuritySDKFactory getInstance() {
        return INSTANCE;
    }

    SFSecuritySDK createSecuritySDK(String mode, int flags) {
        mSecuritySDK = new SFSecuritySDK(mode, flags);
        return mSecuritySDK;
    }

    public SFSecuritySDK getSecuritySDK() {
        return mSecuritySDK;
    }
}
