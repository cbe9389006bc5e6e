/*
 * Computes MD5 digests and their hex text. digestHex formats its digest through HexUtil, while
 * md5Hex hashes a string and builds its own zero-padded hex.
 */
package com.zaltatro.apmlib.statistics.cscc.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * Description : md5计算
 */
public class Md5Util {


    public static String digestHex(byte[] source) {
        byte[] md5 = Md5Util.digest(source);
        return HexUtil.toHex(md5);
    }

    /**
     * pure md5 without salt
     */
    public static  byte[] digest(byte[] source) {
        MessageDigest digest = null;
        byte[] bytes = null;

        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(source);
            // If MD5 is unavailable, the exception is only printed and null is returned, which
            // digestHex passes on as null.
            bytes = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public static String md5Hex(String str) {
        // Null and empty strings come back unchanged and unhashed.
        if (str == null || "".equals(str))
            return str;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            messageDigest.update(str.getBytes());
            // BigInteger drops leading zeros: a digest starting with byte 0x0a prints only 31
            // digits, and the loop below adds one "0" to reach 32.
            str = new BigInteger(1, messageDigest.digest()).toString(16);
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 32 - str.length(); i > 0; --i) {
                stringBuilder.append("0");
            }

            str = stringBuilder.append(str).toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, str still holds the input, so the input comes back.
            e.printStackTrace();
        }

        return str;
    }
}
