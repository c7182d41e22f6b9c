package com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_b;

import android.content.Context;

import com.garsadex.sdk.sandbox.hook.core.ManagerFieldHooker;

/** The clipboard service hook: the app's ClipboardManager talks to the proxy instead of IClipboard. */
public class ClipboardServiceHook extends ManagerFieldHooker {
    private static ClipboardServiceHook sInstance;

    public static synchronized ClipboardServiceHook getInstance() {
        if (sInstance == null) {
            sInstance = new ClipboardServiceHook();
        }
        return sInstance;
    }

    private ClipboardServiceHook() {
        super(Context.CLIPBOARD_SERVICE, "mService", "android.content.IClipboard");
    }
}
