package com.garsadex.sdk.sandbox.common.utils;

/** PackageNames (final) under the names the sandbox uses. */
public class SandboxPackageNames {

    /** The mail app, for which a calendar insert counts as sharing (a guess from its caller). */
    public static boolean isSecureMail(String packageName) {
        return PackageNames.isSecureMail(packageName);
    }

    /** Office apps whose media writes are let through (which PackageNames check each one stands for is a guess). */
    public static boolean isMicrosoftOffice(String packageName) {
        return PackageNames.isMicrosoftOffice(packageName);
    }

    public static boolean isWpsOffice(String packageName) {
        return PackageNames.isWpsOffice(packageName);
    }
}
