package com.garsadex.sdk.sandbox.common.network;

import com.garsadex.sdk.sandbox.SandboxManager;

/** Downloads of the sandbox. */
public class SecureDownloads {
    private static final SecureDownloads INSTANCE = new SecureDownloads();

    public static SecureDownloads getInstance() {
        return INSTANCE;
    }

    /** Downloads go to the secure downloads provider while file isolation is on. */
    public boolean isRedirectEnabled() {
        return SandboxManager.getInstance().getFileIsolationEnableStatus();
    }
}
