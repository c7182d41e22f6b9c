package com.garsadex.sdk.base;

public interface SFRegetRandCodeListener {
    void onRegetRandCode(boolean result, byte[] bytes, int byteLength);
}
