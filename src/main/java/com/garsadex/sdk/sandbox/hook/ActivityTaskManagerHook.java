package com.garsadex.sdk.sandbox.hook;

import com.garsadex.sdk.sandbox.hook.core.Hooker;

import java.lang.reflect.Field;

/** The activity task manager hook (startActivity and kin): the proxy replaces ActivityTaskManager's IActivityTaskManager. */
public class ActivityTaskManagerHook extends Hooker {
    private static ActivityTaskManagerHook sInstance;

    public static synchronized ActivityTaskManagerHook getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityTaskManagerHook();
        }
        return sInstance;
    }

    private static Object singleton() throws Exception {
        Field f = Class.forName("android.app.ActivityTaskManager").getDeclaredField("IActivityTaskManagerSingleton");
        f.setAccessible(true);
        return f.get(null);
    }

    private static Field instance() throws Exception {
        Field f = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
        f.setAccessible(true);
        return f;
    }

    @Override
    protected Class<?> getInterface() throws Exception {
        return Class.forName("android.app.IActivityTaskManager");
    }

    @Override
    protected Object getBase() throws Exception {
        return Class.forName("android.app.ActivityTaskManager").getMethod("getService").invoke(null);
    }

    @Override
    protected void setBase(Object proxy) throws Exception {
        instance().set(singleton(), proxy);
    }
}
