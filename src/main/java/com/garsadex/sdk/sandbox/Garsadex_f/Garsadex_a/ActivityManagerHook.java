package com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_a;

import com.garsadex.sdk.sandbox.hook.core.Hooker;

import java.lang.reflect.Field;

/** The activity manager hook (getContentProvider, broadcastIntent, getIntentSender): the proxy replaces ActivityManager's IActivityManager. */
public class ActivityManagerHook extends Hooker {
    private static ActivityManagerHook sInstance;

    public static synchronized ActivityManagerHook getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManagerHook();
        }
        return sInstance;
    }

    private static Object singleton() throws Exception {
        Field f = Class.forName("android.app.ActivityManager").getDeclaredField("IActivityManagerSingleton");
        f.setAccessible(true);
        return f.get(null);
    }

    @Override
    protected Class<?> getInterface() throws Exception {
        return Class.forName("android.app.IActivityManager");
    }

    @Override
    protected Object getBase() throws Exception {
        return Class.forName("android.util.Singleton").getMethod("get").invoke(singleton());
    }

    @Override
    protected void setBase(Object proxy) throws Exception {
        Field f = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(singleton(), proxy);
    }
}
