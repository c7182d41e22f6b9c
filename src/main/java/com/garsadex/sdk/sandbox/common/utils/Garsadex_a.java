package com.garsadex.sdk.sandbox.common.utils;

/** PackageNames (final) under the names the sandbox uses. */
public class Garsadex_a {

    /** The mail app, for which a calendar insert counts as sharing (a guess from its caller). */
    public static boolean Garsadex_i(String packageName) {
        return PackageNames.isSecureMail(packageName);
    }
}
