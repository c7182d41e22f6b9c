package com.garsadex.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, to logcat. Levels as SFLog.setLogLevel takes them: 1 debug, 2 info (the default),
 * 3 warn, 4 error, 5 none.
 */
public final class SFLogN {
    private static volatile int sLevel = 2;

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void debug(String tag, String msg) {
        if (sLevel <= 1) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, (Throwable) null);
    }

    public static void info(String tag, String msg, Throwable t) {
        if (sLevel <= 2) Log.i(tag, msg, t);
    }

    public static void info(String tag, String format, Object... args) {
        info(tag, String.format(format, args));
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, (Throwable) null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (sLevel <= 3) Log.w(tag, msg, t);
    }

    public static void warn2(String tag, String msg, String reason) {
        warn(tag, msg + " (" + reason + ")");
    }

    public static void warn2(String tag, String msg, String reason, Throwable t) {
        warn(tag, msg + " (" + reason + ")", t);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, (Throwable) null);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (sLevel <= 4) Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg, String reason) {
        error2(tag, msg, reason);
    }

    public static void error(String tag, String format, Object... args) {
        error(tag, String.format(format, args));
    }

    public static void error2(String tag, String msg, String reason) {
        error2(tag, msg, reason, null);
    }

    public static void error2(String tag, String msg, String reason, Throwable t) {
        error(tag, msg + " (" + reason + ")", t);
    }
}
