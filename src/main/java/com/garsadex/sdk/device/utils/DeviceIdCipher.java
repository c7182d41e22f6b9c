package com.garsadex.sdk.device.utils;

import android.text.TextUtils;

/** Encrypts and decrypts the device ids kept in preferences: CipherHelper with the SDK's device key. */
public class DeviceIdCipher extends CipherHelper {
    private static final String KEY = "KEY";
    private static final DeviceIdCipher INSTANCE = new DeviceIdCipher();

    private DeviceIdCipher() {
        super(KEY);
    }

    /** Encrypts to hex. */
    public static String encrypt(String plainText) {
        return INSTANCE.encryptString(plainText);
    }

    /** Decrypts hex; an empty preference stays empty. */
    public static String decrypt(String cipherText) {
        return TextUtils.isEmpty(cipherText) ? "" : INSTANCE.decryptString(cipherText);
    }
}
