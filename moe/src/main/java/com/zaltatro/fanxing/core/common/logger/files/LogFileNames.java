/*
 * Names and recognises the files of the log pipeline by their suffix: ".logging" files become
 * ".txt" files, and these are zipped via a ".zipping" name into a ".zip". Names combine a user id,
 * an underscore and System.currentTimeMillis. The two parse methods read the id back from the text
 * before the first underscore. Each filter checks only the suffix, never the directory.
 */
package com.zaltatro.fanxing.core.common.logger.files;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public class LogFileNames {
    /**
     * 生产一个txt日志文件的名字
     */
    public static final String buildTxtFileName(File logging) {
        // Assumes the name ends in ".logging" and cuts that many characters off the end, so
        // "42_main.logging" gives "42_main_<millis>.txt". A name shorter than the suffix makes
        // substring throw.
        String prefixName = logging.getName().substring(0,
                logging.getName().length() - ".logging".length());
        return prefixName + "_" + System.currentTimeMillis() + ".txt";
    }

    /**
     * 生产一个过渡过程的zipping文件的名字
     */
    public static final String buildZippingFileName(long userId) {
        // The time comes first in this name, so running the parse methods below on a ".zipping"
        // name would return the millis, not the user id.
        return System.currentTimeMillis() + "_" + userId + ".zipping";
    }

    /**
     * 生产一个zip文件的名字
     */
    public static final String buildZipFileName(long userId) {
        return userId + "_" + System.currentTimeMillis() + ".zip";
    }

    /**
     * 尝试从txt日志文件名字中获得userId
     */
    public static final Long parseKugouIdFromLogFile(File file) {
        try {
            // Takes everything before the first underscore, so "42_main_<millis>.txt" gives 42.
            // With no underscore, indexOf returns -1 and substring throws, and a non-numeric
            // prefix makes Long.valueOf throw; either way the method returns null.
            String userId = file.getName().substring(0, file.getName().indexOf("_"));
            return Long.valueOf(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 尝试从zip压缩包名字中获得userId
     */
    public static final Long parseKugouIdFromZipFile(File file) {
        try {
            // The same rule applies to zips: "42_<millis>.zip" gives 42, and a malformed name
            // gives null instead of an exception.
            String userId = file.getName().substring(0, file.getName().indexOf("_"));
            return Long.valueOf(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 日志文件过滤器
     */
    public static final FilenameFilter loggingFilter() {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (TextUtils.isEmpty(filename)) {
                    return false;
                }
                return filename.endsWith(".logging");
            }
        };
    }

    /**
     * txt 日志文件过滤器
     */
    public static final FilenameFilter txtFilter() {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (TextUtils.isEmpty(filename)) {
                    return false;
                }
                return filename.endsWith(".txt");
            }
        };
    }

    /**
     * zipping 过渡文件过滤器
     */
    public static final FilenameFilter zippingFilter() {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (TextUtils.isEmpty(filename)) {
                    return false;
                }
                return filename.endsWith(".zipping");
            }
        };
    }

    /**
     * 压缩文件过滤器
     */
    public static final FilenameFilter zipFilter() {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (TextUtils.isEmpty(filename)) {
                    return false;
                }
                // endsWith keeps ".zipping" files out of this filter, since their names do not end
                // in ".zip".
                return filename.endsWith(".zip");
            }
        };
    }
}
