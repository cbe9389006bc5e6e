package com.zaltatro.svplayer.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Whether the external storage has room for the video cache.
 */
public class FileSizeUtil {

    /** Below this many free bytes a video is not cached. */
    public static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    public static boolean isExternalMemorySizeAvailable() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBlocksLong() * fs.getBlockSizeLong() >= MIN_FREE_BYTES;
    }
}
