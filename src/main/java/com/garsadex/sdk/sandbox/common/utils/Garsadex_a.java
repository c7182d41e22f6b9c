package com.garsadex.sdk.sandbox.common.utils;

/** PackageNames (final) under the names the sandbox uses. */
public class Garsadex_a {

    /** The mail app, for which a calendar insert counts as sharing (a guess from its caller). */
    public static boolean Garsadex_i(String packageName) {
        return PackageNames.isSecureMail(packageName);
    }

    /** Office apps whose media writes are let through (which PackageNames check is which letter is a guess). */
    public static boolean Garsadex_e(String packageName) {
        return PackageNames.isMicrosoftOffice(packageName);
    }

    public static boolean Garsadex_g(String packageName) {
        return PackageNames.isWpsOffice(packageName);
    }
}
