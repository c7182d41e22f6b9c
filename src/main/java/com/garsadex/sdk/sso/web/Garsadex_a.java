package com.garsadex.sdk.sso.web;

import com.garsadex.sdk.sso.util.SsoUtils;

/**
 * The scripts SSO runs in a page. The page side (garsadexSso) reports its elements through the
 * bridge garsadexSsoJs: begin(token), chunk(token, json) ..., end(token); a click as click(...).
 */
public class Garsadex_a {
    /** Report the page hierarchy under the token. */
    public static String Garsadex_a(String token) {
        return "garsadexSso.collect('" + SsoUtils.escapeForJs(token) + "')";
    }

    /** Start filling. */
    public static String Garsadex_a() {
        return "garsadexSso.setFill(true)";
    }

    /** Stop filling. */
    public static String Garsadex_b() {
        return "garsadexSso.setFill(false)";
    }

    /** Watch the page: report its hierarchy now (token init) and clicks from now on. */
    public static String Garsadex_c() {
        return "garsadexSso.watch('init')";
    }

    /** Put the value into the page, then report the hierarchy under the token. */
    public static String Garsadex_a(String value, String token) {
        return "garsadexSso.setValue('" + SsoUtils.escapeForJs(value) + "','" + SsoUtils.escapeForJs(token) + "')";
    }
}
