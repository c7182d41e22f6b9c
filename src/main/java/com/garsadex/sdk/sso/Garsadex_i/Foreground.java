package com.garsadex.sdk.sso.Garsadex_i;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.garsadex.sdk.utils.SFLogN;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * app进入前台和后台的监听
 */

public class Foreground implements Application.ActivityLifecycleCallbacks {
    /**
     * new Handler() binds to the calling thread's Looper, so the first init call must run on a
     * thread that has one, normally the main thread.
     */
    private static final String TAG = "EasyappUtil_Foreground";
    private static Foreground instance;
    private boolean foreground;
    private Handler handler = new Handler();
    private Runnable checkRunnable;
    private ArrayList<Listener> listeners = new ArrayList<>(4);
    private int activityCount = 0;
    private Activity resumedActivity;
    private Activity pausedActivity;

    /***********************单例******************************************************/
    public static Foreground init(Application application) {
        // Only the first call registers the callbacks. Later calls ignore their application
        // argument and return the existing instance.
        if (instance == null) {
            instance = new Foreground();
            SFLogN.info(TAG, "Foreground init");
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - first invocation must use parameterised init/get");
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        resumedActivity = activity;
        activityCount++;
        if (checkRunnable != null) {
            handler.removeCallbacks(checkRunnable);
        }
        // A configuration change such as rotation restarts the activity without the app leaving
        // the foreground, so it triggers no dispatch.
        if (!foreground && null != activity && !activity.isChangingConfigurations()) {
            foreground = true;
            SFLogN.warn(TAG, "onActivityStarted, became foreground");
            dispatchBecameForeground();
        }
    }

    public void addListener(Listener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    private void checkBackground(Activity activity) {
        // Only the activity last started or resumed can send the app to background. A null from a
        // cleared weak reference does nothing.
        if (foreground && activity == resumedActivity && null != activity && !activity.isChangingConfigurations()) {
            foreground = false;
            SFLogN.warn(TAG, "went background");
            dispatchBecameBackground();
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        SFLogN.info(TAG, "became foreground");
        resumedActivity = activity;
        activityCount++;
        activityCount++;
        if (checkRunnable != null) {
            handler.removeCallbacks(checkRunnable);
        }
        if (!foreground && null != activity && !activity.isChangingConfigurations()) {
            foreground = true;
            SFLogN.warn(TAG, "onActivityResumed, became foreground");
            dispatchBecameForeground();
        }
        // Set unconditionally, so foreground is true after any resume, including one during a
        // configuration change.
        foreground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedActivity = null;
        if (--activityCount <= 0) {

            if (activity.isChangingConfigurations()) {
                return;
            }
            // The weak reference keeps the pending check from holding a finished activity alive
            // for the 2000 ms delay.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);

            // This replaces checkRunnable. A start or resume within 2000 ms cancels it, so a quick
            // switch between activities reports nothing.
            handler.postDelayed(checkRunnable = new Runnable() {
                public void run() {
                    checkBackground(activityRef.get());
                }
            }, 2000);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop makes the delayed check redundant, so it is cancelled and the check runs at once.
        if (checkRunnable != null) {
            handler.removeCallbacks(checkRunnable);
        }
        checkBackground(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clearing the reference keeps the singleton from retaining a destroyed activity.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /***********************前/后台监听******************************************************/
    private void dispatchBecameForeground() {
        Listener[] dispatchListeners;
        // The list is copied under the lock and called outside it, so a listener may add listeners
        // safely. A listener added during a dispatch is first called on the next one.
        synchronized (this) {
            if (listeners.isEmpty()) {
                SFLogN.debug(TAG, "listeners is Empty");
                return;
            }
            int numListeners = listeners.size();
            dispatchListeners = new Listener[numListeners];
            listeners.toArray(dispatchListeners);
        }
        for (int i = 0; i < dispatchListeners.length; i++) {
            dispatchListeners[i].onBecameForeground();
            SFLogN.debug(TAG, "dispatchBecameForeground -- " + dispatchListeners[i].toString());
        }
    }

    private void dispatchBecameBackground() {
        Listener[] dispatchListeners;
        synchronized (this) {
            if (listeners.isEmpty()) {
                return;
            }
            int numListeners = listeners.size();
            dispatchListeners = new Listener[numListeners];
            listeners.toArray(dispatchListeners);
        }
        for (Listener l : dispatchListeners) {
            l.onBecameBackground();
        }
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
