/*
 * Holds one registry of named BaseConfig objects, keyed by strings such as "clipboard" or
 * "water_mark", and moves policy strings to and from native code. Each set...Config method looks
 * up its entry and, on first use, creates and registers it, in most cases with a fixed list of
 * method-name entries. Later calls overwrite the enabled state, mode and other settings on that
 * same object. A policy reload runs through onUpdateEmmPolicyChanged: it resolves the package id,
 * gets that package's policy text from native code, passes it to PolicyLoader, then notifies
 * BusinessManager. The static synchronized setters and addConfig share the ConfigManager.class
 * lock.
 */
package com.garsadex.sdk.sandbox.business;

import android.os.Build;
import android.text.TextUtils;

import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.config.BaseConfig;
import com.garsadex.sdk.sandbox.config.FileConfig;
import com.garsadex.sdk.sandbox.config.WaterMarkSettings;
import com.garsadex.sdk.sandbox.config.WaterMarkConfig;
import com.garsadex.sdk.sandbox.config.ShareConfig;
import com.garsadex.sdk.sandbox.config.WebInjectConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.config.ClipConfig;
import com.garsadex.sdk.sandbox.policy.PolicyLoader;

/**
 * Every member is static; the single instance exists only to own mConfigMaps and is reached
 * through get().
 */
public final class ConfigManager {
	private static final String TAG = "ConfigManager";

	/**
	 * Created lazily by get() under the class lock and not replaced after that.
	 */
	private static ConfigManager sConfigManager;
	/**
	 * Maps a config name to its one live object; setters change the stored object in place, so a
	 * reference taken from getConfig sees later updates.
	 */
	private final Map<String, BaseConfig> mConfigMaps;
    /**
     * Initial enabled state that initConfig passes to setWebInjecConfig.
     */
    private static final boolean DEFAULT_CONFIG_ON_OFF = true;

    /**
     * Package whose policy is loaded; while null or empty, the next getPackageId falls back to
     * SandboxManager.getPackageName().
     */
    private static String mPackageId;

    private ConfigManager() {
		mConfigMaps = new HashMap<String, BaseConfig>(13);
	}

	/**
	 * A null config or an empty name is logged and dropped before the map is touched; a second
	 * call with the same name replaces the earlier entry.
	 */
	private static void addConfig(String name, BaseConfig config) {
	    if (null == config) {
            BusinessLog.e(TAG, "addConfig name:" + name + " config:" + config);
            return;
        }
		if(TextUtils.isEmpty(name)){
			BusinessLog.e(TAG, "addConfig failed.name is empty:"+name, new Throwable());
			return;
		}
		// Uses the same lock as get() and the synchronized setters, so map writes are ordered with
		// them.
		synchronized (ConfigManager.class) {
			get().mConfigMaps.put(name, config);
		}
	}

	/**
	 * The null check and the creation sit under one lock, so two threads cannot each build an
	 * instance.
	 */
	private static ConfigManager get() {
		synchronized (ConfigManager.class) {
			if (sConfigManager == null) {
				sConfigManager = new ConfigManager();
			}
		}
		return sConfigManager;
	}
	/**
	 * Returns null for a name never registered; each setter tests for that to decide whether to
	 * build a new config.
	 */
	public static BaseConfig getConfig(String name) {
		return get().mConfigMaps.get(name);
	}
    /**
     * 更新所有特权策略
     */
	public static native void updatePolicyNative(String config);

    /**
     * 获取该子应用所对应的所有特权策略
     * @param packageId 子应用包名
     * @return 该子应用所对应的所有特权策略
     */
    public static native String getEmmPolicy(String packageId);

    public static native ArrayList<String> getEmmWhiteAppList();


	/**
	 * Forwards the policy string unchanged to updatePolicyNative.
	 */
	public static void updatePolicy(String config){
        updatePolicyNative(config);
    }

    /**
     * Private and called from initConfig; it logs, then runs onUpdateEmmPolicyChanged.
     */
    private static void dispatchPolicyChanged() {
        BusinessLog.i(TAG, "dispatchPolicyChanged from native to java");
        onUpdateEmmPolicyChanged();
    }

    /**
     * The id is set first so the reload below reads this package's policy rather than the cached
     * or host one.
     */
    public static void updatePolicyByPackageId(String packageId) {
        setPackageId(packageId);
        onUpdateEmmPolicyChanged();
    }

    /**
     * With no usable package id it logs and returns before loading anything; otherwise it loads
     * the fetched policy with the second argument true.
     */
    public static void onUpdateEmmPolicyChanged() {
        BusinessLog.i(TAG, "parseEmmPolicy start");
        String packageId = getPackageId();
        if (TextUtils.isEmpty(packageId)) {
            BusinessLog.e(TAG, "onUpdateEmmPolicyChanged packageId is empty， can’t update policy");
            return;
        }
        String config = getEmmPolicy(packageId);
        PolicyLoader.getInstance().loadPolicy(config, true);
        // Runs only after loadPolicy returns.
        BusinessManager.onPolicyUpdated();
    }

    /**
     * Order matters: the current policy is loaded first, then the shortcut config is registered
     * disabled and the web-inject config enabled, each created if absent.
     */
    public static void initConfig() {
        BusinessLog.i(TAG, "initConfig");
        dispatchPolicyChanged();
        setShortcutConfig(false);
        setWebInjecConfig(DEFAULT_CONFIG_ON_OFF);
    }

    /**
     * The first call builds a ShareConfig with the listed activity and intent method entries;
     * later calls skip that and only update enabled state, mode and allowed packages. The default
     * share whitelist is added to both caller sets in place, so those sets must accept add, and
     * the caller sees the added names afterwards.
     */
    public static synchronized void setShareRestrictionConfig(boolean enable, int shareMode, Set<String> fromPacketNames, Set<String> toPackageNames) {
        BaseConfig config = getConfig("share_restriction");
        if(config == null) {
            config = new ShareConfig(enable);
            config.addEntry(new BaseConfig.MethodEntry(true, "newActivity"));
            config.addEntry(new BaseConfig.MethodEntry(true, "callActivityOnCreate"));
            config.addEntry(new BaseConfig.MethodEntry(true, "startActivity"));
            config.addEntry(new BaseConfig.MethodEntry(true, "startActivityAsUser"));
            config.addEntry(new BaseConfig.MethodEntry(true, "startActivityAsCaller"));
            config.addEntry(new BaseConfig.MethodEntry(true, "startActivityAndWait"));
            config.addEntry(new BaseConfig.MethodEntry(true, "startActivityWithConfig"));
            config.addEntry(new BaseConfig.MethodEntry(true, "queryIntentActivities"));
            config.addEntry(new BaseConfig.MethodEntry(true, "resolveIntent"));
            config.addEntry(new BaseConfig.MethodEntry(true, "handleLaunchActivity"));
            config.addEntry(new BaseConfig.MethodEntry(true, "execStartActivity"));
            config.addEntry(new BaseConfig.MethodEntry(true, "getIntentSenderWithFeature"));
            config.addEntry(new BaseConfig.MethodEntry(true, "sendIntentSender"));

            addConfig("share_restriction", config);
        }
        config.setEnabled(enable);
        config.setMode(shareMode);
        Set<String> whiteList = getDefaultShareWhiteList();
        for (String item : whiteList) {
            fromPacketNames.add(item);
            toPackageNames.add(item);
        }
        ((ShareConfig)config).addAllowShareFromPackages(fromPacketNames);
        ((ShareConfig)config).addAllowShareToPackages(toPackageNames);
        BusinessLog.i(TAG, "share restriction config done,config " + config.toString());
    }

    /**
     * Same pattern under its own key, but with no method entries and without merging the default
     * whitelist.
     */
    public static synchronized void setOtherAppShareRestrictionConfig(boolean enable, int shareMode, Set<String> fromPacketNames, Set<String> toPackageNames) {
        ShareConfig config = (ShareConfig)getConfig("other_app_share_restriction");

        if(config == null) {
            config = new ShareConfig(enable);
            addConfig("other_app_share_restriction", config);
        }
        config.setEnabled(enable);
        config.setMode(shareMode);
        config.addAllowShareFromPackages(fromPacketNames);
        config.addAllowShareToPackages(toPackageNames);

        BusinessLog.i(TAG, "other app share restriction config done,config " + config.toString());
    }

    /**
     * On the first call the enabled value goes to the WebInjectConfig constructor; after that it
     * is applied with setEnabled.
     */
    public static synchronized void setWebInjecConfig(boolean enable) {
	    BaseConfig config = getConfig("web_inject");
	    if(config == null) {
	        BaseConfig webInjectConfig = new WebInjectConfig(enable);
	        addConfig("web_inject", webInjectConfig);
        } else {
            config.setEnabled(enable);
        }
        BusinessLog.i(TAG, "webinject config init done");
    }

    /**
     * Keeps a second ClipConfig with no method entries; cacheTime is stored through setCopyLength,
     * and the mode is stored as given and only logged bit by bit.
     */
    public static synchronized void setOtherAppClipboardConfig(boolean enable, int mode, int cacheTime) {
        BusinessLog.i(TAG, "setOtherAppClipboardConfig mode:" + mode);
        ClipConfig config = (ClipConfig)getConfig("other_app_clipboard");
        if(config == null) {
            BusinessLog.i(TAG, "setOtherAppClipboardConfig new ClipConfig");
            config = new ClipConfig();
            addConfig("other_app_clipboard", config);
        }
        config.setEnabled(enable);
        config.setMode(mode);
        config.setCopyLength(cacheTime);

        // mode flags: 1 copy to system, 2 paste from system, 4 copy to secure, 8 paste from secure clipboard
        if((mode & 2) != 0) {
            BusinessLog.i(TAG, "clipboard config mode [FLAG_CAN_PASTE_FROM_SYSTEM_CLIPBOARD] open (可以从系统剪切板粘贴数据)");
        }
        if((mode & 1) != 0) {
            BusinessLog.i(TAG, "clipboard config mode [FLAG_CAN_COPY_TO_SYSTEM_CLIPBOARD] open (可以将数据复制到系统剪切板)");
        }

        if((mode & 8) != 0) {
            BusinessLog.i(TAG, "clipboard config mode [FLAG_CAN_PASTE_FROM_SECURE_CLIPBOARD] open (可以从安全剪切板粘贴数据)");
        }
        if((mode & 4) != 0) {
            BusinessLog.i(TAG, "clipboard config mode [FLAG_CAN_COPY_TO_SECURE_CLIPBOARD] open (可以将数据复制到安全剪切板)");
        }

        BusinessLog.i(TAG, "otherapp clipboard init config done,config " + config.toString());
    }

    /**
     * Like setOtherAppClipboardConfig, but the first creation under "clipboard" also registers a
     * hook_all entry.
     */
    public static synchronized void setClipboardConfig(boolean enable, int mode,int cacheTime) {
	    BusinessLog.i(TAG, "setClipboardConfig mode:" + mode);
		ClipConfig config = (ClipConfig)getConfig("clipboard");
		if(config == null) {
			BusinessLog.i(TAG, "setClipboardConfig new ClipConfig");
			config = new ClipConfig();
			config.addEntry(new BaseConfig.MethodEntry(true, "hook_all"));
			BusinessLog.i(TAG, "setClipboardConfig config is null");
			addConfig("clipboard", config);
		}
		config.setEnabled(enable);
		config.setMode(mode);
		config.setCopyLength(cacheTime);
		
		if((mode & 2) != 0) {
			BusinessLog.i(TAG, "clipboard config mode [FLAG_CAN_PASTE_FROM_SYSTEM_CLIPBOARD] open (可以从系统剪切板粘贴数据)");
		}
		if((mode & 1) != 0) {
			BusinessLog.i(TAG, "clipboard config mode [FLAG_CAN_COPY_TO_SYSTEM_CLIPBOARD] open (可以将数据复制到系统剪切板)");
		}
		
		if((mode & 8) != 0) {
			BusinessLog.i(TAG, "clipboard config mode [FLAG_CAN_PASTE_FROM_SECURE_CLIPBOARD] open (可以从安全剪切板粘贴数据)");
		}	
		
		if((mode & 4) != 0) {
			BusinessLog.i(TAG, "clipboard config mode [FLAG_CAN_COPY_TO_SECURE_CLIPBOARD] open (可以将数据复制到安全剪切板)");
		}
		
		BusinessLog.i(TAG, "clipboard init config done,config " + config.toString());
	}

	/**
	 * The first call creates the entry with mode 2 and a broadcastIntent entry; later calls change
	 * only the enabled state.
	 */
	public static synchronized void setShortcutConfig(boolean enable) {
		BaseConfig config = getConfig("shortcut");
		if(config == null) {
			config = new ClipConfig();
			config.setMode(2);
			config.addEntry(new BaseConfig.MethodEntry(true, "broadcastIntent"));
			addConfig("shortcut", config);
		}
        config.setEnabled(enable);
        BusinessLog.i(TAG, "shortcut config init done " + config.toString());
	}

	/**
	 * Method entries are fixed when the config is first created. Fields, flags and the enabled
	 * state change only when settings is non-null; with null settings the call only makes sure the
	 * config exists and logs it.
	 */
	public static synchronized void setWaterMarkConfig(boolean enable, WaterMarkSettings settings) {
		WaterMarkConfig config = (WaterMarkConfig)getConfig("water_mark");
		if(config == null) {
			config = new WaterMarkConfig();
			config.addEntry(new BaseConfig.MethodEntry(true, "add"));
			config.addEntry(new BaseConfig.MethodEntry(true, "addToDisplay"));
			// addToDisplayAsUser is added only on API 30 (R) and later.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			    config.addEntry(new BaseConfig.MethodEntry(true, "addToDisplayAsUser"));
            }
			config.addEntry(new BaseConfig.MethodEntry(true, "addToDisplayForTranslate"));
			addConfig("water_mark", config);
		}
		BusinessLog.d(TAG, "setWaterMarkConfig enable:  "+enable);

		if(settings != null){
            config.Garsadex_b_3 = settings.Garsadex_l();
            config.Garsadex_d = settings.Garsadex_n();
            // Each of these two lines writes the same value into both fields.
            config.Garsadex_s = config.Garsadex_c = settings.Garsadex_m();
            config.Garsadex_t = config.Garsadex_e = settings.Garsadex_a();

            config.Garsadex_f = settings.Garsadex_b();
            // Stored negated: a settings value of 5 becomes -5.
            config.Garsadex_g = 0-  settings.Garsadex_e();
            config.Garsadex_i = settings.Garsadex_h();
            config.Garsadex_h = settings.Garsadex_f();

            config.Garsadex_j = settings.Garsadex_o();
            config.Garsadex_m = settings.Garsadex_c();
            config.Garsadex_l = settings.Garsadex_j();
            config.Garsadex_p = settings.Garsadex_d();
            config.Garsadex_n = settings.Garsadex_g();
            config.Garsadex_o = settings.Garsadex_i();
            // The list is copied, so later changes to the settings list do not reach the config;
            // when getLines() is null the earlier lines stay.
            if(settings.getLines() != null) {
                config.lines = new ArrayList<>(settings.getLines());
            }

            config.Garsadex_r = settings.Garsadex_t();

            // display flags: 2 username, 4 timestamp, 8 display username, 16 phone number
            if(settings.isShowUsername() == true) {
                BusinessLog.i(TAG, "water mark flag add FLAG_SHOW_USERNAME");
                config.addFlag(2);
            }else {
                BusinessLog.i(TAG, "water mark flag remove FLAG_SHOW_USERNAME");
                config.removeFlag(2);
            }

            if(settings.isShowTimestamp() == true) {
                BusinessLog.i(TAG, "water mark flag add FLAG_SHOW_TIMESTAMP");
                config.addFlag(4);
            }else {
                BusinessLog.i(TAG, "water mark flag remove FLAG_SHOW_TIMESTAMP");
                config.removeFlag(4);
            }

            if(settings.isShowDisplayUsername() == true) {
                BusinessLog.i(TAG, "water mark flag add FLAG_SHOW_DISPLAY_USERNAME");
                config.addFlag(8);
            }else {
                BusinessLog.i(TAG, "water mark flag remove FLAG_SHOW_DISPLAY_USERNAME");
                config.removeFlag(8);
            }

            if(settings.isShowPhoneNumber() == true) {
                BusinessLog.i(TAG, "water mark flag add FLAG_SHOW_PHONENUMBER");
                config.addFlag(16);
            }else {
                BusinessLog.i(TAG, "water mark flag remove FLAG_SHOW_PHONENUMBER");
                config.removeFlag(16);
            }
			config.setEnabled(enable);
		}
		BusinessLog.i(TAG, "water mark init config done " + config.toString());
	}

	public static synchronized void setFileOperationConfig(boolean enable, boolean mode, Set<String> whiteList) {
		// whiteList is used only when the config is first created; later calls change the enabled
		// state and the mode.
		FileConfig config = (FileConfig) getConfig("file_operation");
		if(config == null) {
		    config = new FileConfig(enable);
			config.addEntry(new BaseConfig.MethodEntry(true, "getContentProvider"));
            config.addEntry(new BaseConfig.MethodEntry(true, "getIntentSender"));
            config.addEntry(new BaseConfig.MethodEntry(true, "broadcastIntent"));
            config.addEntry(new BaseConfig.MethodEntry(true, "broadcastIntentWithFeature"));
            config.addEntry(new BaseConfig.MethodEntry(true, "hook_all"));
            config.addWhiteList(whiteList);
			addConfig("file_operation", config);
		}
		// Unlike the whitelist, the boolean mode is applied through setDenyPersonalMedia on every
		// call.
		config.setDenyPersonalMedia(mode);
		config.setEnabled(enable);
        BusinessLog.i(TAG, "file config done " + config.toString());
	}

	/**
	 * Shares the "capture_screen" entry with setCaptureScreenOuterConfig; whichever runs first
	 * creates it with a hook_all entry, and this method sets only the regular enabled state.
	 */
	public static synchronized void setCaptureScreenConfig(boolean enable) {
	    BaseConfig config = getConfig("capture_screen");
		if(config == null) {
			config = new BaseConfig();
			config.addEntry(new BaseConfig.MethodEntry(true, "hook_all"));
			addConfig("capture_screen", config);
		}
        config.setEnabled(enable);
        BusinessLog.i(TAG, "capture screen init config done," + "config " + config.toString());
	}

    /**
     * Writes setForceEnabled on that same object and leaves the value set by
     * setCaptureScreenConfig as it is.
     */
    public static synchronized void setCaptureScreenOuterConfig(boolean enable) {
        BaseConfig config = getConfig("capture_screen");
        if(config == null) {
            config = new BaseConfig();
            config.addEntry(new BaseConfig.MethodEntry(true, "hook_all"));
            addConfig("capture_screen", config);
        }
        config.setForceEnabled(enable);
        BusinessLog.i(TAG, "capture screen setCaptureScreenOuterConfig done," + "config " + config.toString());
    }


    /**
     * setShareRestrictionConfig merges this set into both of its caller sets.
     */
    public static Set<String> getDefaultShareWhiteList() {
        return SandboxManager.getInstance().getDefaultShareWhiteList();
    }

    public static String getFileIsolationExtra() {
        return SandboxManager.getInstance().getFileIsolationExtra();
    }

    public static boolean getFileIsolationEnableStatus() {
        return SandboxManager.getInstance().getFileIsolationEnableStatus();
    }

    /**
     * An unset or empty id is replaced by the host package name and cached, so later calls return
     * it until setPackageId changes it.
     */
    public static synchronized String getPackageId() {
        if(TextUtils.isEmpty(mPackageId)) {
            mPackageId = SandboxManager.getPackageName();
        }
        return mPackageId;
    }

    /**
     * True only when an id has been set that differs from the host package name. It reads the
     * field directly, so before any getPackageId or setPackageId call it returns false.
     */
    public static boolean isH5App() {
	    if(!TextUtils.isEmpty(mPackageId) && !mPackageId.equals(SandboxManager.getPackageName())) {
	        return true;
        }
	    return false;
    }

    /**
     * Null or empty here makes the next getPackageId fall back to the host package name.
     */
    public static synchronized void setPackageId(String packageId) {
        mPackageId = packageId;
    }
}
