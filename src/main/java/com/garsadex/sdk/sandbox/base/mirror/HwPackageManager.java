package com.garsadex.sdk.sandbox.base.mirror;

import android.os.IInterface;

import com.garsadex.sdk.sandbox.base.reflect.RefStaticMethod;

/** Mirror of Huawei's (Honor's) HwPackageManager. */
public class HwPackageManager {
    public static RefStaticMethod<IInterface> getService =
            new RefStaticMethod<>("huawei.android.app.HwPackageManager", "getService");
}
