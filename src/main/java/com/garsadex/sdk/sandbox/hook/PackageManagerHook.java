package com.garsadex.sdk.sandbox.hook;

import com.garsadex.sdk.sandbox.hook.core.Hooker;

import java.lang.reflect.Field;

/** The package manager hook (queryIntentActivities and kin): the proxy replaces ActivityThread's IPackageManager. */
public class PackageManagerHook extends Hooker {
    private static PackageManagerHook sInstance;

    public static synchronized PackageManagerHook getInstance() {
        if (sInstance == null) {
            sInstance = new PackageManagerHook();
        }
        return sInstance;
    }

    private static Field field() throws Exception {
        Field f = Class.forName("android.app.ActivityThread").getDeclaredField("sPackageManager");
        f.setAccessible(true);
        return f;
    }

    @Override
    protected Class<?> getInterface() throws Exception {
        return Class.forName("android.content.pm.IPackageManager");
    }

    /** ActivityThread.getPackageManager() fills sPackageManager on its first call. */
    @Override
    protected Object getBase() throws Exception {
        Class.forName("android.app.ActivityThread").getMethod("getPackageManager").invoke(null);
        return field().get(null);
    }

    @Override
    protected void setBase(Object proxy) throws Exception {
        field().set(null, proxy);
    }
}
