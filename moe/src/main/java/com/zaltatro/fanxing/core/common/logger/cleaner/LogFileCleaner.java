package com.zaltatro.fanxing.core.common.logger.cleaner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Deletes log files once they are zipped or no longer wanted; a null list deletes nothing. */
public final class LogFileCleaner {

    private LogFileCleaner() {
    }

    public static void deleteFiles(File[] files) {
        if (files != null) {
            deleteFiles(Arrays.asList(files));
        }
    }

    public static void deleteFiles(List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }
}
