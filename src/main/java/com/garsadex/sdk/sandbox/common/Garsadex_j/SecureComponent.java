package com.garsadex.sdk.sandbox.common.Garsadex_j;

/** Which of the secure components the running app is. */
public enum SecureComponent {
    NONE, SAFE_MEDIA_SERVICE, SAFE_DOWNLOADS, SECURE_READER
}
