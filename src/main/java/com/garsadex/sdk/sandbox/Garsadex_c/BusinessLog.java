package com.garsadex.sdk.sandbox.Garsadex_c;

import com.garsadex.sdk.sandbox.log.SandboxLog;
import com.garsadex.sdk.utils.SFLogN;

/** The sandbox's log under the short names the businesses use: d debug, e error, i info, w warn. */
public class BusinessLog extends SandboxLog {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg, String reason) {
        error(tag, msg, reason);
    }

    public static void e(String tag, String msg, Throwable t) {
        SFLogN.error(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, String reason, Throwable t) {
        error(tag, msg, reason, t);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        info(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }
}
