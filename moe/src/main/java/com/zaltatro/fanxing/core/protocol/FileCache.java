/*
 * Stores string values as files in one directory, one file per key, with the app version appended
 * to the file name so entries written under another version are never found. open creates the
 * directory and builds the cache; read and write hold the same lock, so within one instance they
 * never overlap. read returns the text with the file's modification time, or null when the file is
 * absent or cannot be opened.
 */
package com.zaltatro.fanxing.core.protocol;

import com.zaltatro.shortvideo.common.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {
    private final Object lock = new Integer(0);

    private int appVersion;
    private File cacheDir;
    private int maxSize;

    public static FileCache open(File dir, int version, int size) {
        dir.mkdirs();
        return new FileCache(dir, version, size);
    }

    private FileCache(File dir, int version, int size) {
        cacheDir = dir;
        appVersion = version;
        maxSize = size;
    }

    private File fileFor(String key) {
        // Example: key "feed" with appVersion 3 maps to the file "feed.3" inside cacheDir; the key
        // is used as given, so it must be a valid file name.
        return new File(cacheDir, key + "." + appVersion);
    }

    public CacheEntry read(String key) {
        synchronized (lock) {
            File file = fileFor(key);
            if (!file.exists()) {
                return null;
            }

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                String data = IoUtils.readStreamToString(fis);
                CacheEntry entry = new CacheEntry();
                entry.data = data;
                // The cache keeps no timestamps of its own, so the file's modification time serves
                // as the entry's write time.
                entry.lastModified = file.lastModified();
                return entry;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fis);
            }
            return null;
        }
    }

    public void write(String key, String data) {
        synchronized (lock) {
            File file = fileFor(key);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // getBytes encodes with the platform default charset.
                fos.write(data.getBytes());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                IoUtils.closeQuietly(fos);
                // A failed write deletes the partial file, so a later read returns null instead of
                // truncated data.
                file.delete();
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
    }

    /**
     * Result of a read: the file text and its modification time in milliseconds since the epoch.
     */
    public static class CacheEntry {
        public String data;
        public long lastModified;
    }
}
