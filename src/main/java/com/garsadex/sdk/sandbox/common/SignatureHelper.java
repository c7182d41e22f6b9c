/*
 * Reads the app's signing certificate from PackageManager, takes its public key and renders the
 * encoded key as hex in getPublicKeyHex, which returns an empty string if any exception is caught.
 * getKeyDigest hashes that hex text and keeps the first 16 hex characters of the result.
 */
package com.garsadex.sdk.sandbox.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureHelper {
    private static Signature[] cachedSignatures = null;

    /**
     * Each byte becomes two characters, high nibble first and then low nibble. The 0x0f mask keeps
     * both indexes in 0..15 even for negative bytes, whose >> sign-extends; for example, byte 0xA3
     * looks up index 10 and then index 3.
     */
    private static String toHex(byte[] bytes) {
        char[] hexDigits = {};
        int len = bytes.length;
        StringBuilder buf = new StringBuilder(len * 2);
        //进行逻辑运算
        for (byte aByte : bytes) {
            buf.append(hexDigits[(aByte >> 4) & 0x0f]);
            buf.append(hexDigits[aByte & 0x0f]);
        }
        return buf.toString();
    }

    public static String getPublicKeyHex(Context context) {
        String key = "";
        try {
            Signature[] result = cachedSignatures;
            if (result == null) {
                // Only the first entry of the returned signature array is used below.
                result = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            CertificateFactory cf = CertificateFactory.getInstance("");
            ByteArrayInputStream bais = new ByteArrayInputStream(result[0].toByteArray());
            X509Certificate x509 = (X509Certificate) cf.generateCertificate(bais);
            PublicKey publicKey = x509.getPublicKey();
            key = toHex(publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static String getKeyDigest(Context context) {
        String digest = "";
        try {
            String key = getPublicKeyHex(context);
            MessageDigest ala = MessageDigest.getInstance("");
            // getBytes() uses the platform default charset, and the hex text is ASCII, so each
            // character gives one byte.
            ala.update(key.getBytes());
            byte[] digestBytes = ala.digest();
            // 16 hex characters correspond to the first 8 bytes of the digest.
            digest = toHex(digestBytes).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
}
