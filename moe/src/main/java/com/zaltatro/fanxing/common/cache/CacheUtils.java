/*
 * Measures and empties the app's cache directories. getCachePaths lists the internal cache
 * directory and, when present, the external one, and both getCacheSize and clearCache walk that
 * list. Sizes come back as a two-slot long array, slot 0 the file count and slot 1 the total
 * bytes, summed recursively by computeSize. Deletion recurses the same way. Blank paths and null
 * files give zero counts rather than errors.
 */
package com.zaltatro.fanxing.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.shortvideo.common.base.AppFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheUtils {
    /**
     * 获取缓存路径
     */
    public static List<String> getCachePaths() {
        // Stays empty when no application context is available, so callers then see a zero size
        // and nothing is deleted.
        List<String> allCacheFilePath = new ArrayList<>();
        Context context = AppFacade.getApplication();
        if (context != null) {
            allCacheFilePath.add(context.getCacheDir().getPath());
            // getExternalCacheDir returns null when external storage is unavailable, and then only
            // the internal path is listed.
            if (context.getExternalCacheDir() != null) {
                allCacheFilePath.add(context.getExternalCacheDir().getPath());
            }
        }
        return allCacheFilePath;
    }

    /**
     * Adds the count and bytes of every cache path, e.g. internal {3, 1200} plus external {2, 800}
     * gives {5, 2000}.
     */
    public static long[] getCacheSize() {
        long[] all = new long[2];
        List<String> allCacheFilePath = getCachePaths();
        for (String path : allCacheFilePath) {
            long[] info = getPathSize(path);
            all[0] += info[0];
            all[1] += info[1];
        }
        return all;
    }

    /**
     * 清除所有缓存
     */
    public static boolean clearCache() {
        List<String> allCacheFilePath = getCachePaths();
        for (String path : allCacheFilePath) {
            deletePath(path);
        }
        return true;
    }

    public static boolean deletePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            deleteRecursively(file);
        }
        return true;
    }

    /**
     * Deletes regular files only, so directories, including the cache root, remain but are emptied
     * of files.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取缓存信息，信息提供：文件的总数 文件的总大小
     *
     * @return long[0]: 文件总数
     * long[1]: 文件总大小
     */
    public static long[] getPathSize(String cachePath) {
        long[] ls;
        if (TextUtils.isEmpty(cachePath)) {
            ls = new long[2];
        } else {
            File file = new File(cachePath);
            ls = getFileSize(file);
        }
        return ls;
    }

    public static long[] getFileSize(File file) {
        return (file == null) ? new long[2] : computeSize(file);
    }

    /**
     * A directory adds only its descendants' totals and not itself. An existing file counts as 1
     * with its byte length, and a missing path yields {0, 0}.
     */
    private static long[] computeSize(File rootDir) {
        long[] info = new long[2];
        if (rootDir.isDirectory()) {
            for (File file : rootDir.listFiles()) {
                long[] tmpInfo = computeSize(file);
                info[0] += tmpInfo[0];
                info[1] += tmpInfo[1];
            }
        } else if (rootDir.exists()) {
            info[0] = 1;
            info[1] = rootDir.length();
        }
        return info;
    }
}
