/*
 * Singleton that wires the file sandbox into the process. installHooks loads the "file_operation"
 * FileConfig. initHook then installs the shared activity-manager and storage-manager hooks and,
 * outside isolated processes with separation enabled, the native file hooks. Next,
 * ContentProviderProxy and StorageVolumeProxy add their method hooks to those hook objects, and
 * the external cache directory is created. onPolicyUpdated hands the current config to
 * CryptoFilesManager.
 */
package com.garsadex.sdk.sandbox.business.Garsadex_c;

import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager;
import com.garsadex.sdk.sandbox.receiver.MultiProcessExitReceiver;
import com.garsadex.sdk.utils.ProcessCompat;

import java.io.File;
import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_a.ActivityManagerHook;
import com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_f.StorageManagerHook;
import com.garsadex.sdk.sandbox.common.SandboxBusiness;
import com.garsadex.sdk.sandbox.config.FileConfig;

public class FileBusiness extends SandboxBusiness {

    private static FileBusiness instance = null;
    private ActivityManagerHook activityManagerHook;
    private StorageManagerHook storageVolumeHook;
    private FileConfig config;

    private FileBusiness() {
    }

    /**
     * Lazily creates the single instance while holding the class lock.
     */
    public static FileBusiness getInstance() {
        synchronized (FileBusiness.class) {
            if (instance == null) {
                instance = new FileBusiness();
            }
        }
        return instance;
    }

    /**
     * Throws RuntimeException when config has not been loaded. If config disables hooks, it
     * returns early and leaves both hook fields null, so the proxies built afterwards in
     * installHooks register nothing.
     */
    private void initHook() {
        if (config == null) {
            BusinessLog.e("FileBusiness",
                    "initHook failed.config is null");
            throw new RuntimeException("config is null");
        }

        if (!config.isHookEnabled()) {
            BusinessLog.w("FileBusiness",
                    "file sandbox hook invalid by config");
            return;
        } else {
            BusinessLog.i("FileBusiness", "file sandbox hook valid ," + "config "
                    + config.toString());
        }

        activityManagerHook = ActivityManagerHook.getInstance();
        if (installHooker(activityManagerHook)) {
            BusinessLog.i("FileBusiness", "hook PackageManager success in file business");
        } else {
            BusinessLog.e("FileBusiness",
                    "hook PackageManager failed in file business");
        }

        storageVolumeHook = StorageManagerHook.getInstance();
        if (installHooker(storageVolumeHook)) {
            BusinessLog.i("FileBusiness", "hook StorageVolume success in file business");
        } else {
            BusinessLog.e("FileBusiness", "hook StorageVolume failed in file business");
        }

        // Isolated processes never get native file separation, even when config enables it.
        if (!ProcessCompat.isIsolated()) {
            if (config.isEnabled()) {
                enableFileSeparate();
            }
        } else {
            BusinessLog.i("FileBusiness",
                    "Isolated Process, can't Enable File Separate");
        }
    }

    /**
     * Installs the native file hooks with the current config, then registers the multi-process
     * exit receiver outside isolated processes.
     */
    private void enableFileSeparate() {
        CryptoFilesManager.getInstance().installFileHook(
                SandboxManager.getContext(), config);

        if (!ProcessCompat.isIsolated()) {
            MultiProcessExitReceiver.register(SandboxManager.getContext());
        }
    }

    private void createCommonDir() {
        BusinessLog.i("FileBusiness", "mkCommonDir");
        File[] common = {
                SandboxManager.getContext().getExternalCacheDir()
        };
        File dir = common[0];
        // getExternalCacheDir returns null when shared storage is unavailable; that case is only
        // logged.
        if (dir == null) {
            BusinessLog.e("FileBusiness", "mkCommonDir error", "dir is null,please check.");
        } else if (!dir.exists()) {
            BusinessLog.i("FileBusiness",
                    "mkCommonDir mkdir cache succ:"
                            + dir.mkdir());
        }
    }

    @Override
    public void installHooks() {
        // Must come before initHook, which throws if config is null.
        config = (FileConfig) ConfigManager.getConfig("file_operation");
        initHook();
        // The proxies are created after initHook so they receive the hook objects it set, or null
        // when hooks are disabled.
        new ContentProviderProxy(activityManagerHook).installHooks();
        new StorageVolumeProxy(storageVolumeHook).installHooks();
        createCommonDir();
    }

    @Override
    public void onPolicyUpdated() {
        BusinessLog.i("FileBusiness",
                "will update file policy, config: " + config.toString());
        CryptoFilesManager.getInstance().onPolicyUpdated(config);
    }

}
