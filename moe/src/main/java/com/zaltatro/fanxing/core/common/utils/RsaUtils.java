package com.zaltatro.fanxing.core.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with keys given as Base64 text (X.509 public, PKCS#8 private): SHA1withRSA signatures of
 * UTF-8 text in Base64, and PKCS#1 decryption. A key that does not parse fails the call.
 */
public class RsaUtils {

    private static final String SIGNATURE = "SHA1WithRSA";

    public static PrivateKey getPrivateKey(String base64Key) throws GeneralSecurityException {
        byte[] bytes = decodeKey(base64Key);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bytes));
    }

    public static PublicKey getPublicKey(String base64Key) throws GeneralSecurityException {
        byte[] bytes = decodeKey(base64Key);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
    }

    private static byte[] decodeKey(String base64Key) throws GeneralSecurityException {
        try {
            return Base64.decode(base64Key, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("key is not Base64", e);
        }
    }

    /** The Base64 signature of content, or null when the key can't sign. */
    public static String sign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE);
            signature.initSign(getPrivateKey(privateKey));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Whether sign is content's signature by the owner of publicKey. */
    public static boolean verify(String content, String sign, String publicKey) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(SIGNATURE);
        signature.initVerify(getPublicKey(publicKey));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    }

    public static byte[] decrypt(byte[] data, PrivateKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
