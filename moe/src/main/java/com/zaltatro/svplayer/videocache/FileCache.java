/*
 * Keeps one URL's downloaded bytes in a RandomAccessFile, which grows only by appends at the end
 * and can be read at any offset. The constructor opens the finished file read-only when it exists,
 * otherwise the ".download" file read-write. complete() closes, renames and reopens the file
 * read-only, then hands the finished file to a trimmer built with the size limit. Every method is
 * synchronized on the cache, so appends from the download and reads from serving threads never
 * interleave on the shared file pointer.
 */
package com.zaltatro.svplayer.videocache;

import com.zaltatro.cache.SizeLimitCacheTrimmer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A URL's bytes in a file: "name.download" while incomplete, renamed to "name" once whole. The
 * cache folder is trimmed to its size limit whenever a file is completed.
 */
public class FileCache implements Cache {

    private final File completeFile;
    private final SizeLimitCacheTrimmer trimmer;
    private File file;
    private RandomAccessFile data;

    public FileCache(File completeFile, long maxCacheSize) throws ProxyCacheException {
        this.completeFile = completeFile;
        this.trimmer = new SizeLimitCacheTrimmer(maxCacheSize);
        File dir = completeFile.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new ProxyCacheException("Cannot create cache folder " + dir);
        }
        // For completeFile "v.mp4" an unfinished download lives in "v.mp4.download" in the same
        // folder, so a file under the final name only ever holds a whole resource.
        file = completeFile.exists() ? completeFile : new File(dir, completeFile.getName() + ".download");
        try {
            data = new RandomAccessFile(file, isCompleted() ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Cannot open cache file " + file, e);
        }
    }

    @Override
    public synchronized long length() throws ProxyCacheException {
        try {
            // Gives -1 after close(), when data is null.
            return data == null ? -1 : data.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Cannot read length of " + file, e);
        }
    }

    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            // An offset at or past the bytes stored so far gives -1, the same end signal as a
            // stream; the read itself may return fewer than length bytes.
            if (offset >= data.length()) {
                return -1;
            }
            data.seek(offset);
            return data.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Cannot read " + file + " at " + offset, e);
        }
    }

    @Override
    public synchronized void append(byte[] bytes, int length) throws ProxyCacheException {
        if (isCompleted()) {
            throw new ProxyCacheException("Cannot append to a completed cache " + file);
        }
        try {
            // Seeks to the end every time because read() moves the shared file pointer; without
            // this a write after a read would overwrite stored bytes.
            data.seek(data.length());
            data.write(bytes, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Cannot append to " + file, e);
        }
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            if (data != null) {
                data.close();
                data = null;
            }
        } catch (IOException e) {
            throw new ProxyCacheException("Cannot close " + file, e);
        }
    }

    @Override
    public synchronized void complete() throws ProxyCacheException {
        if (isCompleted()) {
            return;
        }
        // The handle is closed before renaming, and the handle reopened afterwards is read-only,
        // matching how the constructor opens a finished file.
        close();
        if (!file.renameTo(completeFile)) {
            throw new ProxyCacheException("Cannot rename " + file + " to " + completeFile);
        }
        file = completeFile;
        try {
            data = new RandomAccessFile(file, "r");
            trimmer.submitTrim(file);
        } catch (IOException e) {
            throw new ProxyCacheException("Cannot open completed " + file, e);
        }
    }

    @Override
    public synchronized boolean isCompleted() {
        return file.equals(completeFile);
    }

    @Override
    public synchronized boolean isOpened() {
        return data != null;
    }
}
