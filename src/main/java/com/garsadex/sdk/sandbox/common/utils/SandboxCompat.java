package com.garsadex.sdk.sandbox.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/** Platform and package checks of the sandbox. */
public class SandboxCompat {

    /** IActivityManager.getContentProvider takes the calling package (Android 10 on). */
    public static boolean getContentProviderTakesPackage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Clip data travels in an intent's clip data rather than in an extra (Android 10 on). */
    public static boolean isClipDataInIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The app carries the SDK: its meta-data has the SDK's host_data key. */
    public static boolean containsGarsadexSdk(PackageManager pm, String pkg) {
        try {
            Bundle metaData = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.containsKey("host_data");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
