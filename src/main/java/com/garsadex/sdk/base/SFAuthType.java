package com.garsadex.sdk.base;

/** The sign-in steps: the primary ones and the second factors a gateway may ask for next. */
public enum SFAuthType {
    AUTH_TYPE_NONE,
    AUTH_TYPE_PASSWORD,
    AUTH_TYPE_PRIMARY_SMS,
    AUTH_TYPE_SMS,
    AUTH_TYPE_RAND,
    AUTH_TYPE_TOKEN,
    AUTH_TYPE_RADIUS,
    AUTH_TYPE_TOKEN_RADIUS,
    AUTH_TYPE_TOKEN_TOTP,
    AUTH_TYPE_TOKEN_HTTPS,
    AUTH_TYPE_RENEW_PASSWORD
}
