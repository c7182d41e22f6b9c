package com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_b;

import android.content.ClipboardManager;
import android.content.Context;

import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.hook.core.Hooker;

import java.lang.reflect.Field;

/** The clipboard service hook: the app's ClipboardManager talks to the proxy instead of IClipboard. */
public class Garsadex_a extends Hooker {
    private static Garsadex_a sInstance;

    public static synchronized Garsadex_a getInstance() {
        if (sInstance == null) {
            sInstance = new Garsadex_a();
        }
        return sInstance;
    }

    private static Field field() throws Exception {
        Field f = ClipboardManager.class.getDeclaredField("mService");
        f.setAccessible(true);
        return f;
    }

    private static ClipboardManager manager() {
        return (ClipboardManager) SandboxManager.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected Class<?> getInterface() throws Exception {
        return Class.forName("android.content.IClipboard");
    }

    @Override
    protected Object getBase() throws Exception {
        return field().get(manager());
    }

    @Override
    protected void setBase(Object proxy) throws Exception {
        field().set(manager(), proxy);
    }
}
