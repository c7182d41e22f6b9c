package com.garsadex.sdk.utils;

import java.lang.reflect.Method;

public class SystemPropertyUtils {

    /** A system property, or defaultValue when it is unset or can't be read. */
    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
