package com.garsadex.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, to logcat (only the members the UI packages call; the core branch holds the rest).
 */
public final class SFLogN {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void warn2(String tag, String msg, String reason) {
        Log.w(tag, msg + " (" + reason + ")");
    }

    public static void warn2(String tag, String msg, String reason, Throwable t) {
        Log.w(tag, msg + " (" + reason + ")", t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error2(String tag, String msg, String reason) {
        Log.e(tag, msg + " (" + reason + ")");
    }
}
