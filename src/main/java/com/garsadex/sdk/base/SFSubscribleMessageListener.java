package com.garsadex.sdk.base;

/** Messages the native side pushes on a topic (e.g. the policy after sign-in). */
public interface SFSubscribleMessageListener {
    void onMessageCallback(String topic, String msg);
}
