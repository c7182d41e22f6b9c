package com.garsadex.sdk.sandbox.business.Garsadex_f;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.config.ShareConfig;
import com.garsadex.sdk.sandbox.business.Garsadex_f.Garsadex_k.ParceledListSliceHelper;
import com.garsadex.sdk.sandbox.hook.ActivityTaskManagerHook;
import com.garsadex.sdk.sandbox.hook.PackageManagerHook;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import com.garsadex.sdk.sandbox.Garsadex_a.Garsadex_d.MethodHook;
import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.common.SandboxBusiness;

/**
 * Share restriction: startActivity to an app the ShareRestriction refuses is cancelled, such apps are
 * dropped from queryIntentActivities' answer, and an activity created for a caller it refuses
 * (newActivity) is finished at once.
 */
public class ShareBusiness extends SandboxBusiness {
    private static final String TAG = "ShareBusiness";
    private final ShareConfig config = (ShareConfig) ConfigManager.getConfig("share_restriction");
    private final Context context = SandboxManager.getContext();
    private final ShareRestriction restriction = new ShareRestriction(context, config.getMode(), new HashSet<String>());
    private final ActivityTaskManagerHook hook = ActivityTaskManagerHook.getInstance();
    private final PackageManagerHook packageHook = PackageManagerHook.getInstance();

    public ShareBusiness() {
        restriction.updateShareConfig(config);
    }

    @Override
    public void installHooks() {
        hook.addHook(new MethodHook() {
            @Override
            public String getMethodName() {
                return "startActivity";
            }

            @Override
            public boolean isEnable() {
                return config.isMethodEnable(getMethodName());
            }

            @Override
            public Object call(Object receiver, Method method, Object... args) {
                for (Object arg : args) {
                    if (arg instanceof Intent && !allowLaunch((Intent) arg)) {
                        BusinessLog.w(TAG, "startActivity refused: " + arg);
                        return ActivityManager.START_CANCELED;
                    }
                }
                return super.call(receiver, method, args);
            }
        });
        installHooker(hook);
        packageHook.addHook(new MethodHook() {
            @Override
            public String getMethodName() {
                return "queryIntentActivities";
            }

            @Override
            public boolean isEnable() {
                return config.isMethodEnable(getMethodName());
            }

            @Override
            public Object afterCall(Object proxy, Method method, Object[] args, Object result) {
                Intent intent = (Intent) args[0];
                if (!restriction.shouldCheckIntent(intent) || !restriction.isNotLauncherIntent(intent)) {
                    return result;
                }
                List<ResolveInfo> kept = new ArrayList<>();
                for (ResolveInfo info : ParceledListSliceHelper.<ResolveInfo>unwrap(result)) {
                    if (restriction.allowLaunchTo(info.activityInfo.packageName, !restriction.isShareIntent(intent))) {
                        kept.add(info);
                    }
                }
                return ParceledListSliceHelper.wrap(kept);
            }
        });
        installHooker(packageHook);
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Uri referrer = activity.getReferrer();
                if (config.isMethodEnable("newActivity") && referrer != null
                        && !restriction.allowLaunchedFrom(referrer.getHost())) {
                    BusinessLog.w(TAG, "launch from " + referrer + " refused");
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** A later policy reaches the restriction. */
    @Override
    public void onPolicyUpdated() {
        restriction.updateShareConfig(config);
    }

    private boolean allowLaunch(Intent intent) {
        String target = intent.getPackage();
        if (target == null && intent.getComponent() != null) {
            target = intent.getComponent().getPackageName();
        }
        if (target == null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            target = info == null ? null : info.activityInfo.packageName;
        }
        if (target == null || !restriction.shouldCheckIntent(intent) || !restriction.isNotLauncherIntent(intent)) {
            return true;
        }
        return restriction.allowLaunchTo(target, !restriction.isShareIntent(intent));
    }
}
