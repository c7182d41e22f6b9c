package com.garsadex.sdk.sso.web;

import com.garsadex.sdk.sso.util.SsoUtils;

/**
 * The scripts SSO runs in a page. The page side (garsadexSso) reports its elements through the
 * bridge garsadexSsoJs: begin(token), chunk(token, json) ..., end(token); a click as click(...).
 */
public class SsoScripts {
    /** Report the page hierarchy under the token. */
    public static String collectHierarchy(String token) {
        return "garsadexSso.collect('" + SsoUtils.escapeForJs(token) + "')";
    }

    /** Start filling. */
    public static String startFilling() {
        return "garsadexSso.setFill(true)";
    }

    /** Stop filling. */
    public static String stopFilling() {
        return "garsadexSso.setFill(false)";
    }

    /** Watch the page: report its hierarchy now (token init) and clicks from now on. */
    public static String watch() {
        return "garsadexSso.watch('init')";
    }

    /** Put the value into the page, then report the hierarchy under the token. */
    public static String setValue(String value, String token) {
        return "garsadexSso.setValue('" + SsoUtils.escapeForJs(value) + "','" + SsoUtils.escapeForJs(token) + "')";
    }
}
