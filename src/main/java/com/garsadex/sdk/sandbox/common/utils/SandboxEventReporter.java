package com.garsadex.sdk.sandbox.common.utils;

import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;

/** Reports a blocked access of the sandbox. */
public class SandboxEventReporter {

    public static void report(String content, int type) {
        BusinessLog.i("SandboxEvent", "type " + type + ": " + content);
    }
}
