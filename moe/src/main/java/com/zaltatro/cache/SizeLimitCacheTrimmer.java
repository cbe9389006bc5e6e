package com.zaltatro.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps a cache folder under a size: after a file is handed in, the least recently modified files
 * of its folder are deleted, on a background thread, until the folder fits.
 */
public class SizeLimitCacheTrimmer {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final long maxSize;

    public SizeLimitCacheTrimmer(long maxSize) {
        this.maxSize = maxSize;
    }

    /** Marks the file as just used and trims its folder. */
    public void submitTrim(final File file) throws IOException {
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("Cannot touch " + file);
        }
        executor.execute(() -> trim(file.getParentFile()));
    }

    void trim(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            long length = files[i].length();
            if (files[i].delete()) {
                total -= length;
            }
        }
    }
}
