package com.garsadex.sdk.sso.util;

import android.net.Uri;

import java.util.Arrays;

/** Strings SSO derives: a page's key (its host), text escaped for a script, a call for the log. */
public class SsoStrings {
    public static String normalizeKey(String url) {
        return url == null ? null : SsoUtils.lowerCase(Uri.parse(url).getHost());
    }

    public static String escapeText(String text) {
        return SsoUtils.escapeForJs(text);
    }

    public static String describeCall(String name, Object[] args) {
        return name + (args == null ? "()" : Arrays.toString(args));
    }
}
