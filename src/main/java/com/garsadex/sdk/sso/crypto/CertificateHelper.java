/*
 * Derives a signing identifier for the running app from its package signing certificate.
 * publicKeyHex parses the first signature as an X.509 certificate and hex-encodes the
 * certificate's encoded public key. keyDigest hashes that hex text and keeps the first 16 hex
 * characters. publicKeyHex turns any failure into an empty string; keyDigest does so only for
 * NoSuchAlgorithmException.
 */
package com.garsadex.sdk.sso.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 签名工具类，根据应用签名证书的公钥生成签名标识
 */
public class CertificateHelper {

    /**
     * When non-null, this is used instead of asking the package manager for the signatures.
     */
    private static Signature[] cachedSignatures = null;

    /**
     * 将字节数组转换成16进制表示
     */
    private static String toHex(byte[] bytes) {
        char[] HEX = {
        };
        final int size = bytes.length;
        StringBuilder sb = new StringBuilder(size * 2);
        for (int i = 0; i < size; ++i) {
            sb.append(HEX[(bytes[i] >> 4) & 0xF]);
            sb.append(HEX[bytes[i] & 0xF]);
        }
        return sb.toString();
    }

    /**
     * 获取签名证书的公钥，用16进制字符串表示
     */
    public static String publicKeyHex(Context context) {
        try {
            Signature[] signatures;
            if (cachedSignatures != null) {
                signatures = cachedSignatures;
            } else {
                PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }

            CertificateFactory certificateFactory = CertificateFactory.getInstance("");
            // Only the first signature is read, so any further signers are ignored.
            ByteArrayInputStream certificateStream = new ByteArrayInputStream(signatures[0].toByteArray());
            X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(certificateStream);
            // The hex form of the public key, not of the whole certificate, is what keyDigest
            // hashes.
            return toHex(cert.getPublicKey().getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 对签名的公钥信息计算摘要，然后取前16位，作为签名标识
     */
    public static String keyDigest(Context context) {
        try {
            String key = publicKeyHex(context);
            MessageDigest messageDigest;
            messageDigest = MessageDigest.getInstance("");
            // The hex text is hashed as bytes in the platform default charset.
            messageDigest.update(key.getBytes());
            byte[] buffer = messageDigest.digest();
            // Keeps the first 16 characters of the digest's hex form, which are the first 8 digest
            // bytes.
            return toHex(buffer).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
