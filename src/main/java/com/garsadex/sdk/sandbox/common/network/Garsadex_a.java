package com.garsadex.sdk.sandbox.common.network;

import com.garsadex.sdk.sandbox.SandboxManager;

/** Downloads of the sandbox. */
public class Garsadex_a {
    private static final Garsadex_a INSTANCE = new Garsadex_a();

    public static Garsadex_a Garsadex_a() {
        return INSTANCE;
    }

    /** Downloads go to the secure downloads provider while file isolation is on. */
    public boolean Garsadex_b() {
        return SandboxManager.getInstance().getFileIsolationEnableStatus();
    }
}
