package com.garsadex.atrust;

import com.garsadex.sdk.utils.SFLogN;

/** The aTrust client's log, written to the SDK log. */
public class SdpLog {
    public static class Log {
        public static void i(String tag, String msg) {
            SFLogN.info(tag, msg);
        }

        public static void w(String tag, String msg) {
            SFLogN.warn(tag, msg);
        }

        public static void e(String tag, String msg) {
            SFLogN.error(tag, msg);
        }

        public static void e(String tag, String msg, Throwable t) {
            SFLogN.error(tag, msg, t);
        }
    }
}
