package com.garsadex.sdk;

import com.garsadex.sdk.atrust.SFBridge;
import com.garsadex.sdk.entry.SFDiagnosisEntry;
import com.garsadex.sdk.entry.SFMultiProcessesEntry;

/** One native SDK session: its bridge, its diagnosis entry, the flags it was made with, its key/value store. */
public class SFSecuritySDK {
    private final long mNativePtr;
    private final int mFlags;
    private final SFBridge mBridge;
    private final SFDiagnosisEntry mDiagnosisEntry;
    private final SFMultiProcessesEntry mMultiProcessesEntry;

    SFSecuritySDK(String mode, int flags) {
        mNativePtr = createSessionNative(mode, flags);
        mFlags = flags;
        mBridge = new SFBridge(mNativePtr);
        mBridge.init();
        mDiagnosisEntry = new SFDiagnosisEntry(mNativePtr);
        mMultiProcessesEntry = new SFMultiProcessesEntry(mNativePtr);
    }

    SFBridge getBridge() {
        return mBridge;
    }

    public SFDiagnosisEntry getDiagnosisEntry() {
        return mDiagnosisEntry;
    }

    public int getFlags() {
        return mFlags;
    }

    public String getValueForKey(String key) {
        return getValueNative(mNativePtr, key);
    }

    public void setValueForKey(String key, String value) {
        setValueNative(mNativePtr, key, value);
    }

    private static native long createSessionNative(String mode, int flags);

    private static native String getValueNative(long nativePtr, String key);

    private static native void setValueNative(long nativePtr, String key, String value);
}
