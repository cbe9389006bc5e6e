/*
 * Computes MD5 digests of byte arrays, strings and whole files. Each result is returned as
 * lowercase hex from StringUtils2.bytesToHex. When hashing fails, the stack trace is printed and
 * null is returned.
 */
package com.zaltatro.shortvideo.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Util {

    private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String md5(byte[] bytes) {
        String md5 = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(bytes);
            md5 = StringUtils2.bytesToHex(messagedigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String md5(String str) {
        // Uses the platform default charset, so the same text can hash differently under another
        // default.
        return md5(str.getBytes());
    }

    public static String md5File(File file) {
        FileInputStream in = null;
        String md5 = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // Maps the whole file read-only, sized by file.length(), so the digest consumes it in
            // one update call.
            MappedByteBuffer buf = ch.map(FileChannel.MapMode.READ_ONLY, 0,file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(buf);
            md5 = StringUtils2.bytesToHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the stream is closed either way.
            IoUtils.closeQuietly(in);
        }
        return md5;
    }
}
