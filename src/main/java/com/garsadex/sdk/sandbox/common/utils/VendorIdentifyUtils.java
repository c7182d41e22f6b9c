package com.garsadex.sdk.sandbox.common.utils;

import android.os.Build;

import com.garsadex.sdk.sandbox.base.mirror.HwPackageManager;
import com.garsadex.sdk.sandbox.base.mirror.clip.ClipboardManager;

import java.util.Locale;

/**
 * 手机厂商识别工具
 */

public class VendorIdentifyUtils {

    public static final String HUAWEI = "huawei";
    public static final String HONOR = "honor";
    public static final String XIAOMI = "xiaomi";
    public static final String REDMI = "redmi";




    private static String getMobileBrand() {
        return Build.BRAND;
    }


    /**
     * 根据HwPackageManager服务是否存在判断
     */
    public static boolean isHonor() {
        // False when the mirror field could not be resolved, not only when the service is absent.
        if (HwPackageManager.getService != null) {
            return HwPackageManager.getService.isExist();
        }
        return false;
    }

    /**
     * 判断是否为华为或荣耀品牌
     *
     */
    public static boolean isHuaweiBrand() {
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String brand = getMobileBrand().toLowerCase(Locale.ROOT);
        return HUAWEI.equals(brand) || HONOR.equals(brand);
    }



    /**
     * 判断是否为小米拓展服务
     *
     */
    public static boolean isMiuiMobile() {
        return ClipboardManager.MiuiClipServiceManagerExtra.getInstance != null
                        && ClipboardManager.MiuiClipServiceManagerExtra.getInstance.isExist();
    }

    /**
     * 判断是否是三星的机型
     *
     */
    public static boolean isSamsungMobile() {
        // From U onward a different Samsung clipboard service is probed. Each branch returns false
        // when its mirror field is null.
        if (BuildUtils.isAtLeastU()) {
            return ClipboardManager.SamsungSemClipboardManager.getService != null
                    && ClipboardManager.SamsungSemClipboardManager.getService.isExist();
        }
        return ClipboardManager.SamsungClipboardManager.getServiceEx != null
                        && ClipboardManager.SamsungClipboardManager.getServiceEx.isExist();
    }

    /**
     * 判断是否为小米或红米品牌
     *
     */
    public static boolean isXiaomiBrand() {
        String brand = getMobileBrand().toLowerCase(Locale.ROOT);
        return XIAOMI.equals(brand) || REDMI.equals(brand);
    }
}
