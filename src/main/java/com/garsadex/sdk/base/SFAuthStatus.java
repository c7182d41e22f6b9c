package com.garsadex.sdk.base;

/** Where the sign-in stands; the module shows it as "SF" + name. */
public enum SFAuthStatus {
    AuthStatusNone,
    AuthStatusAuthing,
    AuthStatusAuthOk
}
