package com.garsadex.sdk.base;

public interface SFRegetSmsListener {
    void onRegetSmsCode(boolean success, SFSmsMessage smsMessage);
}
