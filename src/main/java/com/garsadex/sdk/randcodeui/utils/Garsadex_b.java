package com.garsadex.sdk.randcodeui.utils;

import android.content.res.Resources;

/**
 * dp and sp to pixels on the default display, without a context.
 */
public class Garsadex_b {

    public static int Garsadex_a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float Garsadex_c(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
