package com.garsadex.sdk.sandbox.common.utils;

import android.text.TextUtils;

/**
 * 仅用于判断某个包名是否为某个app，与sdk逻辑无关。
 */

public final class PackageNames {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * whether the packagename is  钉钉或者 UC浏览器
     */
    public static boolean isDingTalkOrUc(String packageName) {
        // TextUtils.equals never matches null against these literals, so a null package name makes
        // every check in this class return false. Matching is exact and case-sensitive.
        return TextUtils.equals(packageName, "com.alibaba.android.rimet") || TextUtils.equals(packageName, "com.UCMobile");
    }

    /**
     * 云办公应用
     */
    public static boolean isCloudOa(String packageName) {
        return TextUtils.equals(packageName, "com.cdrcb.cloudOA");
    }


    /**
     * whether the packagename is a chrome browser
     */
    public static boolean isChromeBrowser(String packageName) {
        // Three package names count as Chrome here; any other Chromium-based browser is not
        // matched.
        return TextUtils.equals(packageName, "org.chromium.chrome")
                || TextUtils.equals(packageName, "com.android.chrome")
                || TextUtils.equals(packageName, "com.garsadex.chrome");
    }

    /**
     * whether the packagename is Lotus Traveler
     */
    public static boolean isLotusTraveler(String packageName) {
        return TextUtils.equals(packageName, "com.lotus.sync.traveler");
    }

    /**
     * whether the packagename is the city mobile app
     */
    public static boolean isCityMobile(String packageName) {
        return TextUtils.equals(packageName, "com.mapgis.citymobileandroid");
    }

    /**
     * whether the packagename is microsoft office
     */
    public static boolean isMicrosoftOffice(String packageName) {
        // Only Word, PowerPoint and Excel are matched; other Microsoft Office package names return
        // false.
        return TextUtils.equals(packageName, "com.microsoft.office.word")
                || TextUtils.equals(packageName, "com.microsoft.office.powerpoint")
                || TextUtils.equals(packageName, "com.microsoft.office.excel");
    }

    /**
     * whether the packagename is  WPS office
     */
    public static boolean isWpsOffice(String packageName) {
        // Only this one WPS package name is matched.
        return TextUtils.equals(packageName, "cn.wps.moffice_eng");
    }


    /**
     * 物流WMS应用
     */
    public static boolean isWms(String packageName) {
        return TextUtils.equals(packageName, "com.sailuntire.wms");
    }

    /**
     * EMM媒体应用
     */
    public static boolean isEmmMedia(String packageName) {
        return TextUtils.equals(packageName, "com.garsadex.emm.media");
    }

    /**
     * 企业手机邮箱
     */
    public static boolean isSecureMail(String packageName) {
        return TextUtils.equals(packageName, "com.securemail");
    }

    /**
     * 移动客户端应用
     */
    public static boolean isMobileClient(String packageName) {
        return TextUtils.equals(packageName, "com.sinosoft.mobile");
    }

    /**
     * 贷款应用
     */
    public static boolean isLoanApp(String packageName) {
        return TextUtils.equals(packageName, "com.weplus.loan.app");
    }
}
