package com.garsadex.sdk.sandbox.common.utils;

import android.os.Build;

public class BuildUtils {

    public static boolean isAtLeastU() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }
}
