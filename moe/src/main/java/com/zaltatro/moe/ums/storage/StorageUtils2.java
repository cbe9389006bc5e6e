/*
 * Reports free space on the file system holding FileUtils2.rootDir, in whole megabytes.
 */
package com.zaltatro.moe.ums.storage;

import android.os.StatFs;

import com.zaltatro.moe.base.utils.FileUtils2;

public class StorageUtils2 {
    public static long getAvailableSpaceMb() {
        StatFs stat = new StatFs(FileUtils2.rootDir);
        // The block size is cast to long before multiplying, so large volumes do not overflow int;
        // dividing by 1048576 (1024 × 1024) rounds down to whole megabytes.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks()/1048576;
    }
}
