package com.garsadex.sdk.appadapter;

import com.garsadex.sdk.sandbox.SandboxManager;

/** Rules for particular apps the SDK is built into. */
public class SFSpecificAppAdapter {
    private static final SFSpecificAppAdapter INSTANCE = new SFSpecificAppAdapter();

    public static SFSpecificAppAdapter getInstance() {
        return INSTANCE;
    }

    /** The app is the jjccb one (by its package name; a guess from the method's name). */
    public boolean isJjccbApp() {
        return SandboxManager.getPackageName().contains("jjccb");
    }
}
