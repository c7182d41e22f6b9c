/*
 * Decides which intents a sandboxed app may send or receive across app boundaries, using bit flags
 * in mode and a few package sets. isShareIntent and isDocumentTreeIntent sort intents by type, and
 * shouldCheckIntent exempts system dialogs such as permission requests, VPN consent and screen
 * capture. allowLaunchTo and allowLaunchedFrom then decide by package name. Both first fill the
 * launcher and settings packages through addSettingsAndLauncherPackages, which reads shareConfig,
 * so updateShareConfig must have supplied a config before either is called. updateShareConfig
 * swaps the config and mode and rebuilds allowedPackages; it, the lazy package fill and
 * allowLaunchToWithFlags' look-up in allowedPackages share the object lock.
 */
package com.garsadex.sdk.sandbox.business.Garsadex_f;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager;
import com.garsadex.sdk.sandbox.config.ShareConfig;
import com.garsadex.sdk.utils.SFLogN;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.garsadex.sdk.sandbox.common.utils.IsolateUtils;
import com.garsadex.sdk.sandbox.common.utils.SandboxCompat;
import com.garsadex.sdk.sandbox.common.utils.SandboxPackageNames;

/**
 * 只允许指定 app 之间的消息分享. 限制权限检测以支持 sandbox.
 */
public class ShareRestriction {
    private static final String TAG = "ShareRestriction";
    private final Context context;
    private final String myPackageName;
    /**
     * Bit flags: 0x1 allows launching other apps, 0x4 allows launching secure apps, 0x2 allows
     * being launched by other apps, 0x8 allows being launched by secure apps.
     */
    private int mode;
    /**
     * Targets always allowed by allowLaunchToWithFlags; rebuilt from defaultPackages plus the
     * config list on every updateShareConfig, so the constructor's extra set lasts only until the
     * first config update.
     */
    private Set<String> allowedPackages;
    /**
     * Callers always accepted by allowLaunchedFrom, in every mode.
     */
    private final Set<String> systemPackages;
    private final PackageManager packageManager;
    private ShareConfig shareConfig;
    private Set<String> defaultPackages = new HashSet<String>();
    /**
     * Makes the launcher and settings lookup run once per instance.
     */
    private boolean packagesAdded;
    /**
     * VPN consent intent, cached so the system dialog is not blocked; VpnService.prepare returns
     * null once consent exists, so shouldCheckIntent retries while it is null.
     */
    private Intent vpnPrepareIntent;
    private Intent screenCaptureIntent = null;

    public ShareRestriction(Context context, int mode, Set<String> packages) {
        packagesAdded = false;
        this.context = context;
        this.mode = mode;
        packageManager = context.getPackageManager();
        myPackageName = context.getPackageName();
        allowedPackages = new HashSet<String>();
        systemPackages = new HashSet<String>(8);
        // These fixed packages are both default share targets and, below, trusted callers.
        defaultPackages.add("com.garsadex.vpn.client.awork.std");
        defaultPackages.add("com.garsadex.vpn.client.awork");
        allowedPackages.addAll(defaultPackages);
        allowedPackages.addAll(packages);
        systemPackages.add("com.garsadex.vpn.client.awork.std");
        systemPackages.add("com.garsadex.vpn.client.awork");
        systemPackages.add("com.garsadex.vpn.client.phone");
        systemPackages.add("com.garsadex.vpn.client.tablet");
        systemPackages.add("com.android.systemui");
        systemPackages.add("com.miui.securitycenter");

        // Any failure leaves vpnPrepareIntent null, and shouldCheckIntent tries again later.
        try {
            vpnPrepareIntent = VpnService.prepare(context);
        } catch (Exception ignored) {
        }
    }

    private synchronized void addSettingsAndLauncherPackages() {
        SFLogN.info(TAG, "addSettingsAndLauncherPackages");
        if (packagesAdded) {
            SFLogN.info(TAG, "add Packages already ");
            return;
        }
        // Saves the queryIntentActivities entry's flag, passes false while the home and settings
        // lookups below run, then passes the saved value back, so the lookups are not affected by
        // that entry.
        boolean queryEnabled = shareConfig.getEntry("queryIntentActivities").isEnabled();
        shareConfig.getEntry("queryIntentActivities").setEnabled(false);
        String launcherPackage = getHomePackage();
        // A launcher or settings app that can't be resolved is simply left out; no error is
        // raised.
        if (launcherPackage != null) {
            defaultPackages.add(launcherPackage);
        }

        String settingsPackage = getSettingsPackage();
        if (settingsPackage != null) {
            defaultPackages.add(settingsPackage);
            // Settings is added to both sets, so it is a trusted caller too; the launcher is only
            // a share target.
            systemPackages.add(settingsPackage);
        }

        allowedPackages.addAll(defaultPackages);
        shareConfig.getEntry("queryIntentActivities").setEnabled(queryEnabled);
        // Set only after a complete run, so an exception above would let the next call try again.
        packagesAdded = true;
    }

    private boolean isApkInstallIntent(Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        // An APK install needs data plus VIEW or INSTALL_PACKAGE; e.g. VIEW of a file with type
        // application/vnd.android.package-archive returns true, while any other MIME type returns
        // false.
        if ((!"android.intent.action.VIEW".equals(action)) && (!"android.intent.action.INSTALL_PACKAGE".equals(action))) {
            return false;
        }
        String type = intent.getType();
        SFLogN.info(TAG, "MIME type of this Intent: " + type);
        return "application/vnd.android.package-archive".equalsIgnoreCase(type);
    }

    private boolean isMarketIntent(Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        if (!"android.intent.action.VIEW".equals(action)) {
            return false;
        }
        String scheme = uri.getScheme();
        SFLogN.info(TAG, "Scheme of this URI: " + scheme);
        // Only VIEW with a URI whose scheme is market, matched without case, counts.
        return "market".equalsIgnoreCase(scheme);
    }

    private boolean isUninstallIntent(Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        if (!"android.intent.action.DELETE".equals(action)) {
            return false;
        }
        String scheme = uri.getScheme();
        // DELETE counts only with a package: URI; a null scheme returns false.
        return (scheme != null) && (scheme.equalsIgnoreCase("package"));
    }

    private boolean isCalendarInsertIntent(Intent intent) {
        String action = intent.getAction();
        if (!"android.intent.action.INSERT".equals(action)) {
            return false;
        }
        // The calendar insert is treated as shared only when the helper check on this app's own
        // package name passes.
        if (!SandboxPackageNames.isSecureMail(myPackageName)) {
            return false;
        }
        // Either the events content URI or the event directory MIME type is enough.
        return (CalendarContract.Events.CONTENT_URI.equals(intent.getData())) || ("vnd.android.cursor.dir/event".equalsIgnoreCase(intent.getType()));
    }

    private boolean isDialIntent(Intent intent) {
        String action = intent.getAction();
        // DIAL and CALL match with no data at all; VIEW only with a tel: URI.
        if ("android.intent.action.DIAL".equals(action) || "android.intent.action.CALL".equals(action)) {
            return true;
        }
        if ("android.intent.action.VIEW".equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                return "tel".equalsIgnoreCase(uri.getScheme());
            }
        }
        return false;
    }

    private boolean isCameraOrPhotoIntent(Intent intent) {
        String action = intent.getAction();
        // Camera and crop actions always match, whatever the file isolation setting.
        if ("android.media.action.IMAGE_CAPTURE".equals(action)
                || "android.media.action.VIDEO_CAPTURE".equals(action)
                || "android.media.action.IMAGE_CAPTURE_SECURE".equals(action)
                || "android.media.action.STILL_IMAGE_CAMERA".equals(action)
                || "android.media.action.STILL_IMAGE_CAMERA_SECURE".equals(action)
                || "android.media.action.VIDEO_CAMERA".equals(action)
                || "com.android.camera.action.CROP".equals(action)) {
            SFLogN.info(TAG, "isUsingSystemCamera intent, action: " + action);
            return true;
        }

        // With file isolation on and domain files off, image pickers below are not treated as
        // shared.
        if (ConfigManager.getFileIsolationEnableStatus()
                && !CryptoFilesManager.getInstance().isEnableDomainFile()) {
            return false;
        }
        if ("android.intent.action.GET_CONTENT".equals(action)
                || "android.intent.action.OPEN_DOCUMENT".equals(action)) {
            String mimetype = intent.getType();
            if (mimetype != null && mimetype.startsWith("image/")) {
                SFLogN.info(TAG, "EnableDomainFile, bypass photo action: " + action);
                return true;
            }
        }
        if ("android.intent.action.PICK".equals(action)
                || "android.provider.action.PICK_IMAGES".equals(action)) {
            String mimetype = intent.getType();
            Uri uri = intent.getData();
            // A PICK matches with an image/ MIME type or either MediaStore image content URI, e.g.
            // PICK on EXTERNAL_CONTENT_URI with no type returns true.
            if ((mimetype != null && mimetype.startsWith("image/"))
                    || MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)
                    || MediaStore.Images.Media.INTERNAL_CONTENT_URI.equals(uri)) {
                SFLogN.info(TAG, "EnableDomainFile, bypass photo action: " + action);
                return true;
            }
        }
        return false;
    }

    /**
     * 闹钟, 定时器拦截开关
     */
    private boolean isAlarmIntent(Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.SET_TIMER".equals(action)) {
            return true;
        }
        return "android.intent.action.SET_ALARM".equals(action);

    }

    private boolean isContactIntent(Intent intent) {
        String action = intent.getAction();
        if (("android.intent.action.PICK".equals(action))
                || ("android.intent.action.INSERT".equals(action))
                || ("android.intent.action.EDIT".equals(action))) {
            String type = intent.getType();
            String contactStr = "vnd.android.cursor.dir/contact";
            // The contact directory type alone suffices; otherwise the data URI must contain the
            // contacts package string, and no data returns false.
            if (contactStr.equals(type)) {
                return true;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                return false;
            }
            String packageName = "com.android.contacts";
            String uriStr = uri.toString();
            return uriStr.contains(packageName);
        }
        return false;
    }

    private boolean isGetContentIntent(Intent intent) {
        // Same file isolation gate as the image pickers: with isolation on and domain files off,
        // GET_CONTENT is not treated as shared.
        if (ConfigManager.getFileIsolationEnableStatus()
                && !CryptoFilesManager.getInstance().isEnableDomainFile()) {
            return false;
        }
        String action = intent.getAction();
        return "android.intent.action.GET_CONTENT".equals(action);
    }

    private boolean isKeychainIntent(Intent intent) {
        String action = intent.getAction();
        return "com.android.keychain.CHOOSER".equals(action);
    }

    private boolean isSmsIntent(Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        Uri uri = intent.getData();
        // SEND is SMS when it carries SMS extras or targets the MMS package, either by package or,
        // when no package is set, by component.
        if ("android.intent.action.SEND".equals(action)) {
            if (hasSmsExtras(extras)) {
                return true;
            }
            String packageName = intent.getPackage();
            ComponentName componentName = intent.getComponent();
            if (!TextUtils.isEmpty(packageName)) {
                if (packageName.equalsIgnoreCase("com.android.mms")) {
                    return true;
                }
            } else if (componentName != null) {
                String componentPackageName = componentName.getPackageName();
                if ((!TextUtils.isEmpty(componentPackageName)) && (componentPackageName.equalsIgnoreCase("com.android.mms"))) {
                    return true;
                }
            }
        }

        // For SENDTO and SEND_MULTIPLE a plain-text type alone is enough, e.g. SEND_MULTIPLE with
        // text/plain and no URI returns true.
        if (("android.intent.action.SENDTO".equals(action))
                || ("android.intent.action.SEND_MULTIPLE".equals(action))) {
            if (isSmsUri(uri)) {
                return true;
            }
            if (hasSmsExtras(extras)) {
                return true;
            }
            String type = intent.getType();
            return ("text/plain".equalsIgnoreCase(type)) || ("vnd.android-dir/mms-sms".equalsIgnoreCase(type));
        }

        // VIEW needs an SMS-style URI, SMS extras or the mms-sms MIME type.
        if ("android.intent.action.VIEW".equals(action)) {
            if (isSmsUri(uri)) {
                return true;
            }
            if (hasSmsExtras(extras)) {
                return true;
            }
            return "vnd.android-dir/mms-sms".equalsIgnoreCase(intent.getType());
        }

        return false;
    }

    private boolean isSearchIntent(Intent intent) {
        String action = intent.getAction();
        return ("android.intent.action.WEB_SEARCH".equals(action)) || ("android.intent.action.SEARCH".equals(action));
    }

    private boolean isSettingsIntent(Intent intent) {
        String action = intent.getAction();
        return "android.settings.SETTINGS".equals(action);
    }

    public boolean isDocumentTreeIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if ("android.intent.action.OPEN_DOCUMENT_TREE".equals(action)) {
            return true;
        }
        return "android.os.storage.action.OPEN_EXTERNAL_DIRECTORY".equals(action);
    }

    /**
     * Returns true when the intent belongs to a category treated as sharing. Order matters: SMS,
     * dial and alarm checks run first, and a search intent then returns false at once, before the
     * later checks, e.g. WEB_SEARCH returns false even if it carries extras.
     */
    public boolean isShareIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (isSmsIntent(intent)) {
            return true;
        }
        if (isDialIntent(intent)) {
            return true;
        }
        if (isAlarmIntent(intent)) {
            return true;
        }
        // A search intent is never treated as sharing, so it stops the chain here with false.
        if (isSearchIntent(intent)) {
            return false;
        }
        if (isApkInstallIntent(intent)) {
            return true;
        }
        if (isUninstallIntent(intent)) {
            return true;
        }
        if (isMarketIntent(intent)) {
            return true;
        }
        if (isCalendarInsertIntent(intent)) {
            return true;
        }
        if (isContactIntent(intent)) {
            return true;
        }
        if (isSettingsIntent(intent)) {
            return true;
        }

        if (isKeychainIntent(intent)) {
            return true;
        }

        if (isGetContentIntent(intent)) {
            return true;
        }

        // Falls through to the camera and photo check, whose result is final.
        return isCameraOrPhotoIntent(intent);
    }

    /**
     * Returns false only for MAIN with a LAUNCHER or INFO category (and for null); MAIN without
     * categories, or any other action, returns true.
     */
    public boolean isNotLauncherIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        String action = intent.getAction();
        Set<String> categories = intent.getCategories();
        if (!"android.intent.action.MAIN".equals(action)) {
            return true;
        } else if (categories != null) {
            return !categories.contains("android.intent.category.LAUNCHER")
                    && !categories.contains("android.intent.category.INFO");
        } else {
            return true;
        }
    }

    /**
     * Returns false for intents exempt from checking, and true for all others, null excepted.
     */
    public boolean shouldCheckIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        // 小米手机上没有 action 的 Intent 不做检查
        if ((action == null) && Build.BRAND.toLowerCase().equals("xiaomi")) {
            return false;
        }
        if (!TextUtils.isEmpty(myPackageName)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // An extra whose value equals its own key marks the intent as exempt; read
                    // errors from the bundle are logged and ignored.
                    String value = bundle.getString("securityEamilOpenImage");
                    if ("securityEamilOpenImage".equals(value)) {
                        return false;
                    }
                } catch (Throwable e) {
                    SFLogN.info(TAG, " getString from bundle failed, ignored: " + e);
                }
            }
            // For one fixed host package, two actions are exempt.
            if (("com.securemail".equals(myPackageName)) && !TextUtils.isEmpty(action) && (("email_startup_action".equals(action)) || ("android.settings.APPLICATION_DETAILS_SETTINGS".equals(action)))) {
                return false;
            }
        } else {
            SFLogN.info(TAG, "mMyPackageName is null");
        }
        // Android 动态申请权限框弹框， 跳过安全框处理
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
            return false;
        }
        // 魅族
        if ("com.flyme.permission.intent.action.notification".equals(action)) {
            return false;
        }
        // 华为
        if ("com.huawei.intent.action.HwChangeButton".equals(action)) {
            return false;
        }
        // 安装 apk
        if ("android.intent.action.INSTALL_PACKAGE".equals(action)) {
            return false;
        }
        Set<String> categories = intent.getCategories();

        // MAIN with the HOME category, i.e. going to the launcher, is never checked.
        if ((categories != null) && ("android.intent.action.MAIN".equals(action))
                && (categories.contains("android.intent.category.HOME"))) {
            return false;
        }
        if (vpnPrepareIntent == null) {
            try {
                vpnPrepareIntent = VpnService.prepare(context);
            } catch (Exception ignored) {
            }
        }
        if (vpnPrepareIntent != null) {
            ComponentName componentName = vpnPrepareIntent.getComponent();
            // The VPN consent screen is exempt when the component matches or when filterEquals
            // matches (action, data, type, class, package and categories).
            if ((componentName != null) && (componentName.equals(intent.getComponent()))) {
                return false;
            }
            if (vpnPrepareIntent.filterEquals(intent)) {
                return false;
            }
        }

        // The screen capture consent intent is built once and cached; on failure it stays null and
        // is retried on the next call.
        if (screenCaptureIntent == null) {
            try {
                MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                screenCaptureIntent = projectionManager.createScreenCaptureIntent();
            } catch (Exception e) {
                screenCaptureIntent = null;
            }
        }
        if (screenCaptureIntent != null) {
            ComponentName componentName = screenCaptureIntent.getComponent();
            if ((componentName != null) && (componentName.equals(intent.getComponent()))) {
                return false;
            }
            if (screenCaptureIntent.filterEquals(intent)) {
                return false;
            }
        }
        // Anything not exempted above must be checked.
        return true;
    }

    public boolean isAllowLaunchFlagSet() {
        // Tests only bit 0x1, ignoring the secure-app bit 0x4.
        return (mode & 0x1) != 0;
    }

    /**
     * A package is secure if it is in the config's allow-share-from set, or if it is in the white
     * app list, passes the helper check on the package, has meta-data, and its host_data does not
     * contain the fixed package string.
     */
    private boolean isSecureApp(String packageName) {
        if (shareConfig != null) {
            Set<String> list = shareConfig.getAllowShareFromPackages();
            if ((list != null) && (list.contains(packageName))) {
                SFLogN.info(TAG, packageName + " in allowShareFromPackages, is secure app.");
                return true;
            }
        }
        ArrayList<String> whiteAppList = ConfigManager.getEmmWhiteAppList();
        if (whiteAppList == null) {
            // A null white list means no package outside the config set is secure.
            SFLogN.warn2(TAG, packageName + " is not secure app", "emm white app list is empty.");
            return false;
        }
        SFLogN.info(TAG, "whiteAppList size :" + whiteAppList.size());

        if (!whiteAppList.contains(packageName)) {
            SFLogN.warn2(TAG, packageName + " is not secure app", "emm white app list not contains this package.");
            return false;
        }
        SFLogN.info(TAG, "whiteList contains " + packageName);

        boolean app_contain_GarsadexSdk = SandboxCompat.containsGarsadexSdk(packageManager, packageName);
        if (!app_contain_GarsadexSdk) {
            SFLogN.info(TAG, "app is not contain GarsadexSdk");
            return false;
        }

        try {
            ApplicationInfo app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = app.metaData;
            if (metaData == null) {
                SFLogN.info(TAG, "metaData is null");
                return false;
            }
            // host_data naming the fixed package disqualifies the app even though it passed the
            // checks above.
            String hostData = metaData.getString("host_data", null);
            if (!TextUtils.isEmpty(hostData)) {
                String awork = "com.garsadex.vpn.client.awork";
                if (hostData.contains(awork)) {
                    SFLogN.info(TAG, "metaData host_data is " + awork);
                    return false;
                }
            }
        } catch (Exception e) {
            // Lookup errors, e.g. a package that is not installed, mean not secure.
            SFLogN.error2(TAG, "isSecureApp called error", "Exception occurred", e);
            return false;
        }

        SFLogN.info(TAG, packageName + "is secure app");
        return true;
    }

    private boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
            // Only FLAG_SYSTEM is tested; an unknown package is not a system app.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
        return false;
    }

    private String getSettingsPackage() {
        Intent intent = new Intent("android.settings.SETTINGS");
        return resolvePackage(intent);
    }

    private String getHomePackage() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        return resolvePackage(intent);
    }

    /**
     * Replaces config and mode together and rebuilds allowedPackages under the same lock as the
     * lazy package fill, so defaults stay in the set.
     */
    public synchronized void updateShareConfig(ShareConfig config) {
        SFLogN.info(TAG, "updateShareCofnig");
        shareConfig = config;
        mode = config.getMode();
        allowedPackages.clear();
        allowedPackages.addAll(defaultPackages);
        allowedPackages.addAll(shareConfig.getAllowShareToPackages());
    }

    /**
     * Decides whether a caller package may launch this app. An empty caller or this app itself is
     * always allowed; mode 0x2 with 0x8 allows all; system packages are allowed; then a secure
     * caller needs 0x8 and any other caller needs 0x2. E.g. mode 0x2: a secure caller gets false
     * while an ordinary one gets true.
     */
    public boolean allowLaunchedFrom(String packageName) {
        SFLogN.info(TAG, "allowLaunchedFrom");
        if ((TextUtils.isEmpty(packageName)) || (myPackageName.equals(packageName))) {
            return true;
        }
        if (((mode & 0x2) != 0) && ((mode & 0x8) != 0)) {
            return true;
        }
        // Lazily adds launcher and settings before the system set is read.
        addSettingsAndLauncherPackages();
        if (systemPackages.contains(packageName)) {
            return true;
        }
        if (isSecureApp(packageName)) {
            return (mode & 0x8) != 0;
        }
        return (mode & 0x2) != 0;
    }

    public boolean allowLaunchTo(String packageName, boolean usingSystemFeature) {
        return allowLaunchToWithFlags(packageName, usingSystemFeature, false, false);
    }

    /**
     * The first flag allows system apps; the second and third each allow any target outright, and
     * both are checked only after the allowed set. E.g. mode 0x1 with a secure target returns
     * false (0x4 unset), while a non-secure target returns true.
     */
    public boolean allowLaunchToWithFlags(String packageName, boolean usingSystemFeature, boolean configDisabled,
                                          boolean masterSlave) {
        SFLogN.info(TAG, "allowLaunchTo call, mAccessFlags is " + mode + " usingSystemFeature =" + usingSystemFeature);
        if (myPackageName.equals(packageName)) {
            return true;
        }

        // Mode 0x5 (both 0x1 and 0x4) allows every target before any package lookup.
        if (((mode & 0x1) != 0) && ((mode & 0x4) != 0)) {
            return true;
        }

        addSettingsAndLauncherPackages();
        synchronized (this) {
            if (allowedPackages.contains(packageName)) {
                return true;
            }
        }
        if ((usingSystemFeature) && (isSystemApp(packageName))) {
            return true;
        }

        if (configDisabled) {
            SFLogN.info(TAG, "there is no need to check allowLaunchTo, config is no enable");
            return true;
        }

        if (masterSlave) {
            SFLogN.info(TAG, "MasterSlave is allowLaunchTo.");
            return true;
        }

        if (isSecureApp(packageName)) {
            // Even for a secure target, a true result from the helper check with
            // ISOLATE_EVENT_SHARE_OUT blocks the launch regardless of mode.
            boolean isolated = IsolateUtils.isIsolateForEvent(IsolateUtils.IsolateEvent.ISOLATE_EVENT_SHARE_OUT, packageName);
            if (isolated) {
                return false;
            }
            return (mode & 0x4) != 0;
        }
        return (mode & 0x1) != 0;
    }

    private boolean hasSmsExtras(Bundle extras) {
        if (extras == null) {
            return false;
        }
        // Any one of these three keys with a non-null value marks SMS extras.
        if ((extras.get("sms_body") != null) || (extras.get("address") != null)
                || (extras.get("subject") != null)) {
            return true;
        }

        return false;
    }

    private boolean isSmsUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        // Matches sms, smsto, mms and mmsto, without case.
        return (scheme.equalsIgnoreCase("sms")) || (scheme.equalsIgnoreCase("smsto")) || (scheme.equalsIgnoreCase("mms"))
                || (scheme.equalsIgnoreCase("mmsto"));
    }

    private String resolvePackage(Intent intent) {
        // Returns the package of the first matching activity, or null when none match.
        List<ResolveInfo> resolved = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolved.isEmpty()) {
            return null;
        }
        return resolved.get(0).activityInfo.packageName;
    }
}
