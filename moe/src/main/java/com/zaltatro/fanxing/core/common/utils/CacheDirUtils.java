package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;

import java.io.File;

/** The app's cache folders: external cache when mounted, else internal cache; each folder is made on first use. */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDir(Context context, String name) {
        File dir = new File(getCacheDir(context), name);
        dir.mkdirs();
        return dir;
    }

    public static File getDownloadDir(Context context) {
        return getCacheDir(context, "download");
    }

    public static File getFile(Context context, String fileName) {
        return new File(getCacheDir(context), fileName);
    }

    /** Deletes the folder and all it holds; true when nothing of it is left. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        clearDir(dir);
        return dir.delete();
    }

    /** Deletes what the folder holds and keeps the folder. */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteDir(f);
            } else {
                f.delete();
            }
        }
    }
}
