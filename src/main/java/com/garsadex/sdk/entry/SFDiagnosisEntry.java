/*
 * Forwards three diagnostic requests to native code: domain resolution for a resource, a proxy
 * link with a port, and a resource with a port. Each first checks that the stored native handle is
 * non-zero, and results come back through the supplied callback.
 */
package com.garsadex.sdk.entry;

import com.garsadex.sdk.base.SFCallback;

/**
 * 给sdk提供诊断接口
 */
public class SFDiagnosisEntry {

    /**
     * Handle passed to every native call; it is fixed at construction.
     */
    private final long mNativePtr;

    public SFDiagnosisEntry(long nativePtr) {
        mNativePtr = nativePtr;
    }

    /**
     * Throws RuntimeException when the handle is zero, before any native method can receive it.
     */
    private void ensureNativePtr() {
        if (0 == mNativePtr) {
            throw new RuntimeException("native\u5f15\u7528\u4e3a\u7a7a! \u53ef\u80fd\u539f\u56e0\n1.\u60a8\u672a\u521d\u59cb\u5316(\u8bf7\u521d\u59cb\u5316)\n2.\u521d\u59cb\u5316\u5931\u8d25(\u68c0\u67e5\u521d\u59cb\u5316\u65f6\u4f20\u5165\u53c2\u6570\u662f\u5426\u6b63\u786e)");
        }
    }

    public void diagnoseDomainResolve(String resourceId, SFCallback sfCallback) {
        ensureNativePtr();
        diagnoseDomainResolveNative(mNativePtr, resourceId, sfCallback);
    }

    public void diagnoseProxyLink(String link, int port, SFCallback sfCallback) {
        ensureNativePtr();
        diagnoseProxyLinkNative(mNativePtr, link, port, sfCallback);
    }

    public void diagnoseResource(String resourceId, int port, SFCallback sfCallback) {
        ensureNativePtr();
        diagnoseResourceNative(mNativePtr, resourceId, port, sfCallback);
    }

    private native void diagnoseDomainResolveNative(long nativePtr, String resourceId, Object sfCallback);

    private native void diagnoseResourceNative(long nativePtr, String resourceId, int port, Object sfCallback);

    private native void diagnoseProxyLinkNative(long nativePtr, String link, int port, Object sfCallback);
}
