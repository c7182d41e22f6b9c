/*
 * AppStore is a lazily created singleton that takes JSON strings from a store layer, installs
 * packages through GarsadexInstaller and launches native or H5 apps. installApp records the
 * packageID-to-id mapping in mAppIds and then hands the file path to the installer. launchApp
 * reads appType and packageID and dispatches either to a launcher-intent start or to a reflective
 * call into a browser class. Signature digests come from PackageSignatures, unless
 * saveBeforeHookSignInfos has cached a list, which is then returned whatever package is asked for.
 * The static JSON helpers return the caller's default on empty input, a missing key or a parse
 * error.
 */
package com.garsadex.atrust.appStore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.garsadex.atrust.SdpLog.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.garsadex.atrust.appStore.installer.GarsadexInstaller;

public class AppStore {

    /**
     * AppStore interface Action
     */
    public static final String APPSTORE_REFRESH = "appStoreEvent|refresh";
    public static final String APPSTORE_UNINSTALL = "appStoreEvent|uninstall";
    public static final String APPSTORE_INSTALL_RESULT = "appStoreEvent|installResult";
    public static final String LAUNCH_REASON_K_LAUNCH_LOGIN_BACK = "kLaunchLoginBack";

    private static final String TAG = "AppStore";
    private static final String JSON_DEFAULT_STRING_VALUE = "";
    private static final String JSON_KEY_APP_TYPE = "appType";
    private static final String JSON_KEY_PACKAGE_ID = "packageID";
    private static final String JSON_KEY_H5_URL = "url";

    /**
     * Once set by saveBeforeHookSignInfos, getSignInfo returns this list for any pkg argument and
     * ignores the package it was asked about; nothing here clears it.
     */
    private ArrayList<String> mBeforeHookSignInfos;

    /**
     * These are the appType values read from the launch JSON. TYPE_NONE is the default when the
     * key is missing or unparsable, and it and any unlisted value make launchApp return false.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_WRAPAPP = 1;
    private static final int TYPE_SDKAPP = 2;
    private static final int TYPE_H5APP = 3;
    private static final int TYPE_GENERALAPP = 4;

    /**
     * Maps packageID to the store app id and is filled only by installApp. A repeated packageID
     * overwrites the earlier id. getAppIds hands out this same map, which has no synchronization.
     */
    private Map<String, String> mAppIds = new HashMap<>();

    private AppStore() {

    }

    public static AppStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * ensures INSTANCE is built once.
     */
    private static class InstanceHolder {
        static final AppStore INSTANCE = new AppStore();
    }

    public Map<String, String> getAppIds() {
        return mAppIds;
    }

    public ArrayList<String> getSignInfo(Context context, String pkg) {
        if (mBeforeHookSignInfos != null) {
            return mBeforeHookSignInfos;
        } else {
            return PackageSignatures.getDigests(context, pkg, "SHA256");
        }
    }

    public boolean installApp(Context context, String appInfoJSONStr, boolean useSdkFileProvider) {

        try {
            JSONObject appInfoJSONObj = new JSONObject(appInfoJSONStr);

            // JSONObject.getString throws when any of the three keys is missing. The catch then
            // returns false before anything is put into mAppIds.
            String appId = appInfoJSONObj.getString("id");
            String packageId = appInfoJSONObj.getString(JSON_KEY_PACKAGE_ID);
            String destinationFilePath = appInfoJSONObj.getString("destinationFilePath");
            // The mapping is stored before installation starts, so it remains even when the
            // installer returns false.
            mAppIds.put(packageId, appId);

            return GarsadexInstaller.installApp(context,
                    destinationFilePath, useSdkFileProvider);
        } catch (JSONException e) {
            Log.e(TAG, "installApp failed!", e);
            return false;
        }

    }

    //{"launchReason":"APPSTORE", "packageID":"com.example.myapplication", "account":"", "appType":4}
    public boolean launchApp(Context context, String launchAppInfoJSONStr) {

        //Get packageID
        String packageID = getString(launchAppInfoJSONStr, JSON_KEY_PACKAGE_ID,
                JSON_DEFAULT_STRING_VALUE);
        // A missing packageID becomes the empty string. A missing or non-numeric appType becomes
        // TYPE_NONE (0), so no branch below runs and false is returned.
        int appType = getInt(launchAppInfoJSONStr, JSON_KEY_APP_TYPE, TYPE_NONE);

        Log.i(TAG, launchAppInfoJSONStr);
        boolean launchRet = false;
        // For example, {"packageID":"com.example.myapplication","appType":4} goes to
        // launchGeneralApp with that package. appType 3 instead reads "url" and opens it through
        // launchH5App, still passing packageID along.
        if (appType == TYPE_WRAPAPP || appType == TYPE_SDKAPP) {
            // 目前这儿的逻辑没有区别
            launchRet = launchGeneralApp(context, packageID);
        } else if (appType == TYPE_H5APP) {
            //{"launchReason":"APPSTORE", "url":"...", "account":"", "appType":3}
            String launchUrl = getString(launchAppInfoJSONStr, JSON_KEY_H5_URL,
                    JSON_DEFAULT_STRING_VALUE);
            launchRet = launchH5App(context, launchUrl, packageID);
        } else if (appType == TYPE_GENERALAPP) {
            launchRet = launchGeneralApp(context, packageID);
        }
        return launchRet;
    }

    private boolean launchGeneralApp(Context context, String packageID) {
        Intent mainIntent = null;
        try {

            mainIntent = getLaunchIntent(context, packageID);

            if (mainIntent == null) {
                Log.w(TAG, "launchGeneralApp failed.intent is null");
                return false;
            }

            // The context may not be an Activity, and starting an activity from a non-Activity
            // context without NEW_TASK throws. Any exception from the start is caught below and
            // turned into false.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);

            return true;
        } catch (Exception x) {
            Log.e(TAG, "launch failed: " + packageID, x);
        }
        return false;
    }

    private Intent getLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        // This first looks for launcher activities in the package and makes the first match an
        // explicit component. If none is found, it falls back to getLaunchIntentForPackage, which
        // can return null; the caller treats that null as a failed launch.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!infos.isEmpty()) {
            intent.setComponent(new ComponentName(infos.get(0).activityInfo.packageName,
                    infos.get(0).activityInfo.name));
            return intent;
        } else {
            Log.w(TAG, "queryIntentActivities ret empty.will try getLaunchIntentForPackage");
        }

        Intent result = pm.getLaunchIntentForPackage(packageName);
        if (result == null) {
            Log.w(TAG, "getLaunchIntent failed, getLaunchIntentForPackage ret null");
        }
        return result;
    }

    private boolean launchH5App(Context context, String launchUrl, String packageID) {
        // An H5 app launch is an H5 page launch with an empty description.
        return launchH5Page(context, launchUrl, "", packageID);
    }

    public boolean launchH5Page(Context context, String url, String description, String packageID) {
        try {
            // The browser class is reached by name through reflection. If the class or a public
            // four-argument openH5Page is absent, or the call throws, the exception is caught and
            // false is returned. Passing null as the receiver requires openH5Page to be static.
            Class<?> browserManagerClass = Class.forName("com.garsadex.atrust.browser.H5BrowserManger");
            Method openH5PageMethod = browserManagerClass.getMethod("openH5Page", Context.class, String.class, String.class, String.class);
            openH5PageMethod.invoke(null, context, url, description, packageID);
            return true;
        } catch (Exception x) {
            Log.e(TAG, "launch failed: " + url + ":" + description + ":" + packageID, x);
        }

        return false;
    }

    public void saveBeforeHookSignInfos(Context appContext, String packageName) {
        // This takes a fresh SHA256 digest snapshot that replaces any earlier cache. Later
        // getSignInfo calls return it.
        mBeforeHookSignInfos = PackageSignatures.getDigests(appContext, packageName, "SHA256");
    }

    /*
输入参数：json字符串
返回值：解析结果
 */


    public static String getString(String jsonStr, String key, String defaultValue) {
        // Null or empty JSON and a null key return the default without logging. A parse error or a
        // missing key is logged and also returns the default.
        if (TextUtils.isEmpty(jsonStr) || key == null) {
            return defaultValue;
        }

        try {
            JSONObject jsonRoot = new JSONObject(jsonStr);
            return getString(jsonRoot, key, defaultValue);
        } catch (JSONException e) {
            Log.e(TAG, "Error,", e);
        }
        return defaultValue;
    }

    public static int getInt(String jsonStr, String key, int defaultValue) {
        if (TextUtils.isEmpty(jsonStr) || key == null) {
            return defaultValue;
        }

        try {
            JSONObject jsonRoot = new JSONObject(jsonStr);
            return jsonRoot.getInt(key);
        } catch (JSONException e) {
            Log.e(TAG, "Error,", e);
        }
        return defaultValue;
    }


    public static String getString(JSONObject jsonRoot, String key, String defaultValue) {
        // Here an empty key also returns the default, whereas the String-input overloads only
        // reject a null key.
        if (jsonRoot == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        try {
            return jsonRoot.getString(key);
        } catch (JSONException e) {
            Log.e(TAG, "Error,", e);
        }
        return defaultValue;
    }

    /**
     * This mirrors the JSONObject getString overload: a null object, an empty key, or a missing or
     * non-numeric value all yield defaultValue.
     */
    public static int getInt(JSONObject jsonRoot, String key, int defaultValue) {
        if (jsonRoot == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        try {
            return jsonRoot.getInt(key);
        } catch (JSONException e) {
            Log.e(TAG, "Error,", e);
        }
        return defaultValue;
    }
}
