package com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_f;

import android.content.Context;
import android.os.storage.StorageManager;

import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.hook.core.Hooker;

import java.lang.reflect.Field;

/** The storage (mount) service hook: the app's StorageManager talks to the proxy instead of IStorageManager. */
public class Garsadex_a extends Hooker {
    private static Garsadex_a sInstance;

    public static synchronized Garsadex_a Garsadex_i() {
        if (sInstance == null) {
            sInstance = new Garsadex_a();
        }
        return sInstance;
    }

    private static Field field() throws Exception {
        Field f = StorageManager.class.getDeclaredField("mStorageManager");
        f.setAccessible(true);
        return f;
    }

    private static StorageManager manager() {
        return (StorageManager) SandboxManager.getContext().getSystemService(Context.STORAGE_SERVICE);
    }

    @Override
    protected Class<?> getInterface() throws Exception {
        return Class.forName("android.os.storage.IStorageManager");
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
