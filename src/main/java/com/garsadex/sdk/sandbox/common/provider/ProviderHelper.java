/*
 * Finds which package serves a content URI by calling hidden framework methods through reflection.
 * The static block resolves currentActivityThread, getApplicationThread,
 * ActivityManagerNative.getDefault, IActivityManager.getContentProvider and the holder's info
 * field once, and getPackageFromUri chains them: it gets the activity thread, then its application
 * thread, then the activity manager, then asks for the provider holder and reads its ProviderInfo.
 * An authority of the form "userId@name" is split into a user id and the bare name. Every failure
 * is logged and yields null.
 */
package com.garsadex.sdk.sandbox.common.provider;

import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import com.garsadex.sdk.Internal.GarsadexCore;
import com.garsadex.sdk.sandbox.log.SandboxLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ProviderHelper {
    private static final Method currentActivityThreadMethod;
    private static final Method getAppThreadMethod;
    private static final Method getDefaultMethod;
    private static final Method getContentProviderMethod;
    private static final Field infoField;
    /**
     * The holder class is nested in IActivityManager before Android O and is a top-level class
     * from O onward.
     */
    private static String providerClassName;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            providerClassName = "android.app.IActivityManager$ContentProviderHolder";
        } else {
            providerClassName = "android.app.ContentProviderHolder";
        }
        Method currentActivityThreadTemp = null;
        Method getAppThreadTemp = null;
        Method getDefaultTemp = null;
        Method getContentProviderTemp = null;
        Field infoTemp = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            currentActivityThreadTemp = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadTemp.setAccessible(true);

            getAppThreadTemp = activityThreadClass.getDeclaredMethod("getApplicationThread");
            getAppThreadTemp.setAccessible(true);

            Class activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
            getDefaultTemp = activityManagerNativeClass.getDeclaredMethod("getDefault");
            getDefaultTemp.setAccessible(true);

            Class applicationThreadInterface = Class.forName("android.app.IApplicationThread");
            Class activityManagerInterface = Class.forName("android.app.IActivityManager");
            // From Q onward the method takes an extra String before the authority; the argument
            // count chosen here must match the invoke call at the matching SDK branch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getContentProviderTemp = activityManagerInterface.getDeclaredMethod("getContentProvider", applicationThreadInterface, String.class, String.class, int.class, boolean.class);
            } else {
                getContentProviderTemp = activityManagerInterface.getDeclaredMethod("getContentProvider", applicationThreadInterface, String.class, int.class, boolean.class);
            }
            getContentProviderTemp.setAccessible(true);

            Class holderClass = Class.forName(providerClassName);
            infoTemp = holderClass.getDeclaredField("info");
            infoTemp.setAccessible(true);
        } catch (Exception e) {
            // 任一步失败则全部视为未初始化
            currentActivityThreadTemp = null;
            getAppThreadTemp = null;
            getDefaultTemp = null;
            getContentProviderTemp = null;
            infoTemp = null;
        }
        // Final static fields can be assigned only once, so the lookups go through temporaries
        // that are copied here whether they succeeded or were cleared.
        currentActivityThreadMethod = currentActivityThreadTemp;
        getAppThreadMethod = getAppThreadTemp;
        getDefaultMethod = getDefaultTemp;
        getContentProviderMethod = getContentProviderTemp;
        infoField = infoTemp;
    }

    public static String getPackageFromUri(Uri uri) {
        // Checking one field is enough, because the catch clears all five together, and
        // getDeclaredMethod and getDeclaredField throw rather than return null.
        if (currentActivityThreadMethod == null) {
            SandboxLog.error("ProviderHelper", "Not init yet or init failed");
            return null;
        }

        try {
            // invoke currentActivityThread
            Object activityThread = currentActivityThreadMethod.invoke(null);

            // invoke getApplicationThread
            Object appThread = getAppThreadMethod.invoke(activityThread);

            // invoke getDefault
            Object defaultTarget = getDefaultMethod.invoke(null);

            Object holder;
            // invoke getContentProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and above, the package name from GarsadexCore's context is passed first,
                // and the authority and user id both come from the same "userId@name" split.
                holder = getContentProviderMethod.invoke(defaultTarget, appThread, GarsadexCore.getContext().getPackageName(), getAuthorityPackage(uri.getAuthority()), getUserId(uri.getAuthority()), false);
            } else {
                holder = getContentProviderMethod.invoke(defaultTarget, appThread, getAuthorityPackage(uri.getAuthority()), getUserId(uri.getAuthority()), false);
            }
            if (holder == null) {
                SandboxLog.error("ProviderHelper", "get ContentProviderHolder failed");
                return null;
            } else {
                SandboxLog.info("ProviderHelper", "get ContentProviderHolder success.");
            }

            // get info
            ProviderInfo providerInfo = (ProviderInfo) infoField.get(holder);
            if (providerInfo != null) {
                return providerInfo.packageName;
            } else {
                SandboxLog.error("ProviderHelper", "get info field failed");
                return null;
            }
        } catch (Exception e) {
            // Reflective errors such as an InvocationTargetException from the framework call land
            // here and give null, logged at info level rather than error.
            SandboxLog.info("ProviderHelper", "getPackageFromUri failed", e);
            return null;
        }
    }

    private static int getUserId(String authority) {
        // Without a "userId@" prefix, the hashCode of this process's UserHandle is used as the
        // user id.
        return parseUserId(authority, Process.myUserHandle().hashCode());
    }

    private static String getAuthorityPackage(String authority) {
        if (authority == null) {
            return null;
        }
        return authority.substring(authority.lastIndexOf('@') + 1);
    }

    private static int parseUserId(String auth, int defaultUserId) {
        if (auth != null) {
            // lastIndexOf splits at the last '@', so "1@2@auth" yields the prefix "1@2", which
            // fails parseInt.
            int end = auth.lastIndexOf('@');
            if (end != -1) {
                String userIdString = auth.substring(0, end);
                try {
                    return Integer.parseInt(userIdString);
                } catch (NumberFormatException e) {
                    SandboxLog.error("ProviderHelper", "getUserIdFromAuthority failed", "Error parsing userId.", e);
                    // A non-numeric prefix gives -10000, while a null authority or one without '@'
                    // gives defaultUserId.
                    return -10000;
                }
            }
        }
        return defaultUserId;
    }
}
