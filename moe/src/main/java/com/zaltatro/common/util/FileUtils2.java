package com.zaltatro.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File and media-path helpers. */
public class FileUtils2 {

    /** An http(s) address, to be downloaded rather than opened. */
    public static boolean isRemoteUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** A live stream address (rtmp, rtsp, mms). */
    public static boolean isStreamUrl(String path) {
        return path != null && (path.startsWith("rtmp://") || path.startsWith("rtsp://") || path.startsWith("mms://"));
    }

    /** Copies src over dest; false when src can't be read or dest can't be written. */
    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
