package com.garsadex.sdk.sandbox.base.mirror.clip;

import android.content.ClipData;
import android.content.IOnPrimaryClipChangedListener;

import com.garsadex.sdk.sandbox.base.reflect.RefMethod;

/** Mirror of android.content.IClipboard's signatures across platform versions (A oldest, E newest). */
public class IClipboard {
    private static final String I = "android.content.IClipboard";
    private static final Class<?> L = IOnPrimaryClipChangedListener.class;
    private static final Class<?> S = String.class;
    private static final Class<?> N = int.class;

    public static class IClipboardA {
        public static RefMethod<ClipData> getPrimaryClip = new RefMethod<>(I, "getPrimaryClip", S);
        public static RefMethod<Void> setPrimaryClip = new RefMethod<>(I, "setPrimaryClip", ClipData.class, S);
        public static RefMethod<Boolean> hasPrimaryClip = new RefMethod<>(I, "hasPrimaryClip", S);
        public static RefMethod<Boolean> hasClipboardText = new RefMethod<>(I, "hasClipboardText", S);
        public static RefMethod<Void> addPrimaryClipChangedListener = new RefMethod<>(I, "addPrimaryClipChangedListener", L, S);
    }

    public static class IClipboardB {
        public static RefMethod<ClipData> getPrimaryClip = new RefMethod<>(I, "getPrimaryClip");
        public static RefMethod<Void> setPrimaryClip = new RefMethod<>(I, "setPrimaryClip", ClipData.class);
        public static RefMethod<Boolean> hasPrimaryClip = new RefMethod<>(I, "hasPrimaryClip");
        public static RefMethod<Void> addPrimaryClipChangedListener = new RefMethod<>(I, "addPrimaryClipChangedListener", L);
    }

    public static class IClipboardC {
        public static RefMethod<ClipData> getPrimaryClip = new RefMethod<>(I, "getPrimaryClip", S, N);
        public static RefMethod<Void> setPrimaryClip = new RefMethod<>(I, "setPrimaryClip", ClipData.class, S, N);
        public static RefMethod<Boolean> hasPrimaryClip = new RefMethod<>(I, "hasPrimaryClip", S, N);
        public static RefMethod<Boolean> hasClipboardText = new RefMethod<>(I, "hasClipboardText", S, N);
        public static RefMethod<Void> addPrimaryClipChangedListener = new RefMethod<>(I, "addPrimaryClipChangedListener", L, S, N);
    }

    public static class IClipboardD {
        public static RefMethod<ClipData> getPrimaryClip = new RefMethod<>(I, "getPrimaryClip", S, S, N);
        public static RefMethod<Void> setPrimaryClip = new RefMethod<>(I, "setPrimaryClip", ClipData.class, S, S, N);
        public static RefMethod<Boolean> hasPrimaryClip = new RefMethod<>(I, "hasPrimaryClip", S, S, N);
        public static RefMethod<Boolean> hasClipboardText = new RefMethod<>(I, "hasClipboardText", S, S, N);
        public static RefMethod<Void> addPrimaryClipChangedListener = new RefMethod<>(I, "addPrimaryClipChangedListener", L, S, S, N);
    }

    public static class IClipboardE {
        public static RefMethod<ClipData> getPrimaryClip = new RefMethod<>(I, "getPrimaryClip", S, S, N, N);
        public static RefMethod<Void> setPrimaryClip = new RefMethod<>(I, "setPrimaryClip", ClipData.class, S, S, N, N);
        public static RefMethod<Boolean> hasPrimaryClip = new RefMethod<>(I, "hasPrimaryClip", S, S, N, N);
        public static RefMethod<Boolean> hasClipboardText = new RefMethod<>(I, "hasClipboardText", S, S, N, N);
        public static RefMethod<Void> addPrimaryClipChangedListener = new RefMethod<>(I, "addPrimaryClipChangedListener", L, S, S, N, N);
    }

    public static class IClipboardMagicOS {
        public static RefMethod<ClipData> getPrimaryClip = new RefMethod<>(I, "getPrimaryClip", S, N, S);
    }
}
