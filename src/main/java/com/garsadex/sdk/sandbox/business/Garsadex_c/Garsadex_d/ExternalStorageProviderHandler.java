package com.garsadex.sdk.sandbox.business.Garsadex_c.Garsadex_d;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager;
import com.garsadex.sdk.sandbox.common.utils.MethodInvoker;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** The external-storage documents provider: calls go through; an opened file the file hook encrypted is registered. */
public class ExternalStorageProviderHandler implements InvocationHandler {
    private final Object provider;

    public ExternalStorageProviderHandler(String authority, Object provider) {
        this.provider = provider;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object res = MethodInvoker.invoke(provider, method, args);
        FileDescriptor fd = res instanceof ParcelFileDescriptor ? ((ParcelFileDescriptor) res).getFileDescriptor()
                : res instanceof AssetFileDescriptor ? ((AssetFileDescriptor) res).getFileDescriptor() : null;
        if (fd != null && fd.valid() && CryptoFilesManager.nativeIsRemoteFileEncrypted(fd, false)) {
            CryptoFilesManager.getInstance().addRemoteDescriptor(fd);
        }
        return res;
    }
}
