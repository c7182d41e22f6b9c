package com.garsadex.sdk.sandbox.log;

import com.garsadex.sdk.utils.SFLogN;

/** The sandbox's log, written through the SDK's log. */
public class SandboxLog {

    public static void debug(String tag, String msg) {
        SFLogN.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        SFLogN.info(tag, msg);
    }

    public static void info(String tag, String format, Object... args) {
        SFLogN.info(tag, String.format(format, args));
    }

    public static void info(String tag, String msg, Throwable t) {
        SFLogN.info(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        SFLogN.warn(tag, msg);
    }

    public static void warn(String tag, String msg, String reason) {
        SFLogN.warn2(tag, msg, reason);
    }

    public static void error(String tag, String msg) {
        SFLogN.error(tag, msg);
    }

    public static void error(String tag, String msg, String reason) {
        SFLogN.error2(tag, msg, reason);
    }

    public static void error(String tag, String msg, String reason, Throwable t) {
        SFLogN.error2(tag, msg, reason, t);
    }
}
