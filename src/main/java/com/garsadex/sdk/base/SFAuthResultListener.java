package com.garsadex.sdk.base;

public interface SFAuthResultListener {
    void onAuthSuccess(SFBaseMessage message);

    void onAuthFailed(SFBaseMessage message);

    /** The gateway asks for another step, of type nextAuthType. */
    void onAuthProgress(SFAuthType nextAuthType, SFBaseMessage message);
}
