package com.garsadex.sdk.sandbox.base.mirror;

import com.garsadex.sdk.sandbox.base.reflect.RefMethod;

/** Mirror of android.content.IContentProvider. */
public class IContentProvider {
    public static Class<?> TYPE = RefMethod.forName("android.content.IContentProvider");
}
