package com.zaltatro.fanxing.core.common.utils;

import com.zaltatro.shortvideo.common.utils.IoUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of downloaded patch files: AES (ECB, PKCS5 padding) under a 128-bit key made from the
 * MD5 of the key text.
 */
public final class FileCipher {

    private FileCipher() {
    }

    /** Writes the plain content of inPath to outPath; a wrong key or a damaged file throws. */
    public static void decryptFile(String key, String inPath, String outPath) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        InputStream in = new CipherInputStream(new FileInputStream(inPath), cipher);
        OutputStream out;
        try {
            out = new FileOutputStream(outPath);
        } catch (Exception e) {
            in.close();
            throw e;
        }
        try {
            IoUtils.copyStream(in, out);
        } finally {
            in.close();
            out.close();
        }
    }
}
