/*
 * Shows one popup message over whichever activity is on top and keeps it visible across activity
 * switches. showToast checks Foreground's top activity against a class-name block list, records
 * the message parameters and a showing flag, then posts creation of a PopupToast to that
 * activity's decor view. Once init registers this object with Foreground, lifecycle callbacks
 * re-show the saved message when a different allowed activity starts, and call dismiss on the
 * popup when its owning activity is destroyed. The popup's dismiss listener clears the flag and
 * the owning activity, which ends restoring.
 */
package com.garsadex.sdk.customtoast;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.garsadex.sdk.customtoast.Garsadex_a.PopupToast;
import com.garsadex.sdk.lifecyclemonitor.Foreground;
import com.garsadex.sdk.lifecyclemonitor.SFBaseActivityLifeCycleCallbacks;
import com.garsadex.sdk.utils.SFLogN;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * toast管理器
 */
public class CustomToastManager implements SFBaseActivityLifeCycleCallbacks{
    private static final String TAG = "CustomToastManager";
    /**
     * Set before the popup is posted and cleared by the dismiss listener, a restore or a failed
     * popup; while it is true, every new showToast call is refused.
     */
    private AtomicBoolean mToastIsShowing = new AtomicBoolean(false);
    /**
     * Parameters of the last accepted showToast, kept so restoreToastIfNeed can replay the same
     * message on another activity.
     */
    private int mDurationMs = 0;
    private String mMsg;
    private String mSubMsg;
    private boolean mAutoDismiss = false;

    /**
     * Activity the current message was shown on. It is null before any message or after dismissal,
     * and onActivityStarted skips restoring in that case.
     */
    private Activity mTopActivity;
    /**
     * Last popup created in the posted runnable; nothing here resets it to null.
     */
    private PopupToast mPopupToast;
    private List<String> mDisallowShowDialogActivities = new ArrayList<>();

    /**
     * The holder defers creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final CustomToastManager INSTANCE = new CustomToastManager();
    }

    public static CustomToastManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Lifecycle events reach this object only after this registration, so messages are not
     * restored on activity switches until init has run.
     */
    public void init() {
        SFLogN.info(TAG, "CustomToastManager init");
        Foreground.get().addProxyListener(this);
    }

    /**
     * A null activity is refused and an empty block list allows everything. Otherwise the fully
     * qualified class name must not exactly equal any entry, so an entry holding only the simple
     * class name blocks nothing.
     */
    private boolean isAllowShowDialogOnActivity(Activity act) {
        if (act == null) {
            return false;
        }

        SFLogN.info(TAG, "isAllowShowDialogOnActivity: " + act.getClass().getName());
        // 在禁止名单上的Activity不允许弹框
        if (mDisallowShowDialogActivities == null || mDisallowShowDialogActivities.isEmpty()) {
            return true;
        }

        for (String disallowed : mDisallowShowDialogActivities) {
            if (TextUtils.equals(disallowed, act.getClass().getName())) {
                SFLogN.info(TAG, "DisAllowShowDialogOnActivity: " + act);
                return false;
            }
        }
        return true;
    }

    private void dismissToastSilent() {
        if(mPopupToast != null) {
           mPopupToast.dismiss();
        }
    }

    /**
     * Entries are appended and never replaced or removed, so repeated calls accumulate and keep
     * duplicates.
     */
    public void setDisallowShowDialogActivities(List<String> activities) {
        if (activities == null) {
            SFLogN.warn2(TAG, "setDisallowShowDialogActivities failed", "invalid activities");
            return;
        }

        SFLogN.info(TAG, "setDisallowShowDialogActivities: " + activities);
        mDisallowShowDialogActivities.addAll(activities);
    }

    private void restoreToastIfNeed() {
        // need to restore
        if(!mToastIsShowing.get()) {
            SFLogN.info(TAG, "no need restoreToast");
            return;
        }

        dismissToastSilent();
        // The flag must be cleared first, because showToast refuses while it is set. The replay
        // goes to Foreground's current top activity and restarts with the full saved duration.
        mToastIsShowing.set(false);

        SFLogN.info(TAG, "need restoreToast");
        // If showToast refuses, for instance because the new top activity is blocked, the flag
        // stays false and later starts do not replay the message.
        showToast(mMsg, mSubMsg, mDurationMs, mAutoDismiss);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SFLogN.info(TAG, "onActivityCreated: " + Foreground.get().getTopActivity());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SFLogN.info(TAG, "onActivityStarted: " + activity + ", mTopActivity: " + mTopActivity);
        if (!isAllowShowDialogOnActivity(activity)) {
            SFLogN.info(TAG, "activity: " + activity + "is disallow show dialog, ignored");
            return;
        }

        // Example: a message is shown on A. When B starts, mTopActivity is A, so the message is
        // re-shown. When A itself starts again, or after dismissal has nulled mTopActivity,
        // nothing happens.
        if (mTopActivity == null || activity == mTopActivity) {
            return;
        }

        restoreToastIfNeed();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SFLogN.info(TAG, "onActivityDestory: " + activity + "topActivity: " + mTopActivity);
        // Only the activity holding the message triggers this; the flag and mTopActivity are left
        // unchanged here.
        if(mTopActivity == activity) {
            dismissToastSilent();
        }
    }

    public boolean showToast(final String msg,
                             final String subMsg,
                             final int duration,
                             final boolean autoDismiss) {
        SFLogN.info(TAG, "showToast called" +
                " msg:" + msg +
                ", subMsg: " + subMsg +
                ", durationMs: " + duration +
                ", autoDismiss: " + autoDismiss);

        // Each of these guards returns false without touching the saved state.
        if (mToastIsShowing.get()) {
            SFLogN.info(TAG, "toast is showing");
            return false;
        }
        //empty话，表示非法参数，禁止显示Toast
        if (TextUtils.isEmpty(msg)) {
            SFLogN.info(TAG, "toast msg is empty");
            return false;
        }

        final Activity topActivity = Foreground.get().getTopActivity();
        if (topActivity == null) {
            SFLogN.error2(TAG, "showToast fail", "topActivity is null");
            return false;
        }

        if (!isAllowShowDialogOnActivity(topActivity)) {
            SFLogN.info(TAG, "activity: " + topActivity + "is disallow show dialog, ignored");
            return false;
        }

        Window window = topActivity.getWindow();
        if (window == null) {
            SFLogN.error2(TAG, "showToast fail", "window is null");
            return false;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            SFLogN.error2(TAG, "showToast fail", "decorView is null");
            return false;
        }

        // 记录当前toast参数，用于切换Activity时恢复
        mTopActivity = topActivity;
        mMsg = msg;
        mDurationMs = duration;
        mSubMsg = subMsg;
        mAutoDismiss = autoDismiss;
        mToastIsShowing.set(true);
        //decorView post runnable in main thread
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (topActivity == null) {
                    SFLogN.error2(TAG, "showToast fail", "topActivity is null or not focus");
                    return;
                }

                // Runs later through decorView.post; an exception is logged and clears the flag and
                // the activity as a dismissal does, so a later showToast is not refused.
                try {
                    PopupToast popupToast = new PopupToast(topActivity, msg, subMsg, duration, autoDismiss);
                    popupToast.setDismissListener(new PopupToast.DismissListener() {
                        @Override
                        public void onDismiss() {
                            //when the toast dismiss, reset toast flag and top activity watch
                            SFLogN.info(TAG, "showToast dismiss: " + msg);
                            // Clearing both fields lets the next showToast proceed and stops
                            // onActivityStarted from replaying this message.
                            mToastIsShowing.set(false);
                            mTopActivity = null;
                        }
                    });
                    SFLogN.info(TAG, "showToast show: " + msg);
                    popupToast.show();

                    // Stored after show() so that restore and destroy handling can call
                    // dismiss() on it.
                    mPopupToast = popupToast;
                } catch (Exception e) {
                    SFLogN.warn(TAG, "showToast Exception", e);
                    mToastIsShowing.set(false);
                    mTopActivity = null;
                }
            }
        });

        // True means the popup was scheduled, not that it was displayed.
        return true;
    }
}
