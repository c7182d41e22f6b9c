package com.garsadex.sdk.sandbox.business.file.jni;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garsadex.sdk.sandbox.SandboxManager;

import java.io.FileDescriptor;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import com.garsadex.sdk.sandbox.config.FileConfig;

/** The encrypted-files manager of file isolation. */
public class CryptoFilesManager {
    private static final CryptoFilesManager INSTANCE = new CryptoFilesManager();
    private boolean mEnableDomainFile;
    private boolean mEnabled;
    /** Descriptors opened from other apps' providers whose files are encrypted: reads through them are decrypted. */
    private final Set<FileDescriptor> mRemoteDescriptors = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static CryptoFilesManager getInstance() {
        return INSTANCE;
    }

    /** Whether files are kept in the secure domain (then the photo and camera intents are let through). */
    public boolean isEnableDomainFile() {
        return mEnableDomainFile;
    }

    public void installFileHook(Context context, FileConfig config) {
        onPolicyUpdated(config);
    }

    public void onPolicyUpdated(FileConfig config) {
        mEnabled = config.isEnabled();
    }

    public void addRemoteDescriptor(FileDescriptor fd) {
        if (mEnabled) {
            mRemoteDescriptors.add(fd);
        }
    }

    public static boolean checkPackageInstalled(String packageName) {
        try {
            SandboxManager.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the file behind the descriptor is one the file hook encrypted (isCrypto: its provider says so). */
    public static native boolean nativeIsRemoteFileEncrypted(FileDescriptor fd, boolean isCrypto);
}
