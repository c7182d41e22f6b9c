package com.garsadex.sdk.sandbox.Garsadex_c;

import com.garsadex.sdk.sandbox.log.SandboxLog;
import com.garsadex.sdk.utils.SFLogN;

/** The sandbox's log under the names the businesses use: a debug/error, b error, c info, d warn. */
public class Garsadex_b extends SandboxLog {

    public static void Garsadex_a(String tag, String msg) {
        debug(tag, msg);
    }

    public static void Garsadex_a(String tag, String msg, String reason) {
        error(tag, msg, reason);
    }

    public static void Garsadex_a(String tag, String msg, Throwable t) {
        SFLogN.error(tag, msg, t);
    }

    public static void Garsadex_b(String tag, String msg) {
        error(tag, msg);
    }

    public static void Garsadex_b(String tag, String msg, String reason) {
        error(tag, msg, reason);
    }

    public static void Garsadex_b(String tag, String msg, String reason, Throwable t) {
        error(tag, msg, reason, t);
    }

    public static void Garsadex_c(String tag, String msg) {
        info(tag, msg);
    }

    public static void Garsadex_c(String tag, String msg, Throwable t) {
        info(tag, msg, t);
    }

    public static void Garsadex_d(String tag, String msg) {
        warn(tag, msg);
    }
}
