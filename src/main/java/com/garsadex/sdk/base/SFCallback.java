package com.garsadex.sdk.base;

/** A result from the native side (or the SDK) with whatever values that call reports. */
public interface SFCallback {
    void invoke(Object... args);
}
