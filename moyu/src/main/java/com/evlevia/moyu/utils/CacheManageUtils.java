/*
 * Measures and clears the app's on-disk caches. Only type IMAGE_CACHE (1) is recognized. Its size
 * is the folder size of MoYu/image under external storage, formatted by FileUtil. Clearing it
 * deletes that folder and recreates it empty, both under external storage and under the filesystem
 * root. Any other type counts as zero bytes and makes the clear call report failure. Private
 * helpers do the same delete-and-recreate for a map folder and for image and voice folders inside
 * the app's files directory, and one sums those folders.
 */
package com.evlevia.moyu.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CacheManageUtils {

    /**
     * The only recognized cache type; callers pass it as the type argument.
     */
    private static final int IMAGE_CACHE = 1;  //图片


    /**
     * 获取图片缓存大小
     */
    public static String getClearCacheSize(Context context, int type) {
        // Converts getCacheSize's byte count into text through FileUtil.
        return FileUtil.getFileSizeWithByte(context, getCacheSize(context, type));
    }

    public static long getCacheSize(Context context, int type) {
        long cacheSize = 0;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File extCacheDir = new File(Environment.getExternalStorageDirectory(), "MoYu/image");
        }

        // The path is built whether or not storage is mounted.
        File extCacheDir = new File(Environment.getExternalStorageDirectory(), "MoYu/image");
        // Example: type 1 adds the folder size; type 2 adds 0, so the result is 0.
        cacheSize += type == IMAGE_CACHE ? FileUtil.getFolderSize(extCacheDir) : 0;
        cacheSize += 0;
        cacheSize += 0;
        cacheSize += 0;
        return cacheSize;
    }

    /**
     * 根据指定类型清除缓存
     * @return true 清除成功，反之清除失败
     */
    public static boolean cleaCacheByType(Context context,int type){
        boolean isSuccess = true;
        try{
            // Exceptions from clearImageCache are caught, so the method returns false instead of
            // throwing; an unknown type also returns false without touching disk.
            switch (type){
                case IMAGE_CACHE:
                    clearImageCache();
                    break;
                default:
                    isSuccess = false;
                    break;
            }
        }catch (Exception e) {
            isSuccess=false;
        }
        return isSuccess;
    }

    /**
     * 清除图片缓存
     *
     * @throws Exception
     */
    public static void clearImageCache() throws Exception {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File extCacheDir = new File(Environment.getExternalStorageDirectory(), "MoYu/image");
            // mkdirs runs only when the path was a directory and deleteDir reported success,
            // leaving an empty folder at the same path.
            if (extCacheDir.isDirectory() && FileUtil.deleteDir(extCacheDir)) {
                extCacheDir.mkdirs();
                Log.i("clearSdCardImageCache", "clear successful");
            }
        }

        // Also clears the same relative path under the filesystem root, whether or not external
        // storage is mounted.
        File extCacheDir = new File("/", "MoYu/image");
        if (extCacheDir.isDirectory() && FileUtil.deleteDir(extCacheDir)) {
            extCacheDir.mkdirs();
            Log.i("clearImageCache", "clear successful");
        }
    }


    /**
     * 清除地图缓存
     */
    private static void clearMapCache() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File extCacheDir = new File(Environment.getExternalStorageDirectory(), "lanlaLin/BlockMan/map");
            // Same pattern as the image cache: the folder is recreated empty only after a reported
            // successful delete.
            if (extCacheDir.isDirectory() && FileUtil.deleteDir(extCacheDir)) {
                extCacheDir.mkdirs();
                Log.i("clearSdCardMapFileDisk", "clear successful");
            }
        }

        File extCacheDir = new File("/", "lanlaLin/BlockMan/map");
        if (extCacheDir.isDirectory() && FileUtil.deleteDir(extCacheDir)) {
            extCacheDir.mkdirs();
            Log.i("clearMapFileDisk", "clear successful");
        }
    }

    /**
     * 清除聊天图片缓存
     */
    private static void clearChatImageCache(Context context) {
        // Walks exactly two levels: each subdirectory of the files directory, then its children
        // named image or voice.
        File fileDir = context.getFilesDir();
        if (null != fileDir && fileDir.isDirectory()) {
            for (File dir : fileDir.listFiles()) {
                if (dir.isDirectory()) {
                    for (File childDir : dir.listFiles()) {
                        if (childDir.isDirectory()
                                && ("image".equals(childDir.getName()) || "voice".equals(childDir
                                .getName()))) {
                            // The folder is recreated only when deleteDir reports success.
                            if (FileUtil.deleteDir(childDir)) {
                                childDir.mkdir();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取聊天图片的缓存大小
     */
    private static long getChatImageCacheSize(Context context) {
        long cacheSize = 0;
        File fileDir = context.getFilesDir();
        if (null != fileDir && fileDir.isDirectory()) {
            for (File dir : fileDir.listFiles()) {
                if (dir.isDirectory()) {
                    for (File childDir : dir.listFiles()) {
                        if (childDir.isDirectory()
                                && ("image".equals(childDir.getName()) || "voice".equals(childDir
                                .getName()))) {
                            // Sums the same image and voice folders that clearChatImageCache
                            // empties.
                            cacheSize += FileUtil.getFolderSize(childDir);
                        }
                    }
                }
            }
        }
        return cacheSize;

    }
}
