package com.garsadex.sdk.sandbox.base.mirror.clip;

import android.os.IInterface;

import com.garsadex.sdk.sandbox.base.reflect.RefStaticMethod;

/** Mirrors of the vendors' clipboard service managers (MIUI, Samsung). */
public class ClipboardManager {

    public static class MiuiClipServiceManagerExtra {
        public static RefStaticMethod<Object> getInstance =
                new RefStaticMethod<>("android.content.MiuiClipServiceManagerExtra", "getInstance");
    }

    public static class SamsungSemClipboardManager {
        public static RefStaticMethod<IInterface> getService =
                new RefStaticMethod<>("com.samsung.android.content.clipboard.SemClipboardManager", "getService");
    }

    public static class SamsungClipboardManager {
        public static RefStaticMethod<IInterface> getServiceEx =
                new RefStaticMethod<>("android.sec.clipboard.ClipboardExManager", "getService");
    }
}
