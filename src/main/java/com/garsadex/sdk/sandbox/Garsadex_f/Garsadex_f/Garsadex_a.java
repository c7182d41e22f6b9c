package com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_f;

import android.content.Context;

import com.garsadex.sdk.sandbox.hook.core.ManagerFieldHooker;

/** The storage (mount) service hook: the app's StorageManager talks to the proxy instead of IStorageManager. */
public class Garsadex_a extends ManagerFieldHooker {
    private static Garsadex_a sInstance;

    public static synchronized Garsadex_a Garsadex_i() {
        if (sInstance == null) {
            sInstance = new Garsadex_a();
        }
        return sInstance;
    }

    private Garsadex_a() {
        super(Context.STORAGE_SERVICE, "mStorageManager", "android.os.storage.IStorageManager");
    }
}
