package com.garsadex.sdk.lifecyclemonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.garsadex.sdk.sso.chromium.ChromiumSsoManager;

/**
 * Follows the app's activities once init has registered it with the Application: keeps the one on
 * top (the last created, started or resumed) and hands every callback on to the proxy listeners,
 * after the top activity is updated.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static final Foreground INSTANCE = new Foreground();
    private final List<SFBaseActivityLifeCycleCallbacks> proxies = new CopyOnWriteArrayList<>();
    private Application application;
    private Activity topActivity;

    public static Foreground get() {
        return INSTANCE;
    }

    /** Registers with the application once; later calls for the same one do nothing. */
    public static void init(Application application) {
        synchronized (INSTANCE) {
            if (INSTANCE.application != application) {
                INSTANCE.application = application;
                application.registerActivityLifecycleCallbacks(INSTANCE);
            }
        }
    }

    /** A listener added again is kept once. */
    public void addProxyListener(SFBaseActivityLifeCycleCallbacks listener) {
        if (!proxies.contains(listener)) {
            proxies.add(listener);
        }
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        for (SFBaseActivityLifeCycleCallbacks p : proxies) p.onActivityPreCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = activity;
        for (SFBaseActivityLifeCycleCallbacks p : proxies) p.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        topActivity = activity;
        for (SFBaseActivityLifeCycleCallbacks p : proxies) p.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
        ChromiumSsoManager.getInstance().onActivityResumed(activity);
        for (SFBaseActivityLifeCycleCallbacks p : proxies) p.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (SFBaseActivityLifeCycleCallbacks p : proxies) p.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (SFBaseActivityLifeCycleCallbacks p : proxies) p.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (SFBaseActivityLifeCycleCallbacks p : proxies) p.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
        for (SFBaseActivityLifeCycleCallbacks p : proxies) p.onActivityDestroyed(activity);
    }
}
