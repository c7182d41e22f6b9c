package com.garsadex.sdk.sandbox.common.utils;

import android.text.TextUtils;

import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.config.Config;
import com.garsadex.sdk.sandbox.log.Logger;
import com.garsadex.sdk.sandbox.policy.PolicyLoader;

/**
 * Decides whether sharing out or reading the clipboard across apps is blocked. getCurrentAppLevel
 * and getAppIsolateLevel cache their switches in static fields, which are read right after, so
 * both must run before those fields are used.
 */
public class IsolateUtils {

    //隔离级别
    public enum IsolateLevel {
        /**
         * code only appears in log text; levels are compared by equality, never by ordinal or
         * code.
         */
        ISOLATE_LEVEL_LOW(0), // 低
        ISOLATE_LEVEL_MIDDLE(1), // 中
        ISOLATE_LEVEL_HIGH(2); // 高
        private int code;

        IsolateLevel(int code) {
            this.code = code;
        }
    }

    /**
     * Overwritten by getAppIsolateLevel for the last other app looked up. They carry no value
     * before that call.
     */
    private static boolean destShareRestricted;
    private static boolean destClipboardRestricted;
    /**
     * Overwritten by getCurrentAppLevel on every call.
     */
    private static boolean currentShareRestricted;
    private static boolean currentClipboardRestricted;

    //隔离事件
    public enum IsolateEvent {
        ISOLATE_EVENT_SHARE_OUT(1), // 共享到其他app
        ISOLATE_EVENT_PASTEBOARD_IN(2) // 从其他app读取剪切板
        ;
        private int code;

        IsolateEvent(int code) {
            this.code = code;
        }


        /**
         * Returns a copy, so callers may modify the array without affecting the enum.
         */
        public static IsolateEvent[] all() {
            return values().clone();
        }
    }

    /**
     * 判断给定事件是否需要隔离
     *
     * @param event   事件
     * @param appId   源应用或者目的应用Id
     *
     * @return true:代表需要隔离, false:代表不需要隔离
     */
    public static boolean isIsolateForEvent(final IsolateEvent event, final String appId) {
        // An empty or null id means no isolation, not a block.
        if (TextUtils.isEmpty(appId)) {
            Logger.warn("SFIsolateUtils",
                    "isAsolateForEvent judge failed", "packageName is empty");
            return false;
        }

        String self = SandboxManager.getContext().getPackageName();
        // The app never isolates from itself.
        if (appId.equals(self)) {
            Logger.info("SFIsolateUtils",
                    "self sdk1 not need isolate");
            return false;
        }

        boolean canEvent = false;
        switch (event) {
            case ISOLATE_EVENT_SHARE_OUT:
                canEvent = canShareToSecureApp(appId);
                break;
            case ISOLATE_EVENT_PASTEBOARD_IN:
                canEvent = canPasteFromSecureApp(appId);
                break;
            default:
                Logger.debug("SFIsolateUtils",
                        "isAsolateForEvent judge failed,reason: unknown event: "+ event.code);
                return false;
        }
        // Inverted: the helpers answer "allowed", while this method answers "must isolate".
        return !canEvent;
    }

    /**
     * 判断是否允许共享到目的应用，是返回true，否返回false
     *
     * @param destAppId
     *
     * @return true, false
     */
    private static boolean canShareToSecureApp(final String destAppId) {
        if (TextUtils.isEmpty(destAppId)) {
            Logger.warn("SFIsolateUtils",
                    "canShareToSecureApp judge failed, reason: appId is empty");
            return true;
        }

        // The current level is read before getAppIsolateLevel loads the other app's policy. Both
        // calls also refresh the static switches read below.
        IsolateLevel curentAppLevel = getCurrentAppLevel(); // 本机应用隔离级别
        IsolateLevel destAppLevel = getAppIsolateLevel(destAppId); // 目的应用隔离级别
        Logger.info("SFIsolateUtils",
                "curentAppLevel: "+ curentAppLevel+", destAppLevel: "+destAppLevel);
        // Rule order matters. A HIGH destination allows sharing even when the current app is HIGH.
        // Example: current HIGH, dest HIGH -> allowed; current HIGH, dest MIDDLE -> blocked.
        if (destAppLevel.equals(IsolateLevel.ISOLATE_LEVEL_HIGH)) {
            return true;
        } else if (curentAppLevel.equals(IsolateLevel.ISOLATE_LEVEL_HIGH)) {
            return false;
        } else if (curentAppLevel.equals(IsolateLevel.ISOLATE_LEVEL_LOW)) {
            // 本机应用为低隔离级别时，无论目的应用为什么级别都允许共享
            return true;
        } else { // 其他情况再根据配置判断
            // Reached only when the current app is MIDDLE and the destination is LOW or MIDDLE.
            boolean currentAppEnable = currentShareRestricted;  // 源应用配置开关
            boolean destAppEnable = destShareRestricted;    // 目的应用配置开关
            Logger.info("SFIsolateUtils",
                    "currentAppEnable: "+currentAppEnable+",destAppEnable: "+destAppEnable);

            // 目的应用开关开启或源应用开关关闭时允许共享
            return destAppEnable || !currentAppEnable;
        }
    }

    /**
     * 获取目的应用的隔离级别
     *
     * @param packageName
     *
     * @return
     */
    private static IsolateLevel getAppIsolateLevel(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.debug("SFIsolateUtils",
                    "getAppIsolateLevel failed, reason: packageName is empty");
            return IsolateLevel.ISOLATE_LEVEL_LOW;
        }

        String policy = ConfigManager.getEmmPolicy(packageName);
        if (TextUtils.isEmpty(policy)) {
            Logger.warn("SFIsolateUtils",
                    "getAppIsolateLevel judge failed", "policy for packageName not exist: "+packageName);
            return IsolateLevel.ISOLATE_LEVEL_LOW;
        }

        // The other app's policy is loaded before its two switches are read. The results overwrite
        // the static dest fields used by the caller.
        PolicyLoader.getInstance().loadPolicy(policy, false);
        Config shareTmp = ConfigManager.getConfig("other_app_share_restriction");
        destShareRestricted = isConfigEnabled(shareTmp);
        Config clpbdTmp = ConfigManager.getConfig("other_app_clipboard");
        destClipboardRestricted = isClipboardConfigEnabled(clpbdTmp);

        // 隔离等级计算
        // 共享和剪切板均受限为高隔离级别；均不受限为低隔离级别；其余为中隔离级别
        IsolateLevel destAppLevel;
        // Example: share restricted, clipboard not restricted -> MIDDLE.
        if (destShareRestricted && destClipboardRestricted) {
            destAppLevel = IsolateLevel.ISOLATE_LEVEL_HIGH;
        } else if (!destShareRestricted && !destClipboardRestricted) {
            destAppLevel = IsolateLevel.ISOLATE_LEVEL_LOW;
        } else {
            destAppLevel = IsolateLevel.ISOLATE_LEVEL_MIDDLE;
        }

        return destAppLevel;
    }

    /**
     * 判断是否允许从源应用读取剪切板，是返回true，否返回false
     *
     * @param sourceAppId
     *
     * @return true, false
     */
    private static boolean canPasteFromSecureApp(final String sourceAppId) {
        if (TextUtils.isEmpty(sourceAppId)) {
            Logger.error("SFIsolateUtils",
                    "canPasteFromSecureApp judge failed", "packageName is empty");
            return true;
        }

        IsolateLevel curentAppLevel = getCurrentAppLevel(); // 本机应用隔离级别
        IsolateLevel sourceAppLevel = getAppIsolateLevel(sourceAppId); // 源应用隔离级别
        Logger.info("SFIsolateUtils",
                "currentAppLevel: "+curentAppLevel+",sourceAppLevel: "+sourceAppLevel);
        // A HIGH current app may always paste, the opposite of the share rule where a HIGH current
        // app blocks.
        if (curentAppLevel.equals(IsolateLevel.ISOLATE_LEVEL_HIGH)) {
            return true;
        }
        if (sourceAppLevel.equals(IsolateLevel.ISOLATE_LEVEL_LOW)) {
            return true; // 相当于低对所有的互信
        }
        if (sourceAppLevel.equals(IsolateLevel.ISOLATE_LEVEL_HIGH)) {
            return false;
        }

        // 剩余情况就都是中隔离，按照开关判断
        boolean currentAppEnable = currentClipboardRestricted;  // 本机剪切板配置开关
        // destClipboardRestricted holds the source app's switch here, set by the
        // getAppIsolateLevel call above.
        boolean sourceAppEnable = destClipboardRestricted;   // 源应用剪切板配置开关

        Logger.info("SFIsolateUtils",
                "currentAppEnable: "+currentAppEnable+",sourceAppEnable: "+sourceAppEnable);
        return !sourceAppEnable    // 源应用剪切板开关关闭
                || currentAppEnable; // 本机应用剪切板开关开启
    }

    /**
     * 判断配置是否开启，配置为空时返回false
     *
     * @param config
     *
     * @return
     */
    private static boolean isConfigEnabled(Config config) {
        if (config == null) {
            Logger.warn("SFIsolateUtils",
                    "isConfigEnable return false", "config is null");
            return false;
        }

        return config.isEnabled();
    }

    /**
     * 获取本机应用的隔离级别
     *
     * @return
     */
    private static IsolateLevel getCurrentAppLevel() {
        Config shareTmp = ConfigManager.getConfig("share_restriction");
        currentShareRestricted = isConfigEnabled(shareTmp);
        Config clpbdTmp = ConfigManager.getConfig("clipboard");
        currentClipboardRestricted = isClipboardConfigEnabled(clpbdTmp);

        // 隔离等级计算
        // 共享和剪切板均受限为高隔离级别；均不受限为低隔离级别；其余为中隔离级别
        IsolateLevel curentAppLevel;
        if (currentShareRestricted && currentClipboardRestricted) {
            curentAppLevel = IsolateLevel.ISOLATE_LEVEL_HIGH;
        } else if (!currentShareRestricted && !currentClipboardRestricted) {
            curentAppLevel = IsolateLevel.ISOLATE_LEVEL_LOW;
        } else {
            curentAppLevel = IsolateLevel.ISOLATE_LEVEL_MIDDLE;
        }

        return curentAppLevel;
    }

    /**
     * 剪切板配置模式不为15时视为开启，配置为空时返回false
     *
     * @param config
     *
     * @return
     */
    private static boolean isClipboardConfigEnabled(Config config) {
        if (config == null) {
            Logger.warn("SFIsolateUtils", "isClipboardConfigEnable return false",
                    "config is null");
            return false;
        }

        // Any mode other than 15 counts as restricted; a missing config counts as unrestricted.
        return config.getMode() != 15;
    }
}
