/*
 * Reports whether the hooked application class named by INJECT_APPLICATION_CLASS_NAME can be
 * loaded, by attempting Class.forName; when it is absent, this logs at info level and returns
 * false.
 */
package com.garsadex.sdk.base.utils;

import com.garsadex.sdk.utils.SFLogN;

public class SFSdkUtils {
    private static final String TAG = "SFSdkUtils";

    private static final String INJECT_APPLICATION_CLASS_NAME = "com.garsadex.classloaderhook.HookedApplication";

    public static boolean isInject() {
        try {
            Class.forName(INJECT_APPLICATION_CLASS_NAME);
            return true;
        } catch (ClassNotFoundException e) {
            SFLogN.info(TAG, "not inject");
        }
        return false;
    }
}
