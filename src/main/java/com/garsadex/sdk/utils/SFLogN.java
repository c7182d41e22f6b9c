package com.garsadex.sdk.utils;

import android.util.Log;

import com.garsadex.sdk.Internal.GarsadexCore;
import com.garsadex.sdk.SFLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's log, to logcat and (once the SDK has a context) to sdk.log in SFLog.getSDKLogDir(). Levels as SFLog.setLogLevel takes them: 1 debug, 2 info (the default),
 * 3 warn, 4 error, 5 none.
 */
public final class SFLogN {
    private static volatile int sLevel = 2;

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void debug(String tag, String msg) {
        if (sLevel <= 1) write(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, (Throwable) null);
    }

    public static void info(String tag, String msg, Throwable t) {
        if (sLevel <= 2) write(Log.INFO, tag, msg, t);
    }

    public static void info(String tag, String format, Object... args) {
        info(tag, String.format(format, args));
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, (Throwable) null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (sLevel <= 3) write(Log.WARN, tag, msg, t);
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
        if (sLevel <= 4) write(Log.ERROR, tag, msg, t);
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

    private static synchronized void write(int priority, String tag, String msg, Throwable t) {
        String line = t == null ? msg : msg + '\n' + Log.getStackTraceString(t);
        Log.println(priority, tag, line);
        if (GarsadexCore.getContext() == null) return;
        try (FileWriter w = new FileWriter(new File(SFLog.getSDKLogDir(), "sdk.log"), true)) {
            w.write(System.currentTimeMillis() + " " + "VDIWE".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + line + "\n");
        } catch (IOException e) {
            Log.w("SFLogN", "log file not written", e);
        }
    }
}
