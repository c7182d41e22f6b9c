package com.garsadex.sdk.sso.util;

import java.util.Arrays;

/** Strings SSO derives: a page's key (its host), text escaped for a script, a call for the log. */
public class SsoStrings {
    public static String normalizeKey(String url) {
        return SsoUtils.getHost(url);
    }

    public static String escapeText(String text) {
        return SsoUtils.escapeForJs(text);
    }

    public static String describeCall(String name, Object[] args) {
        return name + (args == null ? "()" : Arrays.toString(args));
    }
}
