package com.evlevia.moyu.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Sizes and removal of cache folders.
 */
public class FileUtil {

    /** Deletes the folder with all it holds; true when it is gone. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete() || !dir.exists();
    }

    /** The bytes of all files below the folder. */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** A byte count as the user reads it, such as "1.2 MB". */
    public static String getFileSizeWithByte(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
