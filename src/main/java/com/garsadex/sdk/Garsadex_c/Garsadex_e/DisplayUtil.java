package com.garsadex.sdk.Garsadex_c.Garsadex_e;

import android.content.Context;
import android.content.res.Resources;

import com.garsadex.sdk.randcodeui.utils.DensityUtil;
import com.garsadex.sdk.sso.activity.utils.UIHelper;

/**
 * Display sizes without a context, for code that runs before one is at hand.
 */
public class DisplayUtil {

    public static int dp2px(int dp) {
        return DensityUtil.dp2px(dp);
    }

    public static boolean isPad(Context context) {
        return UIHelper.isTablet(context);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
