package com.garsadex.sdk.sso.res;

/** SSO's texts. */
public class SSOResources {
    public static class SSOStrings {
        public static final String RECONNECT_TITLE = "Reconnect";
        public static final String RECONNECT_BUTTON = "Reconnect";
        public static final String CANCEL_BUTTON = "Cancel";
        public static final String RECONNECTING_MESSAGE = "Reconnecting...";
        public static final String CONNECT_FAILED = "Connect failed";
    }
}
