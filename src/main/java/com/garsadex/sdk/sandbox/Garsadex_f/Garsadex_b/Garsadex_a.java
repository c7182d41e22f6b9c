package com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_b;

import android.content.Context;

import com.garsadex.sdk.sandbox.hook.core.ManagerFieldHooker;

/** The clipboard service hook: the app's ClipboardManager talks to the proxy instead of IClipboard. */
public class Garsadex_a extends ManagerFieldHooker {
    private static Garsadex_a sInstance;

    public static synchronized Garsadex_a getInstance() {
        if (sInstance == null) {
            sInstance = new Garsadex_a();
        }
        return sInstance;
    }

    private Garsadex_a() {
        super(Context.CLIPBOARD_SERVICE, "mService", "android.content.IClipboard");
    }
}
