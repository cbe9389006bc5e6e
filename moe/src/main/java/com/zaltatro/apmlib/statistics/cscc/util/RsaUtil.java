/*
 * Encrypts a string with RSA and PKCS#1 v1.5 padding under a public key given as Base64 of an
 * X.509-encoded key. encrypt gets the key from parsePublicKey, which decodes it through
 * decodeBase64. Any failure is printed and gives null.
 */
package com.zaltatro.apmlib.statistics.cscc.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 *
 * Description : Rsa加密
 */
public class RsaUtil {

    private static String RSA = "RSA/ECB/PKCS1Padding";
    public static byte[] encrypt(String content, String publicKeyString) {

        byte[] enBytes = null;

        try {
            Cipher cipher = Cipher.getInstance(RSA);
            // 编码前设定编码方式及密钥
            byte[] data = content.getBytes();
            // 传入编码数据并返回编码结果
            PublicKey publicKey = parsePublicKey(publicKeyString);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // A single doFinal encrypts one block, so the content bytes, taken in the platform
            // default charset, must fit the key. For a 2048-bit key that is at most 245 bytes (256
            // minus 11); longer input throws and returns null.
            enBytes = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enBytes;
    }

    /**
     * Throws on malformed key data instead of returning null. encrypt catches this.
     */
    public static PublicKey parsePublicKey(String keyString) throws Exception {

        byte[] keyBytes = decodeBase64(keyString);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        return publicKey;
    }

    public static byte[] decodeBase64(String keyString) {

        // DEFAULT tolerates line breaks in the key text. Invalid Base64 throws
        // IllegalArgumentException.
        return Base64.decode(keyString, Base64.DEFAULT);
    }
}
