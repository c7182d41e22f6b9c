package com.garsadex.sdk.sandbox.business.Garsadex_c;

import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager;
import com.garsadex.sdk.sandbox.receiver.MultiProcessExitReceiver;
import com.garsadex.sdk.utils.ProcessCompat;

import java.io.File;

/**
 * Process-wide singleton that sets up the file sandbox hooks and pushes policy updates.
 */
public class FileBusiness extends com.garsadex.sdk.sandbox.common.SandboxBusiness {

    private static FileBusiness instance = null;
    private com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_a.ActivityManagerHook activityManagerHook;
    private com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_f.StorageManagerHook storageVolumeHook;
    private com.garsadex.sdk.sandbox.config.FileConfig config;

    private FileBusiness() {
    }

    public static FileBusiness getInstance() {
        synchronized (FileBusiness.class) {
            if (instance == null) {
                instance = new FileBusiness();
            }
        }
        return instance;
    }

    /**
     * A null config throws. When hooking is disabled by config, this returns before any hook is
     * assigned, so the proxies built afterwards get null and install nothing. A failed hook
     * registration is only logged.
     */
    private void initHook() {
        if (config == null) {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.e("FileBusiness",
                    "initHook failed.config is null");
            throw new RuntimeException("config is null");
        }

        if (!config.isHookEnabled()) {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.w("FileBusiness",
                    "file sandbox hook invalid by config");
            return;
        } else {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.i("FileBusiness", "file sandbox hook valid ," + "config "
                    + config.toString());
        }

        activityManagerHook = com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_a.ActivityManagerHook.getInstance();
        if (installHooker(activityManagerHook)) {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.i("FileBusiness", "hook PackageManager success in file business");
        } else {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.e("FileBusiness",
                    "hook PackageManager failed in file business");
        }

        storageVolumeHook = com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_f.StorageManagerHook.getInstance();
        if (installHooker(storageVolumeHook)) {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.i("FileBusiness", "hook StorageVolume success in file business");
        } else {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.e("FileBusiness", "hook StorageVolume failed in file business");
        }

        // Isolated processes never enable file separation.
        if (!ProcessCompat.isIsolated()) {
            if (config.isEnabled()) {
                enableFileSeparate();
            }
        } else {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.i("FileBusiness",
                    "Isolated Process, can't Enable File Separate");
        }
    }

    private void enableFileSeparate() {
        CryptoFilesManager.getInstance().installFileHook(
                SandboxManager.getContext(), config);

        if (!ProcessCompat.isIsolated()) {
            MultiProcessExitReceiver.register(SandboxManager.getContext());
        }
    }

    /**
     * Only ensures the external cache dir exists. It is null when external storage is unavailable,
     * and mkdir creates just the last level.
     */
    private void createCommonDir() {
        com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.i("FileBusiness", "mkCommonDir");
        File[] common = {
                SandboxManager.getContext().getExternalCacheDir()
        };
        File dir = common[0];
        if (dir == null) {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.e("FileBusiness", "mkCommonDir error", "dir is null,please check.");
        } else if (!dir.exists()) {
            com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.i("FileBusiness",
                    "mkCommonDir mkdir cache succ:"
                            + dir.mkdir());
        }
    }

    @Override
    public void installHooks() {
        // Order matters: config must load before initHook, and initHook assigns the hooks the
        // proxies receive.
        config = (com.garsadex.sdk.sandbox.config.FileConfig) ConfigManager.getConfig("file_operation");
        initHook();
        new ContentProviderProxy(activityManagerHook).installHooks();
        new StorageVolumeProxy(storageVolumeHook).installHooks();
        createCommonDir();
    }

    @Override
    public void onPolicyUpdated() {
        com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog.i("FileBusiness",
                "will update file policy, config: " + config.toString());
        CryptoFilesManager.getInstance().onPolicyUpdated(config);
    }

}
