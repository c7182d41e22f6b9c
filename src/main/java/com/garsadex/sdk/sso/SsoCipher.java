package com.garsadex.sdk.sso;

import android.content.Context;

import com.garsadex.sdk.sso.crypto.AesCipher;
import com.garsadex.sdk.sso.crypto.CertificateHelper;
import com.garsadex.sdk.Internal.GarsadexCore;

/** Encrypts a control's description with the key derived from the app's signing certificate. */
public class SsoCipher {
    private static final SsoCipher INSTANCE = new SsoCipher();

    public static SsoCipher getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        Context context = GarsadexCore.getInstance().getContext();
        return new AesCipher(CertificateHelper.keyDigest(context)).encrypt(text.getBytes());
    }
}
