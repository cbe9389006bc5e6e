package com.zaltatro.shortvideo.media.record.utils;

/** Path helpers of the recorder. */
public class FileUtils {

    /** The folder path ending in one "/" ("" for none). */
    public static String buildDirPath(String dir) {
        if (dir == null || dir.isEmpty()) {
            return "";
        }
        return dir.endsWith("/") ? dir : dir + "/";
    }
}
