package com.garsadex.sdk.sandbox;

import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.config.Config;

import java.util.HashSet;
import java.util.Set;
import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_b.ClipboardServiceHook;

/**
 * The sandbox: started at SDK init, it pulls the current policy (ConfigManager.initConfig); every
 * policy the native side dispatches then installs the businesses whose config is on and reaches the
 * installed ones.
 */
public class SandboxManager {
    private static final SandboxManager INSTANCE = new SandboxManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context sContext;
    /** Packages shares may always go to and come from: the app itself. */
    private final Set<String> mDefaultShareWhiteList = new HashSet<>();
    private String mFileIsolationExtra = "";

    public static SandboxManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void start(Context context) {
        if (sContext != context.getApplicationContext()) {
            sContext = context.getApplicationContext();
            INSTANCE.mDefaultShareWhiteList.add(sContext.getPackageName());
            ConfigManager.initConfig();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    /** The clipboard service the app had before the clipboard hook. */
    public static IInterface getBaseClipBoardManager() {
        ClipboardServiceHook hook = ClipboardServiceHook.getInstance();
        try {
            hook.prepare();
        } catch (Exception e) {
            BusinessLog.e("SandboxManager", "clipboard service not found", e);
        }
        return (IInterface) hook.getBaseObject();
    }

    public Set<String> getDefaultShareWhiteList() {
        return mDefaultShareWhiteList;
    }

    public String getFileIsolationExtra() {
        return mFileIsolationExtra;
    }

    /** File isolation is on while the policy's file_operation config is. */
    public boolean getFileIsolationEnableStatus() {
        Config config = ConfigManager.getConfig("file_operation");
        return config != null && config.isEnabled();
    }
}
