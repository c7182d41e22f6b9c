/*
 * Encrypts and decrypts byte streams and strings with AES in CBC mode with PKCS5 padding, using a
 * key that is the MD5 digest of a passphrase. Each encryption lets the cipher pick a fresh IV and
 * puts that 16-byte IV ahead of the ciphertext, as raw bytes for streams and as hex for strings.
 * Decryption reads those first 16 bytes back as the IV. All calls on one instance share its key,
 * two Cipher objects and one read buffer, so they must not overlap.
 */
package com.garsadex.sdk.device.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {

    /**
     * Created once in init and initialised again at the start of every encrypt or decrypt call, so
     * each call starts from a fresh cipher state.
     */
    Cipher encryptCipher;
    Cipher decryptCipher;
    SecretKey secretKey;

    /**
     * Copy buffer reused by both stream methods, holding at most 1024 bytes per read.
     */
    byte[] buffer = new byte[1024];

    /**
     * 构造函数。
     * 
     * @param key 加解密密钥
     */
    public CipherHelper(String key) {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the passphrase length.
        SecretKey secretKey = new SecretKeySpec(
                md5(key), "AES");
        init(secretKey);
    }

    private void init(SecretKey secretKey) {
        // 每次加密用新的随机 IV，写在密文之前
        this.secretKey = secretKey;
        try {

            encryptCipher = Cipher.getInstance(
                    "AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance(
                    "AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Digests the UTF-8 bytes of the passphrase; any failure is swallowed and null is returned.
     */
    private static byte[] md5(String key) {
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");

            // 使用指定的字节更新摘要
            byte[] keyBytes = key.getBytes("UTF-8");
            md5Digest.update(keyBytes);
            return md5Digest.digest();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Convert a String of hex data into a byte[].
     * 
     * 16进制字符串转byte数组。
     */
    public static byte[] hexToBytes(String hex) {
        int len;
        byte[] data;
        int i, value;
        len = hex.length();
        data = new byte[len / 2];
        for (i = 0; i < len; i += 2) {
            // Each pair of characters becomes one byte, high nibble first: "1F" gives (1 << 4) +
            // 15 = 31. With an odd length, the last charAt(i + 1) reads past the end and throws.
            value = (Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16);
            data[i / 2] = (byte) value;
        }
        return data;
    }

    /**
     * 对输入流中的内容进行加密，之后将加密内容写入到输出流中。
     * 
     * @param input 输入流
     * @param output 输出流
     */
    public void encryptStream(InputStream input, OutputStream output) {
        try {
            // No IV is supplied, so the cipher generates a random one, which getIV then returns
            // for writing ahead of the ciphertext.
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            output.write(encryptCipher.getIV());
            CipherOutputStream out = new CipherOutputStream(output,
                    encryptCipher);
            int n;
            while ((n = input.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // Closing the cipher stream writes the final padded block and also closes the caller's
            // output stream.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对输入字符串进行加密
     * 
     * @param plainText 待加密字符串
     * @return 加密后字符串
     */
    public String encryptString(String plainText) {
        try {
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // The result is 32 hex characters of IV followed by the hex ciphertext; "abc" pads to
            // one 16-byte block, giving 64 characters in total.
            return toHex(encryptCipher.getIV()) + toHex(encryptCipher.doFinal(
                    plainText.getBytes("UTF-8")));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Decrypts a stream, sending the decrypted content to
     * the OutputStream.
     * 
     * @param input 待解密输入流。
     * @param output 解密后写入的输出流。
     */
    public void decryptStream(InputStream input, OutputStream output) {
        try {
            byte[] iv = new byte[16];
            // readFully throws EOFException if the input holds fewer than 16 bytes, and that is
            // rethrown as IllegalStateException.
            new DataInputStream(input).readFully(iv);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            CipherInputStream in = new CipherInputStream(input,
                    decryptCipher);
            int noOfBytesRead = 0;
            while ((noOfBytesRead = in.read(buffer)) >= 0) {
                output.write(buffer, 0, noOfBytesRead);
            }
            // The caller's output is closed once the ciphertext is used up.
            output.close();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("decryptStream failed", e);
        }
    }

    /**
     * 对输入字符串进行解密操作。
     * 
     * @param cipherText 待解密字符串
     * @return 解密后字符串。
     */
    public String decryptString(String cipherText) {
        try {
            byte[] data = hexToBytes(cipherText);
            // The first 16 decoded bytes are the IV and the rest is the ciphertext, matching the
            // layout encryptString produces. Shorter input or a wrong key ends in an exception
            // that is logged, and null is returned.
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(data, 0, 16));
            return new String(decryptCipher.doFinal(data, 16, data.length - 16),
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Convert a byte[] array to readable string format.
     * 
     * 字节数组转16进制字符串
     * 
     * @param byteArray 字节数组
     * @return 16进制字符串。
     */
    public static String toHex(byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }
        final StringBuilder hexString = new StringBuilder(
                2 * byteArray.length);
        for (final byte b : byteArray) {
            // b & 0xF0 acts on the sign-extended int, so byte 0xAB still gives 0xA0 >> 4 = 10,
            // written as 'A', then 0x0B = 11, written as 'B'.
            hexString.append(
                    "0123456789ABCDEF".charAt((b & 0xF0) >> 4))
                    .append("0123456789ABCDEF"
                            .charAt((b & 0x0F)));
        }
        return hexString.toString();
    }
}
