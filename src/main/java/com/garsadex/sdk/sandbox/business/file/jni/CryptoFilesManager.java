package com.garsadex.sdk.sandbox.business.file.jni;

/** The encrypted-files manager of file isolation. */
public class CryptoFilesManager {
    private static final CryptoFilesManager INSTANCE = new CryptoFilesManager();
    private boolean mEnableDomainFile;

    public static CryptoFilesManager getInstance() {
        return INSTANCE;
    }

    /** Whether files are kept in the secure domain (then the photo and camera intents are let through). */
    public boolean isEnableDomainFile() {
        return mEnableDomainFile;
    }
}
