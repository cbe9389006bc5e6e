/*
 * Performs AES/CBC encryption and decryption with a key string forced to 32 bytes and an IV
 * derived from a uuid string. The WithUuid variants build the IV through uuidToIv and then
 * delegate to encrypt or decrypt. With an empty key, data passes through unchanged. When the
 * cipher fails, the stack trace is printed and null is returned. Both ends must use the same key
 * and uuid to round-trip.
 */
package com.zaltatro.apmlib.statistics.cscc.util;

import android.text.TextUtils;

import com.zaltatro.apmlib.ApmLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * Description : AES加解密工具
 */
public class AesUtil {

    /**
     * UTF-8 bytes shorter than 16 are zero-padded to 16, for example "abc" gives 3 bytes plus 13
     * zeros. Longer results are returned whole, and only their first 16 bytes are used as the IV.
     * A null uuid throws NullPointerException.
     */
    public static byte[] uuidToIv(String uuid) {
        byte[] iv = uuid.getBytes(StandardCharsets.UTF_8);

        if(iv == null)
        {
            iv = new byte[16];
        }
        else if(iv.length < 16)
        {
            // 不足16字节时补零
            byte[] iv16 = new byte[16];
            System.arraycopy(iv, 0, iv16, 0, iv.length);
            iv = iv16;
        }

        return iv;
    }

    // decrypt
    public static String decryptWithUuid(String aesKey, String uuid, byte[] bytes) {
        byte[] iv = uuidToIv(uuid);
        return decrypt(aesKey, bytes, iv);
    }

    public static String decrypt(String aesKey, byte[] bytes, byte[] iv) {

        String text = null;

        // With no key, decrypt returns the input bytes decoded as UTF-8 text, without decrypting
        // them.
        if (TextUtils.isEmpty(aesKey)) {
            if (ApmLog.enabled) {
                ApmLog.error("BLUE", "empty aesKey is AesToll.encryptWithImeiIv");
            }
            return  new String(bytes,StandardCharsets.UTF_8);
        }

        try {
            // copyOf pads with zeros or truncates, so the key is always 256-bit. A 10-byte key
            // gets 22 zero bytes appended, and keys that differ only after byte 32 give the same
            // key.
            byte[] key32 = Arrays.copyOf(aesKey.getBytes(StandardCharsets.UTF_8), 32);
            SecretKeySpec key = new SecretKeySpec(key32, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Uses bytes 0 to 15 of iv. An iv shorter than 16 throws, is caught below, and yields
            // null.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv, 0, 128 / 8);

            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            // A wrong key or corrupted data makes doFinal throw, so the method returns null.
            byte[] plaindata = cipher.doFinal(bytes);
            text = new String(plaindata, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    // Encrypt
    public static byte[] encryptWithUuid(String aesKey, String uuid, byte[] plainBytes) {
        byte[] iv = uuidToIv(uuid);
        return encrypt(aesKey, plainBytes, iv);
    }

    public static byte[] encrypt(String aesKey, byte[] plainBytes, byte[] iv) {

        byte[] encryptedData = null;

        if (TextUtils.isEmpty(aesKey)) {
            if (ApmLog.enabled) {
                ApmLog.error("BLUE", "empty aesKey is AesToll.encryptWithImeiIv");
            }
            // Returns the caller's own array, unencrypted.
            return plainBytes;
        }

        try {
            byte[] key32 = Arrays.copyOf(aesKey.getBytes(StandardCharsets.UTF_8), 32);
            SecretKeySpec key = new SecretKeySpec(key32, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv, 0, 128 / 8);

            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            // PKCS7 always adds padding, so the output is the input length rounded up to the next
            // multiple of 16: 20 bytes give 32, and 16 bytes also give 32.
            encryptedData = cipher.doFinal(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedData;
    }
}
