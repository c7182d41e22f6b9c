package com.garsadex.sdk.Garsadex_d.Garsadex_c;

import android.os.Build;

import java.io.File;

/** Root check: a test-keys build, or an su binary on one of the usual paths. */
public class RootDetector {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
