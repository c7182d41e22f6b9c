package com.garsadex.sdk.utils;

import java.lang.reflect.Method;

public class Garsadex_a {

    /** A system property, or def when it is unset or can't be read. */
    public static String Garsadex_a(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
