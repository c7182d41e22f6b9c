package com.garsadex.sdk.sandbox.base.mirror;

import com.garsadex.sdk.sandbox.base.reflect.RefObject;

/** Mirror of android.app.ContentProviderHolder (what IActivityManager.getContentProvider returns). */
public class ContentProviderHolder {
    public static RefObject<Object> provider = new RefObject<>("android.app.ContentProviderHolder", "provider");
}
