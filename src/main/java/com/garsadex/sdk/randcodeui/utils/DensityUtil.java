package com.garsadex.sdk.randcodeui.utils;

import android.content.res.Resources;

/**
 * dp and sp to pixels on the default display, without a context.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
