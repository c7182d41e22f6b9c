/*
 * Intercepts clipboard service calls inside the sandbox and serves each app a clipboard built from
 * the real system clipboard and a secure clipboard that whitelisted apps share by broadcast.
 * installHooks registers one hook named hook_all whose call method forwards to defaultInvoke, and
 * defaultInvoke dispatches by method name to setPrimaryClip, getPrimaryClip, the has checks and
 * the listener list. State lives in the singleton: clipDatas caches the system copy at index 0 and
 * the secure copy at index 1, latestSource records which one changed last, and currentClip is what
 * the app is shown. Calls to the real service go through whichever IClipboard mirror signature
 * detectClipboardVersions found, and fall back to a reflective call whose arguments come from the
 * platform interface's parameter types. getInstance runs init once, and init fills the service
 * handle, user id and signature flags that every later call relies on.
 */
package com.garsadex.sdk.sandbox.business.Garsadex_b;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.IOnPrimaryClipChangedListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.garsadex.atrust.JNIBridge.JniTool;
import com.garsadex.sdk.device.utils.RomUtils;
import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.base.mirror.clip.IClipboard;
import com.garsadex.sdk.sandbox.base.reflect.RefMethod;
import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.common.utils.IsolateUtils;
import com.garsadex.sdk.sandbox.common.utils.VendorIdentifyUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import com.garsadex.sdk.sandbox.Garsadex_a.Garsadex_d.MethodHook;
import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_b.ClipboardServiceHook;
import com.garsadex.sdk.sandbox.common.LanguageConfig;
import com.garsadex.sdk.sandbox.common.SandboxBusiness;
import com.garsadex.sdk.sandbox.common.utils.SandboxCompat;
import com.garsadex.sdk.sandbox.config.ClipConfig;

/**
 * 剪贴板拦截处理
 */
public class ClipboardBusiness extends SandboxBusiness {
    private static final String TAG = "DefaultClipBusinessV29";
    // 剪贴板策略模式位
    private static final int FLAG_CAN_COPY_TO_SYSTEM_CLIPBOARD = 1;
    /**
     * The bits are tested against config.getMode() with a bitwise AND, so they combine. For
     * example, mode 10 (2 | 8) reads both the system and the secure clipboard. Because bit 1 is
     * clear in that mode, setPrimaryClip writes the app's copy to the system clipboard only in
     * truncated form or not at all, depending on the copy length.
     */
    private static final int SYSTEM_CLIPBOARD = 2;
    private static final int TRANSITION_CLIPBOARD_BROADCAST = 4;
    private static final int SECURE_CLIPBOARD = 8;

    /**
     * Read once per instance under the key "clipboard". Every mode and copy-length check below
     * goes through this object at the time of the call rather than through a cached copy.
     */
    private ClipConfig config =
            (ClipConfig) ConfigManager.getConfig("clipboard");
    private Context context;
    private String packageName;
    private String attributionTag;
    private int userId;
    /**
     * init always sets this to 0. Only the five-argument E signatures take it.
     */
    private int deviceId;
    /**
     * detectClipboardVersions sets these flags. E, D and C are probed in that order and at most
     * one of them ends up true. The two B flags are probed only when all three are false. Each
     * call site tries the richest signature first and falls back to the A mirror when no flag is
     * set.
     */
    private boolean useClipboardE;
    private boolean useClipboardD;
    private boolean useClipboardC;
    private boolean useClipboardBGetPrimary;
    private boolean useClipboardBHasPrimary;
    /**
     * The real clipboard binder that SandboxManager hands over. It is the receiver of every mirror
     * call and of every reflective fallback call.
     */
    private IInterface clipboardService;
    private ClipboardServiceHook hookSource;
    private static ClipboardBusiness sInstance;
    /**
     * Index 1 is filled only by broadcasts from secure apps, in initReceiver and
     * secureChangedReceiver. While it is null, isMarkedSysClipData treats every system clip as
     * unmarked.
     */
    private ClipData[] clipDatas = new ClipData[]{null, null};    // 0:系统剪贴板 1:分身触发剪贴板获取事件的剪贴板
    private int latestSource = 0;    // 0: 系统剪贴板 1:分身剪贴板
    /**
     * Stays null until something assigns it. For example, with the system bit clear and no secure
     * data, it stays null until the app itself calls setPrimaryClip.
     */
    private ClipData currentClip = null;    // 根据当前的权限数据
    /**
     * Guarded by its own monitor in addListener, removeListener and notifyListeners.
     */
    private final List<IOnPrimaryClipChangedListener> primaryClipListeners = new ArrayList<>();
    /**
     * Stays false until secure data first arrives, either as a reply or as a change broadcast.
     * While it is false, requestReceiver ignores requests, so an app that has no data never
     * answers one.
     */
    private boolean clipInitDone = false;
    private String copiedSecureApp;    // 复制事件触发app的包名, 用于粘贴事件按需隔离
    /**
     * Filled by extractIClipboardMethods. If the interface declares the same name twice, the entry
     * that getDeclaredMethods lists last is the one kept.
     */
    private final Map<String, Class<?>[]> iClipboardMethodTypes = new HashMap<>();    // 构造IClipboard方法参数
    private List<String> iClipboardFieldNames = new ArrayList<>();    // 构造IClipboard类方法列表

    /**
     * Receives the reply to requestSecureClipboardData. It stores the secure clip, its source
     * package and the sender's latestSource, and the extra falls back to the current value when it
     * is missing.
     */
    private final BroadcastReceiver initReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver stays registered after the first reply, so this guard drops replies
            // that arrive later from other apps.
            if (clipInitDone) {
                return;
            }
            if (intent != null) {
                clipInitDone = true;
                clipDatas[1] = getClipDataFromIntent(intent);    // 根据数据更新用户数据缓存
                copiedSecureApp = getPackageNameFromIntent(intent);
                latestSource = intent.getIntExtra("extra_latest", latestSource);    // 查看当前最新的剪贴板
                BusinessLog.i(TAG, "Clipboard Init Done,mLatest: "
                        + latestSource + ",mLatestCopiedSecureApp: " + copiedSecureApp);
                // 更新分身数据
                if (latestSource == 1 && (config.getMode() & SECURE_CLIPBOARD) != 0) {
                    // When the responder reports the secure clipboard as newest, currentClip
                    // becomes the secure clip or the isolation placeholder. Listeners are not
                    // notified on this path.
                    updateClipDataForIsolateEvent(copiedSecureApp, false);
                }
            }
        }
    };

    /**
     * When the secure bit is set, re-checks paste isolation for the app that last copied and
     * notifies listeners. Otherwise it falls back to the cached system clip without notifying
     * anyone.
     */
    private final BroadcastReceiver switchToH5Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BusinessLog.i(TAG, "onReceive: switch to H5 app ");
            if ((config.getMode() & SECURE_CLIPBOARD) != 0) {
                updateClipDataForIsolateEvent(copiedSecureApp, true);
            } else {
                currentClip = clipDatas[0];
            }
        }
    };

    /**
     * Answers other apps' ordered requests for secure data. It answers only once this app holds
     * data itself, and it replies to the action named in the request.
     */
    private final BroadcastReceiver requestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!clipInitDone) {
                return;
            }
            if (intent != null) {
                // Aborting happens before the action check, so a request with an empty action
                // still stops at the first app that holds data. Receivers with lower priority
                // never see it.
                abortBroadcast();
                String action = intent.getStringExtra("extra_respond_action");
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                Intent response = new Intent(action);
                putClipDataIntoIntent(response, clipDatas[1]);
                putPackageNameIntoIntent(response, copiedSecureApp); // 记录来源
                response.putExtra("extra_latest", latestSource);
                // self is null here, so the reply goes to whitelisted apps only, one pinned intent
                // per package.
                sendToSecureApps(ClipboardBusiness.this.context, response, null);
            }
        }
    };

    private final BroadcastReceiver secureChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are accepted only from the domain's own package id or from whitelisted
            // packages. setPrimaryClip stamps its broadcast with getPackageId and also sends it to
            // this app, so this app stores its own copy here as secure data.
            if (!isSecureApp(getPackageNameFromIntent(intent))) {
                return;
            }
            BusinessLog.i(TAG,
                    "Secure Clipboard Changed: " + SandboxManager.getContext().getPackageName());
            // This also marks init as done, so the app can answer later requests even if its own
            // initial request never received a reply.
            clipInitDone = true;
            clipDatas[1] = getClipDataFromIntent(intent);
            latestSource = 1;
            copiedSecureApp = getPackageNameFromIntent(intent);
            if ((config.getMode() & SECURE_CLIPBOARD) != 0) {
                updateClipDataForIsolateEvent(copiedSecureApp, true);
            }
        }
    };

    // 系统剪切板变化通知
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() with no arguments binds to the Looper of the thread that constructed the
            // singleton, so this code runs there rather than on the binder thread. In the shown
            // code, message 1 is sent only by clipListener.
            if (msg.what == 1) {
                BusinessLog.i(TAG, "System Clipboard Changed");
                // The system cache and latestSource are updated even when the system bit is clear.
                // Only with the bit set does the app see the change and do its listeners hear
                // about it.
                clipDatas[0] = getSystemClip();
                latestSource = 0;
                if ((config.getMode() & SYSTEM_CLIPBOARD) != 0) {
                    currentClip = clipDatas[0];
                    notifyListeners();
                }
            }
        }
    };

    /**
     * Instance field initializers run before this body, so handler, clipListener and every
     * receiver already exist when init registers them.
     */
    private ClipboardBusiness(ClipboardServiceHook hookSource) {
        this.hookSource = hookSource;
        init();
    }

    // 读取系统剪贴板数据
    private ClipData getSystemClip() {
        // A failure in the E or D call falls through to the later checks. Because the flags are
        // exclusive, such a failure ends at the A call. A failure in the C call is retried through
        // a second mirror that takes an extra empty-string argument. Any exception that escapes
        // reaches the reflective fallback, and the method returns null when that fails too.
        try {
            if (useClipboardE) {
                try {
                    return IClipboard.IClipboardE.getPrimaryClip.call(clipboardService,
                            packageName, attributionTag, userId, deviceId);
                } catch (Exception e) {
                    BusinessLog.e(TAG, "IClipboardE getPrimaryClip Failed", e);
                }
            }
            if (useClipboardD) {
                try {
                    return IClipboard.IClipboardD.getPrimaryClip.call(clipboardService, packageName, attributionTag, userId);
                } catch (Exception e) {
                    BusinessLog.e(TAG, "IClipboardD getPrimaryClip Failed", e);
                }
            }
            if (useClipboardC) {
                try {
                    return IClipboard.IClipboardC.getPrimaryClip.call(clipboardService, packageName, userId);
                } catch (Exception e) {
                    BusinessLog.e(TAG, "IClipboardC getPrimaryClip Failed", e);
                    return IClipboard.IClipboardMagicOS.getPrimaryClip.call(clipboardService, packageName, userId, "");
                }
            }
            if (useClipboardBGetPrimary) {
                return IClipboard.IClipboardB.getPrimaryClip.call(clipboardService);
            } else {
                return IClipboard.IClipboardA.getPrimaryClip.call(clipboardService, packageName);
            }
        } catch (Exception e) {
            BusinessLog.i(TAG,
                    "Get SystemClipboard Data Failed, try default method", e);
            try {
                return (ClipData) callDefaultIClipboardMethod("getPrimaryClip",
                        generateDefaultIClipboardArgs("getPrimaryClip", null, packageName));
            } catch (Exception ex) {
                BusinessLog.e(TAG, "getPrimaryClip try default method Failed", ex);
            }
        }
        return null;
    }

    /**
     * The list is copied while the lock is held and then dispatched outside it. This way a
     * listener that adds or removes itself during the callback cannot change the list being
     * walked. One failing listener is logged and the others are still called.
     */
    private void notifyListeners() {
        Object[] listeners;
        synchronized (primaryClipListeners) {
            if (primaryClipListeners.size() <= 0) {
                return;
            }
            listeners = primaryClipListeners.toArray();
        }

        for (int i = 0; i < listeners.length; i++) {
            try {
                ((IOnPrimaryClipChangedListener) listeners[i]).dispatchPrimaryClipChanged();
            } catch (RemoteException ex) {
                BusinessLog.e(TAG, "", ex);
            } catch (Throwable ex) {
                BusinessLog.e(TAG, "", ex);
            }
        }
    }

    // 安全剪贴板广播只发给EMM白名单中的安全应用(self不为空时也发给它)
    static void sendToSecureApps(Context context, Intent intent, String self) {
        // The LinkedHashSet drops duplicates, so an app that is both whitelisted and passed as
        // self gets one broadcast. Each copy of the intent is pinned with setPackage. A null
        // whitelist together with a null self sends nothing.
        Set<String> apps = new LinkedHashSet<>();
        ArrayList<String> whiteApps = ConfigManager.getEmmWhiteAppList();
        if (whiteApps != null) {
            apps.addAll(whiteApps);
        }
        if (self != null) {
            apps.add(self);
        }
        for (String app : apps) {
            context.sendBroadcast(new Intent(intent).setPackage(app));
        }
    }

    // 只接受EMM白名单中的安全应用或本应用(所在的安全域应用)的安全剪贴板数据
    static boolean isSecureApp(String pkg) {
        // TextUtils.equals treats two nulls as equal, so a null pkg matches only when getPackageId
        // is also null.
        ArrayList<String> whiteApps = ConfigManager.getEmmWhiteAppList();
        return TextUtils.equals(pkg, ConfigManager.getPackageId()) || (whiteApps != null && whiteApps.contains(pkg));
    }

    /**
     * The reply action is derived from this app's own package. For example, package "a.b" listens
     * on "a.b.action.ACTION_RESPOND_SECURE_CLIPBOARD_DATA". initReceiver is registered before the
     * request goes out, so a quick reply cannot arrive unheard.
     */
    private void requestSecureClipboardData() {
        String action = context.getPackageName()
                + ".action.ACTION_RESPOND_SECURE_CLIPBOARD_DATA";
        IntentFilter filter = new IntentFilter(action);
        // The receiver must be exported because replies come from other apps. The variant that
        // takes a flag is used when RomUtils reports a newer platform.
        if (RomUtils.checkVersionAboveAndroid10()) {
            context.registerReceiver(initReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(initReceiver, filter);
        }
        clipInitDone = false;
        Intent intent = new Intent("com.garsadex.action.ACTION_REQUEST_SECURE_CLIPBOARD_DATA");
        intent.putExtra("extra_respond_action", action);
        // The request is sent as an ordered broadcast so that the first app holding data can abort
        // it and be the only one to reply.
        context.sendOrderedBroadcast(intent, null);
    }

    // 监听系统剪贴板变化
    private void startSystemClipboardMonitor() {
        // Registers clipListener using the same signature order as the other service calls. Unlike
        // getSystemClip, there is no retry for each signature. Any exception goes straight to the
        // reflective path, where an IOnPrimaryClipChangedListener parameter receives clipListener.
        try {
            if (useClipboardE) {
                IClipboard.IClipboardE.addPrimaryClipChangedListener.call(clipboardService,
                        clipListener, packageName, attributionTag, userId, deviceId);
            } else if (useClipboardD) {
                IClipboard.IClipboardD.addPrimaryClipChangedListener.call(clipboardService, clipListener, packageName, attributionTag, userId);
            } else if (useClipboardC) {
                IClipboard.IClipboardC.addPrimaryClipChangedListener.call(clipboardService, clipListener, packageName, userId);
            } else if (useClipboardBHasPrimary) {
                IClipboard.IClipboardB.addPrimaryClipChangedListener.call(clipboardService, clipListener);
            } else {
                IClipboard.IClipboardA.addPrimaryClipChangedListener.call(clipboardService, clipListener, packageName);
            }
        } catch (Exception e) {
            BusinessLog.e(TAG, "startSystemClipboardMonitor failed ", e);
            try {
                Object[] defaultArgs = generateDefaultIClipboardArgs("addPrimaryClipChangedListener", null, packageName);
                callDefaultIClipboardMethod("addPrimaryClipChangedListener", defaultArgs);
            } catch (Exception ex) {
                BusinessLog.e(TAG,
                        "addPrimaryClipChangedListener try default method Failed", ex);
            }
        }
    }

    /**
     * The result is the real service's answer (asked only when the system bit is set) OR a
     * non-empty currentClip (counted only when the secure bit is set). With neither bit the result
     * is false. For example, mode 8 with a one-item currentClip returns true without asking the
     * service.
     */
    private boolean hasClipboardText(String pkg) {
        BusinessLog.i(TAG, "hasClipboardText");
        boolean hasPrimary = false;
        if ((config.getMode() & SYSTEM_CLIPBOARD) != 0) {
            hasPrimary = callOriHasClipboardText(pkg);
            BusinessLog.i(TAG,
                    "hasClipboardText SYSTEM_CLIPBOARD:" + hasPrimary);
        }
        if ((config.getMode() & SECURE_CLIPBOARD) != 0) {
            BusinessLog.i(TAG, "hasClipboardText SECURE_CLIPBOARD:"
                    + (currentClip != null && currentClip.getItemCount() > 0));
            return hasPrimary || (currentClip != null && currentClip.getItemCount() > 0);
        }
        return hasPrimary;
    }

    /**
     * getUserPrimaryClip is answered exactly like getPrimaryClip.
     */
    private boolean isGetPrimaryClipMethod(String methodName) {
        boolean isGetPrimary;
        switch (methodName) {
            case "getPrimaryClip":
            case "getUserPrimaryClip":
                isGetPrimary = true;
                break;
            default:
                isGetPrimary = false;
                break;
        }
        BusinessLog.i(TAG, "methodIsGetPrimaryClip  methodName:"
                + methodName + "  result:" + isGetPrimary);
        return isGetPrimary;
    }

    /**
     * The real description is preferred when the system clip exists, is unmarked and the system
     * bit is set. When no secure data is cached, any non-null system clip counts as unmarked, so
     * it wins. Otherwise the method falls back to currentClip, which is filled from the system on
     * Android 12 and later when it is still null.
     */
    private ClipDescription getPrimaryClipDescription() {
        ClipData systemClipdata = getSystemClip();
        if (systemClipdata != null && !isMarkedSysClipData(systemClipdata)
                && (config.getMode() & SYSTEM_CLIPBOARD) != 0) {
            BusinessLog.i(TAG,
                    "getPrimaryClipDescription need use system clipData");
            return systemClipdata.getDescription();
        }
        if (currentClip == null && (config.getMode() & SYSTEM_CLIPBOARD) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                currentClip = getSystemClip();
            }
        }
        if (currentClip != null) {
            ClipDescription des = currentClip.getDescription();
            BusinessLog.i(TAG, "getPrimaryClipDescription " + des);
            return des;
        } else {
            return null;
        }
    }

    /**
     * Used when pasting is isolated. With the system bit set, the app sees the real system clip.
     * Otherwise it sees a one-item plain-text clip whose text is LanguageConfig's valueN1.
     */
    private void refreshCurrentClip() {
        if ((config.getMode() & SYSTEM_CLIPBOARD) != 0) {
            currentClip = getSystemClip();
        } else {
            ClipData.Item item = new ClipData.Item(LanguageConfig.config.valueN1, null, null);
            currentClip = new ClipData("text",
                    new String[]{"text/plain"}, item);
        }
    }

    private void init() {
        context = SandboxManager.getContext();
        packageName = context.getPackageName();
        clipboardService = SandboxManager.getBaseClipBoardManager();
        // Android reserves 100000 uids for each user. For example, uid 1010123 gives user 10 and
        // uid 10123 gives user 0.
        userId = context.getApplicationInfo().uid / 100000;
        // The tag is left null on R and earlier. Only the D and E signatures take it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            attributionTag = context.getAttributionTag();
        }
        deviceId = 0;

        detectClipboardVersions();
        extractIClipboardMethods();

        clipDatas[0] = getSystemClip();
        latestSource = 0;
        if ((config.getMode() & SYSTEM_CLIPBOARD) != 0) {
            currentClip = clipDatas[0];
        }

        // Even if this app's own requestReceiver later sees this request, clipInitDone is false at
        // that point, so the app does not answer itself.
        requestSecureClipboardData();    // 请求数据

        Random random = new Random(System.currentTimeMillis());

        IntentFilter requestFilter = new IntentFilter("com.garsadex.action.ACTION_REQUEST_SECURE_CLIPBOARD_DATA");
        // The priority is random in the range 0 to 999, with a time-based seed. When several
        // secure apps hold data, the one with the highest priority answers and aborts the rest, so
        // which app answers is not fixed.
        requestFilter.setPriority(random.nextInt(1000));
        if (RomUtils.checkVersionAboveAndroid10()) {
            context.registerReceiver(requestReceiver, requestFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(requestReceiver, requestFilter);
        }
        IntentFilter secureClipboardChangedFilter = new IntentFilter("com.garsadex.action.ACTION_SECURE_CLIPBOARD_CHANGED");
        if (RomUtils.checkVersionAboveAndroid10()) {
            context.registerReceiver(secureChangedReceiver, secureClipboardChangedFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(secureChangedReceiver, secureClipboardChangedFilter);
        }

        IntentFilter switchFilter = new IntentFilter("com.garsadex.action.ACTION_SECURE_CLIPBOARD_SWITCH_TO_H5");
        if (RomUtils.checkVersionAboveAndroid10()) {
            context.registerReceiver(switchToH5Receiver, switchFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(switchToH5Receiver, switchFilter);
        }
        startSystemClipboardMonitor();
    }

    /**
     * 是否有持有剪贴板的引用
     * @param name 包名
     * @return true 可以获取
     */
    public boolean hasPrimaryClip(String name) {
        // Combines results the same way as hasClipboardText, but asks the real service's
        // hasPrimaryClip.
        BusinessLog.i(TAG, "hasPrimaryClip");
        boolean hasPrimary = false;
        if ((config.getMode() & SYSTEM_CLIPBOARD) != 0) {
            hasPrimary = callOriHasPrimaryClip(name);
            BusinessLog.i(TAG,
                    "hasPrimaryClip SYSTEM_CLIPBOARD:" + hasPrimary);
        }
        if ((config.getMode() & SECURE_CLIPBOARD) != 0) {
            BusinessLog.i(TAG,
                    "hasPrimaryClip SECURE_CLIPBOARD:" + (currentClip != null && currentClip.getItemCount() > 0));
            return hasPrimary || (currentClip != null && currentClip.getItemCount() > 0);
        }
        return hasPrimary;
    }

    /**
     * Dispatches by method name. setPrimaryClip takes args[1] as the package when it is present.
     * setUserPrimaryClip is treated the same way only on devices that VendorIdentifyUtils reports
     * as that vendor's. UpdateClipboardDB and addData are swallowed, and getData returns an empty
     * list.
     */
    private Object defaultInvoke(Object receiver, Method method, Object... args) {
        try {
            String methodName = method.getName();
            String pkg = packageName;
            BusinessLog.i(TAG, "defaultInvoke called, methodName: " + methodName);
            if ("setPrimaryClip".equals(methodName)
                    || (VendorIdentifyUtils.isXiaomiBrand() && "setUserPrimaryClip".equals(methodName))) {
                if (args.length >= 2) {
                    pkg = (String) args[1];
                }
                setPrimaryClip((ClipData) args[0], pkg);
                return null;
            } else if (isGetPrimaryClipMethod(methodName)) {
                if (args != null && args.length >= 1) {
                    String callingPackage = (String) args[0];
                }
                return getPrimaryClip();
            } else if ("getPrimaryClipDescription".equals(methodName)) {
                if (args != null && args.length >= 1) {
                    String callingPackage = (String) args[0];
                }
                return getPrimaryClipDescription();
            }
            if ("hasPrimaryClip".equals(methodName)) {
                if (args != null && args.length >= 1) {
                    pkg = (String) args[0];
                }
                return hasPrimaryClip(pkg);
            }
            if ("addPrimaryClipChangedListener".equals(methodName)) {
                if (args.length >= 2) {
                    String callingPackage = (String) args[1];
                }
                addListener((IOnPrimaryClipChangedListener) args[0]);
                return null;
            } else if ("removePrimaryClipChangedListener".equals(methodName)) {
                removeListener((IOnPrimaryClipChangedListener) args[0]);
                return null;
            } else if ("hasClipboardText".equals(methodName)) {
                if (args != null && args.length >= 1) {
                    pkg = (String) args[0];
                }
                return hasClipboardText(pkg);
            } else if ("UpdateClipboardDB".equals(methodName)) {
                return null;
            } else if ("addData".equals(methodName)) {
                return null;
            } else if ("getData".equals(methodName)) {
                return Collections.emptyList();
            }
            // Every method name not listed above reaches the real service with its original
            // arguments. Any failure, including InvocationTargetException, is rethrown as is
            // through sneakyThrow.
            return method.invoke(receiver, args);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Ignores null clips and clips this sandbox wrote in truncated form, so a truncated copy read
     * back from the system never replaces currentClip. Anything else becomes both the newest
     * system data and the current clip.
     */
    private void updateClipData(ClipData clipData) {
        if (clipData == null) {
            BusinessLog.i(TAG, "handleMessage clipData is null: ");
            return;
        }
        if (isInterceptedClipData(clipData)) {
            BusinessLog.i(TAG,
                    "handleMessage isInterceptedClipData:true " + clipData);
            return;
        }
        clipDatas[0] = clipData;
        latestSource = 0;
        currentClip = clipData;
        BusinessLog.i(TAG, "updateClipData success " + clipData);
    }

    /**
     * If the isolation rule for pasting applies to pkg, the app is shown the result of
     * refreshCurrentClip. Otherwise it is shown the secure clip, which may be null. post decides
     * whether listeners are told.
     */
    private void updateClipDataForIsolateEvent(String pkg, boolean post) {
        if (IsolateUtils.isIsolateForEvent(IsolateUtils.IsolateEvent.ISOLATE_EVENT_PASTEBOARD_IN, pkg)) {
            BusinessLog.i(TAG,
                    "updateClipDataForIsolateEvent needIsolateForEvent, ture");
            refreshCurrentClip();
        } else {
            BusinessLog.i(TAG,
                    "updateClipDataForIsolateEvent needIsolateForEvent, false");
            currentClip = clipDatas[1];
        }
        if (post) {
            notifyListeners();
        }
    }

    /**
     * 获取当前可用的剪贴板数据
     */
    public ClipData getPrimaryClip() {
        // With the system bit set, the real clip is read on every call. New unmarked data replaces
        // currentClip, while marked, null or empty data (when secure data is cached) keeps it.
        // markAsSecureLatest here only builds a copy for the log line and writes nothing. Without
        // the bit, currentClip is returned as is, possibly null.
        BusinessLog.d(TAG, "getPrimaryClip");
        if ((config.getMode() & SYSTEM_CLIPBOARD) != 0) {
            ClipData clipData = getSystemClip();
            BusinessLog.i(TAG, "getPrimaryClip data: " + clipData);
            if (isMarkedSysClipData(clipData)) {
                // 系统剪贴板数据已被分身标记过，继续使用当前数据
                BusinessLog.i(TAG, "getPrimaryClip SYSTEM_CLIPBOARD system:" + clipData);
                BusinessLog.i(TAG, "getPrimaryClip SYSTEM_CLIPBOARD secure:" + clipDatas[1]);
            } else {
                // 系统剪贴板有新数据，刷新 currentClip
                updateClipData(clipData);
                BusinessLog.i(TAG, "getPrimaryClip 2:" + markAsSecureLatest(clipData));
            }
        }
        return currentClip;
    }

    private void detectClipboardVersions() {
        // Any exception from a probe is ignored and leaves that flag false. The early returns stop
        // probing at the first of E, D or C that matches.
        try {
            useClipboardE = IClipboard.IClipboardE.hasPrimaryClip.isExist();
        } catch (Exception ignored) {
        }
        try {
            if (useClipboardE) {
                return;
            }
            useClipboardD = IClipboard.IClipboardD.hasPrimaryClip.isExist();
        } catch (Exception ignored) {
        }
        try {
            if (useClipboardD) {
                return;
            }
            useClipboardC = IClipboard.IClipboardC.hasPrimaryClip.isExist();
        } catch (Exception ignored) {
        }
        try {
            if (useClipboardC) {
                return;
            }
            useClipboardBGetPrimary = IClipboard.IClipboardB.getPrimaryClip.isExist();
        } catch (Exception ignored) {
        }
        try {
            useClipboardBHasPrimary = IClipboard.IClipboardB.hasPrimaryClip.isExist();
        } catch (Exception ignored) {
        }
    }

    private static ClipData getClipDataFromIntent(Intent intent) {
        // The clip travels either in the intent's ClipData slot or in the "extra_clipdata" extra,
        // depending on SandboxCompat. putClipDataIntoIntent uses the same switch, so sender and
        // receiver must agree on it.
        if (SandboxCompat.isClipDataInIntent()) {
            return intent.getClipData();
        }
        return intent.getParcelableExtra("extra_clipdata");
    }

    private static String getPackageNameFromIntent(Intent intent) {
        if (intent == null) {
            BusinessLog.w(TAG,
                    "getPackageNameFromIntent failed, reason: intent is null");
            return null;
        }
        return intent.getStringExtra("extra_packagename");
    }


    private static Intent putClipDataIntoIntent(Intent intent, ClipData clipData) {
        if (SandboxCompat.isClipDataInIntent()) {
            intent.setClipData(clipData);
        } else {
            intent.putExtra("extra_clipdata", clipData);
        }
        return intent;
    }

    private static Intent putPackageNameIntoIntent(Intent intent, String pkg) {
        if (intent == null) {
            BusinessLog.w(TAG,
                    "putPackageNameIntoIntent failed, reason: intent is null");
            return null;
        }
        intent.putExtra("extra_packagename", pkg);
        return intent;
    }

    private ClipData.Item getFirstItem(ClipData clipData) {
        // Returns null for a clip with no items.
        if (clipData.getItemCount() > 0) {
            return clipData.getItemAt(0);
        }
        return null;
    }

    private boolean isMarkedSysClipData(ClipData clipData) {
        // 当分身剪贴板是空的时候，不需要进行使用
        if (clipDatas[1] == null) {
            return false;
        }
        if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0) != null) {
            Intent intent = clipData.getItemAt(0).getIntent();
            if (intent == null) {
                return false;
            }
            return intent.getBooleanExtra("key_secure_latest", false)
                    || intent.getBooleanExtra("is_interceptedClipData", false);
        }
        BusinessLog.w(TAG, "isMarkedSysClipData clipdata is null");
        return true;
    }

    private ClipData markAsSecureLatest(ClipData clipData) {
        if (clipData == null) {
            BusinessLog.w(TAG, "interceptClipData clipdata is null");
            return null;
        }
        // Only the first item's text is kept; other items, URIs and intents are dropped. The
        // result is a single plain-text item labelled "text".
        CharSequence text = getTextOf(clipData);
        Intent secureLatest = new Intent();
        secureLatest.putExtra("key_secure_latest", true);
        // The sandbox package from JniTool lets clipListener recognise this write as its own and
        // ignore it.
        secureLatest.putExtra("key_secure_package", JniTool.getPackageName());
        ClipData.Item item = new ClipData.Item(text, secureLatest, null);
        return new ClipData("text", new String[]{"text/plain"}, item);
    }

    private CharSequence getTextOf(ClipData clipData) {
        // Returns null for an empty clip or for an item that has no text.
        CharSequence text = null;
        ClipData.Item item = getFirstItem(clipData);
        if (item != null) {
            text = item.getText();
        }
        return text;
    }

    private ClipData interceptClipData(ClipData clipData) {
        if (clipData == null) {
            BusinessLog.w(TAG, "interceptClipData clipdata is null");
            return null;
        }
        CharSequence text = getTextOf(clipData);
        synchronized (this) {
            // A copy length of 0 or less keeps the full text. For example, with a length of 5,
            // "HelloWorld" becomes "Hello".
            if (config.getCopyLength() > 0 && text != null && text.length() > config.getCopyLength()) {
                text = text.subSequence(0, config.getCopyLength());
            }
        }
        Intent intent = new Intent();
        // This marker makes updateClipData skip the clip when it is read back, and makes
        // isMarkedSysClipData count it as marked.
        intent.putExtra("is_interceptedClipData", true);
        intent.putExtra("key_secure_package", JniTool.getPackageName());
        ClipData.Item item = new ClipData.Item(text, intent, null);
        return new ClipData("text", new String[]{"text/plain"}, item);
    }

    public static ClipboardBusiness getInstance(ClipboardServiceHook hookSource) {
        // Only the first caller's hookSource is used; the argument of any later call is ignored.
        synchronized (ClipboardBusiness.class) {
            if (sInstance == null) {
                sInstance = new ClipboardBusiness(hookSource);
            }
        }

        return sInstance;
    }

    private boolean isInterceptedClipData(ClipData clipData) {
        if (clipData == null) {
            BusinessLog.w(TAG, "isInterceptedClipData clipdata is null");
            return false;
        }
        // As the comment below says, only the first item is checked, so a marker on a later item
        // is not seen.
        if (clipData.getItemCount() < 1) {
            return false;
        }
        // 只检查第一个Item
        ClipData.Item first = clipData.getItemAt(0);
        if (first == null) {
            return false;
        }
        Intent intent = first.getIntent();
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("is_interceptedClipData", false);
    }

    @Override
    public void installHooks() {
        // Installs a single hook. With a null hookSource nothing is installed. isEnable asks the
        // config about the name "hook_all".
        if (hookSource != null) {
            hookSource.addHook(new MethodHook() {
                @Override
                public boolean isEnable() {
                    return config.isMethodEnable(getMethodName());
                }

                @Override
                public Object call(Object receiver, Method method, Object... args) {
                    return defaultInvoke(receiver, method, args);
                }

                @Override
                public String getMethodName() {
                    return "hook_all";
                }
            });
        }
    }

    // 调用原始的api，直接setPrimaryClip到系统剪贴板
    private void callOriSetPrimaryClip(ClipData reallyClipData, String pkg) {
        // Uses the same signature order as the reads, but the choice of B here follows
        // useClipboardBHasPrimary rather than useClipboardBGetPrimary. On failure, the write is
        // retried reflectively with the same clip and package.
        BusinessLog.i(TAG, "callOriSetPrimaryClip called");
        try {
            if (useClipboardE) {
                IClipboard.IClipboardE.setPrimaryClip.call(clipboardService, reallyClipData, pkg, attributionTag, userId, deviceId);
            } else if (useClipboardD) {
                IClipboard.IClipboardD.setPrimaryClip.call(clipboardService, reallyClipData, pkg, attributionTag, userId);
            } else if (useClipboardC) {
                IClipboard.IClipboardC.setPrimaryClip.call(clipboardService, reallyClipData, pkg, userId);
            } else {
                if (useClipboardBHasPrimary) {
                    IClipboard.IClipboardB.setPrimaryClip.call(clipboardService, reallyClipData);
                } else {
                    IClipboard.IClipboardA.setPrimaryClip.call(clipboardService, reallyClipData, pkg);
                }
            }
        } catch (Exception e) {
            BusinessLog.i(TAG,
                    "setPrimaryClip Failed, try default method", e);
            try {
                callDefaultIClipboardMethod("setPrimaryClip",
                        generateDefaultIClipboardArgs("setPrimaryClip", reallyClipData, pkg));
            } catch (Exception exception) {
                BusinessLog.e(TAG,
                        "setPrimaryClip try default method Failed", exception);
            }
        }
    }

    /**
     * 通过反射提取 IClipboard 方法的参数类型
     */
    private void extractIClipboardMethods() {
        // The declared field names of the A mirror decide which interface methods are recorded. If
        // the lookup fails, the map stays empty, and the fallback then builds empty argument
        // arrays.
        try {
            BusinessLog.i(TAG, "extractIClipboardMethods called");
            Class<?> clipboardClass = Class.forName("android.content.IClipboard");
            Method[] methods = clipboardClass.getDeclaredMethods();
            Field[] methodFields = IClipboard.IClipboardA.class.getDeclaredFields();
            for (Field methodField : methodFields) {
                iClipboardFieldNames.add(methodField.getName());
            }

            for (Method method : methods) {
                String methodName = method.getName();
                if (iClipboardFieldNames.contains(methodName)) {
                    iClipboardMethodTypes.put(methodName, method.getParameterTypes());
                    BusinessLog.i(TAG,
                            "extractIClipboardMethods name: " + methodName + ", types:"
                            + Arrays.asList(method.getParameterTypes()).toString());
                }
            }
        } catch (Exception e) {
            BusinessLog.e(TAG,
                    "generateIClipboardClass failed", "", e);
        }
    }

    /**
     * 根据方法名生成对应的参数列表
     *
     * @param methodName 方法名称
     * @param clipData   剪贴板数据
     * @param packageName 使用剪贴板包名
     * @return 参数列表
     */
    private Object[] generateDefaultIClipboardArgs(String methodName, ClipData clipData, String packageName) {
        // Each parameter is filled by its type. The first String-compatible parameter gets the
        // given package, or this.packageName when the given one is empty, and any later ones get
        // "". ClipData gets clipData, int and long get userId, booleans get false, and a listener
        // gets clipListener. Unmatched types stay null. For example, (ClipData, String, String,
        // int) becomes [clipData, pkg, "", userId].
        try {
            Class<?>[] types = iClipboardMethodTypes.get(methodName);
            if (types == null || types.length == 0) {
                BusinessLog.i(TAG,
                        "methodName " + methodName + " has no params");
                return new Object[]{};
            }

            Object[] arguments = new Object[types.length];
            boolean packaged = false;
            for (int i = 0; i < types.length; i++) {
                // isAssignableFrom also holds for Object or CharSequence parameters, so those
                // receive the package string as well.
                if (types[i].isAssignableFrom(String.class)) {
                    if (!packaged) {
                        arguments[i] = this.packageName;
                        if (!TextUtils.isEmpty(packageName)) {
                            arguments[i] = packageName;
                        }
                        packaged = true;
                    } else {
                        arguments[i] = "";
                    }
                } else if (types[i].isAssignableFrom(ClipData.class)) {
                    arguments[i] = clipData;
                } else if (types[i].isAssignableFrom(int.class)) {
                    arguments[i] = userId;
                } else if (types[i].isAssignableFrom(boolean.class)) {
                    arguments[i] = false;
                } else if (types[i].isAssignableFrom(long.class)) {
                    arguments[i] = userId;
                } else if (types[i].isAssignableFrom(IOnPrimaryClipChangedListener.class)) {
                    arguments[i] = clipListener;
                } else if (types[i].isAssignableFrom(Integer.class)) {
                    arguments[i] = 0;
                } else if (types[i].isAssignableFrom(Long.class)) {
                    arguments[i] = 0;
                } else if (types[i].isAssignableFrom(Boolean.class)) {
                    arguments[i] = false;
                }
            }
            BusinessLog.i(TAG,
                    "generateDefaultIClipboardArgs " + methodName + ": "
                    + Arrays.toString(arguments));
            return arguments;
        } catch (Exception e) {
            BusinessLog.e(TAG,
                    "generateDefaultIClipboardArgs exception", "", e);
        }
        return new Object[]{};
    }

    /**
     * 调用 IClipboard 类对应的默认方法
     * @param methodName 方法名
     * @param args 方法参数
     * @return 方法返回值
     */
    private Object callDefaultIClipboardMethod(String methodName, Object... args) {
        // Looks up the recorded parameter types and calls the method on clipboardService. Any
        // exception is logged and turned into null, and the callers that test Boolean.TRUE.equals
        // read that null as false.
        try {
            BusinessLog.i(TAG,
                    "callDefaultIClipboardMethod called, methodName: " + methodName);
            Class<?> clipboardInterface = Class.forName("android.content.IClipboard");
            Class<?>[] types = iClipboardMethodTypes.get(methodName);
            RefMethod<Object> methodImpl = new RefMethod<>(clipboardInterface, types, methodName);
            return methodImpl.call(clipboardService, args);
        } catch (Exception e) {
            BusinessLog.e(TAG, "occur exception", "", e);
        }
        return null;
    }

    public void setPrimaryClip(ClipData clipData, String pkg) {
        BusinessLog.d(TAG, "setPrimaryClip");
        // 分身剪贴板数据更新
        currentClip = clipData; // 数据更新供应用自己API调用
        notifyListeners();   // 通知监听者数据修改
        if ((config.getMode() & FLAG_CAN_COPY_TO_SYSTEM_CLIPBOARD) != 0) {// 需要同步到系统剪贴板
            BusinessLog.i(TAG,
                    "setPrimaryClip FLAG_CAN_COPY_TO_SYSTEM_CLIPBOARD:");
            callOriSetPrimaryClip(markAsSecureLatest(clipData), pkg);    // 写入系统剪贴板 标记为从App加密剪贴板中获取
        } else if (config.getCopyLength() > 0) {// 是否截断
            BusinessLog.i(TAG,
                    "setPrimaryClip mPermittedCopyLen:" + config.getCopyLength());
            callOriSetPrimaryClip(interceptClipData(clipData), pkg);// 截断后写入系统剪贴板
        } else {// 拒绝复制 系统剪贴板保留原内容并重新标记
            // With neither bit 1 nor a copy length set, the system content is written back with
            // the marker. Its text stays the same, but once secure data is cached it counts as
            // marked, so getPrimaryClip keeps the app's own copy.
            ClipData systemClip = getSystemClip();
            if (systemClip != null) {
                callOriSetPrimaryClip(markAsSecureLatest(systemClip), pkg);
            }
        }
        // 支持粘贴板跨Secure数据广播更新
        if ((config.getMode() & TRANSITION_CLIPBOARD_BROADCAST) != 0) {
            // packageName is passed as self, so this app also receives the broadcast, and its
            // secureChangedReceiver stores the copy as secure data.
            Intent intent = new Intent("com.garsadex.action.ACTION_SECURE_CLIPBOARD_CHANGED");
            putClipDataIntoIntent(intent, clipData);
            putPackageNameIntoIntent(intent, ConfigManager.getPackageId());
            sendToSecureApps(context, intent, packageName);
            BusinessLog.i(TAG,
                    "setPrimaryClip sendBroadcast:" + clipData);
        }
    }

    /**
     * 分身内设置剪贴板复制或截取定义最大长度 内容至系统剪贴板
     * @param clipData 获取的剪贴板数据
     * @return 原数据、null 或限制复制内容的数据（仅文本内容）
     */
    public ClipData applyCopyPolicy(ClipData clipData) {
        // With bit 1 set, the clip is returned unchanged. Otherwise it returns a truncated, marked
        // copy when the copy length is positive, and null when copying is refused.
        ClipData intercepted = null;
        if ((config.getMode() & FLAG_CAN_COPY_TO_SYSTEM_CLIPBOARD) != 0) {
            return clipData;
        }
        if (config.getCopyLength() > 0) {// 是否截断指定长度
            intercepted = interceptClipData(clipData);
        }
        return intercepted;
    }

    private void addListener(IOnPrimaryClipChangedListener listener) {
        BusinessLog.d(TAG, "addPrimaryClipChangedListener");
        synchronized (primaryClipListeners) {
            // The list allows duplicates, so a listener added twice is called twice, and each
            // removeListener call drops one entry.
            this.primaryClipListeners.add(listener);
        }
    }

    /**
     * 原请求是否有读取剪贴板
     * @param pkg 包名
     */
    private boolean callOriHasClipboardText(String pkg) {
        // Only the E and D mirrors are chosen by their flags; every other case goes to the C
        // mirror. An exception falls through to the reflective call, and a null result there reads
        // as false.
        BusinessLog.i(TAG, "callOrihasClipboardText");
        try {
            if (useClipboardE) {
                return IClipboard.IClipboardE.hasClipboardText.call(clipboardService, pkg, attributionTag, userId, deviceId);
            } else if (useClipboardD) {
                return IClipboard.IClipboardD.hasClipboardText.call(clipboardService, pkg, attributionTag, userId);
            } else {
                return IClipboard.IClipboardC.hasClipboardText.call(clipboardService, pkg, userId);
            }
        } catch (Exception e) {
            BusinessLog.i(TAG,
                    "callOrihasClipboardText failed, try default method", e);
            try {
                Object[] defaultArgs = generateDefaultIClipboardArgs("hasClipboardText", null, pkg);
                return Boolean.TRUE.equals(callDefaultIClipboardMethod("hasClipboardText", defaultArgs));
            } catch (Exception ex) {
                BusinessLog.e(TAG,
                        "hasClipboardText try default method Failed", ex);
            }
        }
        return false;
    }

    /**
     * 调用原api是否有剪贴板
     */
    private boolean callOriHasPrimaryClip(String pkg) {
        // Same path as callOriHasClipboardText, but for hasPrimaryClip.
        BusinessLog.i(TAG, "callOrihasPrimaryClip");
        try {
            if (useClipboardE) {
                return IClipboard.IClipboardE.hasPrimaryClip.call(clipboardService, pkg, attributionTag, userId, deviceId);
            } else if (useClipboardD) {
                return IClipboard.IClipboardD.hasPrimaryClip.call(clipboardService, pkg, attributionTag, userId);
            } else {
                return IClipboard.IClipboardC.hasPrimaryClip.call(clipboardService, pkg, userId);
            }
        } catch (Exception e) {
            BusinessLog.i(TAG,
                    "callOrihasPrimaryClip failed, try default method", e);
            try {
                Object[] defaultArgs = generateDefaultIClipboardArgs("hasPrimaryClip", null, pkg);
                return Boolean.TRUE.equals(callDefaultIClipboardMethod("hasPrimaryClip", defaultArgs));
            } catch (Exception ex) {
                BusinessLog.e(TAG,
                        "getPrimaryClip try default method Failed", ex);
            }
        }
        return false;
    }

    /**
     * The real service calls this on a binder thread. When the first item's intent carries this
     * sandbox's package, the change is ignored, so setPrimaryClip's own write-through does not
     * overwrite the caches. Every other change, including null or empty clips, is posted to the
     * handler.
     */
    private final IOnPrimaryClipChangedListener.Stub clipListener = new IOnPrimaryClipChangedListener.Stub() {
        @Override
        public void dispatchPrimaryClipChanged() {
            ClipData systemClipData = getSystemClip();
            if (systemClipData == null || systemClipData.getItemCount() < 1 || systemClipData.getItemAt(0) == null) {
                BusinessLog.w(TAG,
                        "dispatchPrimaryClipChanged systemClipData is null");
            } else {
                Intent intent = systemClipData.getItemAt(0).getIntent();
                if (intent != null) {
                    BusinessLog.i(TAG,
                            "dispatchPrimaryClipChanged has intent");
                    String pkg = intent.getStringExtra("key_secure_package");
                    if (TextUtils.equals(pkg, JniTool.getPackageName())) {
                        BusinessLog.w(TAG,
                                "dispatchPrimaryClipChanged is return");
                        return;
                    }
                } else {
                    BusinessLog.w(TAG,
                            "dispatchPrimaryClipChanged intent is null");
                }
            }

            // 交给 handler 异步处理
            handler.sendEmptyMessage(1);
        }
    };

    private void removeListener(IOnPrimaryClipChangedListener listener) {
        BusinessLog.d(TAG, "removePrimaryClipChangedListener");
        // Removes one matching entry; nothing happens if the listener is absent.
        synchronized (primaryClipListeners) {
            this.primaryClipListeners.remove(listener);
        }
    }

    // 不包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so nothing is checked at runtime and a checked throwable
        // escapes methods that do not declare it. The return type lets callers write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }
}
