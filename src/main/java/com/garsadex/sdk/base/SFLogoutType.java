package com.garsadex.sdk.base;

/** Why a session ended. */
public enum SFLogoutType {
    LOGOUT_TYPE_OTHERS,
    LOGOUT_TYPE_USER_ACTIVE,
    LOGOUT_TYPE_TCIKET_AUTH_ERROR,
    LOGOUT_TYPE_SERVER_SHUTDOWN,
    LOGOUT_TYPE_AUTHOR_ERROR
}
