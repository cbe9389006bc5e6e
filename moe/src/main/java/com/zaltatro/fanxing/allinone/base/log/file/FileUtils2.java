/*
 * Resolves cache directory paths for an Android Context and deletes single files or whole
 * directory trees by path.
 */
package com.zaltatro.fanxing.allinone.base.log.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtils2 {
    public static String getCacheDirPath(Context context) {
        String cachePath;
        File file = context.getCacheDir();
        // If getCacheDir() gives null, the internal cache path is built from the package name
        // instead.
        if (file == null) {
            cachePath = "/data/data/" + context.getPackageName() + "/cache/";
            file = new File(cachePath);
        }
        return file.getAbsolutePath();
    }

    public static String getUniqueCachePath(Context context, String name) {
        String cachePath;
        try {
            // The external cache is chosen when storage reports mounted or is not removable. Any
            // exception, such as getExternalCacheDir() returning null, falls back to the internal
            // cache directory in the catch block.
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                cachePath = context.getExternalCacheDir().getAbsolutePath();
            } else {
                cachePath = context.getCacheDir().getAbsolutePath();
            }
            return new File(cachePath + File.separator + name).getAbsolutePath();
        } catch (Exception e) {
            // Fall back to the internal cache directory
            e.printStackTrace();
            return new File(context.getCacheDir(), name).getAbsolutePath();
        }
    }

    public static void deletePath(String path, int stopRunningWhenNoSDCard) {
        // Null or empty paths are ignored. An exception is printed and ends only the current call,
        // so anything already deleted stays deleted.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] delFile = file.listFiles();
                        if (delFile != null) {
                            for (int index = 0; index < delFile.length; index++) {
                                // Children are removed first, depth-first, because File.delete()
                                // fails on a non-empty directory.
                                deletePath(delFile[index].getAbsolutePath(), stopRunningWhenNoSDCard);
                            }
                        }
                    }
                    deleteFile(file, stopRunningWhenNoSDCard);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false for null or when File.delete() fails.
     */
    public static boolean deleteFile(File file, int stopRunningWhenNoSDCard) {
        boolean ret = false;
        if (file != null) {
            ret = file.delete();
        }
        return ret;
    }
}
