package com.garsadex.sdk.base;

/** The sign-in whose password a reset changes. */
public enum SFAuthMode {
    AUTH_MODE_PASSWORD
}
