package com.garsadex.sdk.device.utils;

import android.text.TextUtils;

/** Encrypts and decrypts the device ids kept in preferences: CipherHelper with the SDK's device key. */
public class Garsadex_a extends CipherHelper {
    private static final String KEY = "KEY";
    private static final Garsadex_a INSTANCE = new Garsadex_a();

    private Garsadex_a() {
        super(KEY);
    }

    /** Encrypts to hex. */
    public static String Garsadex_b(String plainText) {
        return INSTANCE.encryptString(plainText);
    }

    /** Decrypts hex; an empty preference stays empty. */
    public static String Garsadex_a(String cipherText) {
        return TextUtils.isEmpty(cipherText) ? "" : INSTANCE.decryptString(cipherText);
    }
}
