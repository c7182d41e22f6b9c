/*
 * Reads the inject SDK version string from an installed package's manifest meta-data and compares
 * dotted version strings part by part as numbers. getCurrentInjectSdkVersion never throws and
 * returns an empty string on any failure. compareInjectSdkVersion ranks an empty side lower,
 * checking src before des.
 */
package com.garsadex.sdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.garsadex.sdk.utils.SFLogN;

public class SFSdkVersionUtil {
    private static final String TAG = "SFSdkVersionUtil";

    /**
     * 比较入侵SDK版本号
     * 
     * @return src>des int return 1
     */
    public static int compareInjectSdkVersion(String src, String des) {
        if (TextUtils.isEmpty(src)) {
            return -1;
        }

        if (TextUtils.isEmpty(des)) {
            return 1;
        }

        if (src.equals(des)) {
            return 0;
        }

        // The regex escapes the dot so it splits on literal dots. If either side does not split
        // into exactly five parts, 1 is returned, whichever side it is.
        String[] srcParts = src.split("\\.");
        String[] desParts = des.split("\\.");
        if (desParts.length != 5) {
            return 1;
        }

        if (srcParts.length != 5) {
            return 1;
        }

        int length = srcParts.length;
        // Compares parts left to right and stops at the first difference. For example, 1.2.3.4.5
        // against 1.2.10.4.5: parts 0 and 1 tie, then 3 < 10 gives -1. Because the compare is
        // numeric, 10 outranks 9.
        for (int i = 0; i < length; i++) {
            int srcNum = convertToInt(srcParts[i]);
            int destNum = convertToInt(desParts[i]);
            if (srcNum == destNum) {
                continue;
            } else {
                if (srcNum > destNum) {
                    return 1;
                }
                return -1;
            }
        }
        return 0;
    }

    /**
     * A non-numeric part, including an empty one from two adjacent dots, logs an error and counts
     * as 0, so "a" and "0" compare equal.
     */
    private static int convertToInt(String part) {
        int result = 0;
        try {
            result = Integer.parseInt(part);
        } catch (Exception e) {
            SFLogN.error2(TAG, "parseInt error.", "s is " + part, e);
        }
        return result;
    }

    /**
     * 获取bundle里面的入侵sdk版本
     * 
     * @return 版本号，可能string是空的
     */
    public static String getCurrentInjectSdkVersion(Context context, String packageName) {
        if (null == context || TextUtils.isEmpty(packageName)) {
            SFLogN.warn2(TAG, "can not getCurrentInjectSdkVersion.", "context or packageName is empty");
            return "";
        }

        // An uninstalled package makes PackageManager throw; that and any other exception are
        // logged and turned into an empty string.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            Bundle bundle = applicationInfo.metaData;
    
    		// metaData is null when the manifest declares no meta-data. A missing key also yields
    		// the empty-string default below.
    		if (bundle == null) {
                SFLogN.warn2(TAG, "getMetaData failed", "getApplicationInfo ret null, " + "pkgname:" + packageName);
                return "";
            }
    
            return bundle.getString("com.garsadex.inject.easyapp_sdk_version", "");
        } catch (Exception e) {
            SFLogN.error2(TAG,
                    "getMetaData failed",
                    "exception occured," + "msg:" + e.getMessage());
            return "";
        }
    }
}
