package com.garsadex.sdk.sandbox.base.mirror;

import android.os.IInterface;

import com.garsadex.sdk.sandbox.base.reflect.RefStaticMethod;

/** Mirror of Huawei's package manager, present only on Huawei/Honor ROMs. */
public class HwPackageManager {
    public static RefStaticMethod<IInterface> getService =
            new RefStaticMethod<>("android.content.pm.HwPackageManager", "getService");
}
