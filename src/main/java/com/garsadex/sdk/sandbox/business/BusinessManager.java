package com.garsadex.sdk.sandbox.business;

import com.garsadex.sdk.sandbox.business.Garsadex_b.ClipboardBusiness;
import com.garsadex.sdk.sandbox.business.Garsadex_c.FileBusiness;
import com.garsadex.sdk.sandbox.business.Garsadex_f.ShareBusiness;
import com.garsadex.sdk.sandbox.config.Config;
import com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_b.ClipboardServiceHook;

/** The businesses: each is installed once its config is on, and hears every later policy. */
public final class BusinessManager {
    private static ClipboardBusiness sClipboard;
    private static ShareBusiness sShare;
    private static FileBusiness sFile;

    /** Hands the updated policy to the businesses. */
    static synchronized void onPolicyUpdated() {
        if (sClipboard == null && on("clipboard")) {
            ClipboardServiceHook hook = ClipboardServiceHook.getInstance();
            sClipboard = ClipboardBusiness.getInstance(hook);
            sClipboard.installHooks();
            sClipboard.installHooker(hook);
        }
        if (sShare == null && on("share_restriction")) {
            sShare = new ShareBusiness();
            sShare.installHooks();
        } else if (sShare != null) {
            sShare.onPolicyUpdated();
        }
        if (sFile == null && on("file_operation")) {
            sFile = FileBusiness.getInstance();
            sFile.installHooks();
        } else if (sFile != null) {
            sFile.onPolicyUpdated();
        }
    }

    private static boolean on(String name) {
        Config config = ConfigManager.getConfig(name);
        return config != null && config.isEnabled();
    }
}
