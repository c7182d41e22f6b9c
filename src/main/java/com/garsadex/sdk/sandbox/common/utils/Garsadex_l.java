package com.garsadex.sdk.sandbox.common.utils;

import com.garsadex.sdk.sandbox.Garsadex_c.Garsadex_b;

/** Reports a blocked access of the sandbox. */
public class Garsadex_l {

    public static void Garsadex_a(String content, int type) {
        Garsadex_b.Garsadex_c("SandboxEvent", "type " + type + ": " + content);
    }
}
