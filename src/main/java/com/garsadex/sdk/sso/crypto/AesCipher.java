/*
 * Builds a pair of AES/CBC/PKCS5Padding ciphers from a key derived from a seed string;
 * decryptStream uses them. String encryption and decryption do not use these ciphers: encode and
 * decode hand the text and the raw seed to the SSOInfoManager data provider. encrypt turns its
 * bytes into a String before encoding, while decrypt turns its bytes into uppercase hex before
 * decoding, so the two methods expect different input forms.
 */
package com.garsadex.sdk.sso.crypto;

import com.garsadex.sdk.sso.SSOInfoManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对敏感数据加密
 */
public class AesCipher {

    /**
     * Shared read buffer for decryptStream, so one instance should not decrypt two streams at
     * once.
     */
    byte[] buffer = new byte[1024];
    Cipher encryptCipher;
    Cipher decryptCipher;
    /**
     * The seed string itself, which encode and decode receive as their key, not the derived AES
     * key.
     */
    private String key;

    /**
     * 以“key”作为种子生成密钥
     *
     * @param key 用于生成密钥的种子
     */
    public AesCipher(String key) {
        this.key = key;
        initCiphers(new SecretKeySpec(hashKey(key), "AES"));
    }

    /**
     * 用给定的密钥初始化加密器和解密器
     */
    private void initCiphers(SecretKey key){
        //初始化 IV 的值
        byte[] iv = {(byte) 0x00, (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05,
                    (byte) 0x06, (byte) 0x07, (byte) 0x08, (byte) 0x09, (byte) 0x0a, (byte) 0x0b,
                    (byte) 0x0c, (byte) 0x0d, (byte) 0x0e, (byte) 0x0f };

        AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

        // Both ciphers use the same key and IV; any failure here is only printed, not rethrown.
        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解密摘要
     */
    public String decrypt(byte[] digest){
        if (digest == null) {
            return null;
        }
        try {
            // The bytes are passed on as uppercase hex, so {0x1F, 0xA0} becomes "1FA0".
            String hash = bytesToHex(digest);
            if(hash == null) {
                return null;
            }

            return decode(hash, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密摘要
     */
    public String encrypt(byte[] digest) {
        if (digest == null) {
            return null;
        }
        try {
            // The bytes become a String using the platform default charset before encoding.
            String plainText = new String(digest);
            return encode(plainText, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把 16 进制字符串转换成 byte[]
     */
    public static byte[] hexToBytes(String hexString){
        // Expects an even-length string and reads it two digits at a time; "0aFF" gives {0x0A,
        // 0xFF}, since Character.digit accepts either case.
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
                    .digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * 对字符串的 UTF-8 编码计算摘要，作为 AES 密钥
     */
    private static byte[] hashKey(String seed) {
        // Any exception is swallowed and null is returned.
        try {
            byte bytes[] = seed.getBytes("UTF-8");
            MessageDigest messagedigest = MessageDigest.getInstance("");
            return messagedigest.digest(bytes);
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * 加密字符串
     */
    public static String encode(String plainText, String key) {
        // The encoding itself is done by the SSOInfoManager data provider with the given key, not
        // by the ciphers built here.
        return SSOInfoManager.getInstance().getDataProvider().ssoEncode(plainText, key);
    }

    /**
     * 解密流
     */
    public void decryptStream(InputStream in, OutputStream out) {
        try {
            // CipherInputStream decrypts as it is read, and the padding is stripped when the
            // stream ends.
            InputStream cipherStream = new CipherInputStream(in, decryptCipher);

            while (true) {
                int read = cipherStream.read(buffer);
                // read returns -1 only at end of stream; a zero-length read just loops again.
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            // Only out is closed; the caller still owns and must close the input stream.
            out.close();
        } catch (IOException e) {
            // I/O errors become an unchecked IllegalStateException, unlike the other methods here,
            // which print the error and return null.
            throw new IllegalStateException("decryptStream failed", e);
        }
    }

    /**
     * byte 转 String
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return null;
        char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            // Masking before shifting avoids sign extension, so byte -1 (0xFF) gives index 15 for
            // both digits rather than a negative index.
            int i = value & 0xF0;
            i = i >> 4;
            sb.append(hexChars[i]);
            i = value & 0x0F;
            sb.append(hexChars[i]);
        }
        return sb.toString();
    }

    /**
     * 解密字符串
     *
     * @param secureText 要解码的字符串
     * @param key 解码密钥
     * @return 解码之后的内容
     */
    public static String decode(String secureText, String key) {
        return SSOInfoManager.getInstance().getDataProvider().ssoDecode(secureText, key);
    }

}
