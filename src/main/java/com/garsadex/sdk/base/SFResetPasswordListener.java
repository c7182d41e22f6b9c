package com.garsadex.sdk.base;

public interface SFResetPasswordListener {
    void onPasswordChangedSuccess(SFAuthMode mode);

    void onPasswordChangedFailed(SFAuthMode mode, SFBaseMessage message);
}
