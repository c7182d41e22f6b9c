package com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_f;

import android.content.Context;

import com.garsadex.sdk.sandbox.hook.core.ManagerFieldHooker;

/** The storage (mount) service hook: the app's StorageManager talks to the proxy instead of IStorageManager. */
public class StorageManagerHook extends ManagerFieldHooker {
    private static StorageManagerHook sInstance;

    public static synchronized StorageManagerHook getInstance() {
        if (sInstance == null) {
            sInstance = new StorageManagerHook();
        }
        return sInstance;
    }

    private StorageManagerHook() {
        super(Context.STORAGE_SERVICE, "mStorageManager", "android.os.storage.IStorageManager");
    }
}
