package com.garsadex.sdk.sandbox.base.mirror.clip;

import android.os.IInterface;

import com.garsadex.sdk.sandbox.base.reflect.RefStaticMethod;

/** Mirrors of the vendor clipboard managers, present only on their ROMs. */
public class ClipboardManager {
    public static class SamsungSemClipboardManager {
        public static RefStaticMethod<IInterface> getService =
                new RefStaticMethod<>("com.samsung.android.content.clipboard.SemClipboardManager", "getService");
    }

    public static class SamsungClipboardManager {
        public static RefStaticMethod<IInterface> getServiceEx =
                new RefStaticMethod<>("android.sec.clipboard.ClipboardManager", "getServiceEx");
    }
}
