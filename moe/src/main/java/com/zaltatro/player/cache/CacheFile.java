/*
 * Keeps downloaded bytes in a file whose last 8 bytes hold a long footer with the count of valid
 * bytes at the start. resize sizes the file to the content plus the footer and zeroes the footer,
 * append writes at the valid length, and writeFooter records the new length, so a later open
 * resumes where it stopped. When cachedLength is -1 the footer must be read again, and close and
 * the error path set it back to -1.
 */
package com.zaltatro.player.cache;

import com.zaltatro.cache.SizeLimitCacheTrimmer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 统一封装RandomAccessFile,
 * 尾部保存已缓存文件长度
 */
public class CacheFile {
    private long cachedLength = -1;
    private RandomAccessFile accessFile;
    private File file;
    public static long maxSize;
    public static String suffix;
    private SizeLimitCacheTrimmer fileRemover;

    static {
        // 1024^3 bytes, which is 1 GiB and still within int range.
        maxSize = 1024 * 1024 * 1024;
    }

    /**
     * Opens the file, making it and its folder if missing. Its folder is trimmed to maxSize on close.
     */
    public CacheFile(File file) throws IOException {
        this.file = file;
        fileRemover = new SizeLimitCacheTrimmer(maxSize);
        open();
    }

    private void open() throws IOException {
        File parentFile = file.getParentFile();
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            throw new IOException(String.format("Unable Make dir[%s]", file));
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        accessFile = new RandomAccessFile(file, "rw");
    }

    public File getFile() {
        return this.file;
    }

    /**
     * Returns the field when it is already known. Otherwise it reads the footer, and falls back to
     * the raw file length when the footer is negative or the file is empty.
     */
    private long readCachedLength() throws IOException {
        long length = cachedLength;
        if (length == -1) {
            length = accessFile.length();
            if (length > 0) {
                // 文件末尾8字节保存已缓存长度
                accessFile.seek(length - 8);
                long cachedLength = accessFile.readLong();
                if (cachedLength >= 0) {
                    this.cachedLength = cachedLength;
                    return cachedLength;
                }
            }
        }
        return length;
    }

    public synchronized long getLength() {
        long length = cachedLength;
        if (length == -1) {
            // On an IOException the file is reopened and -1 is returned, because length keeps the
            // unread value.
            try {
                length = readCachedLength();
            } catch (IOException e) {
                e.printStackTrace();
                resetSilently();
            }
        }
        return length;
    }

    public synchronized void append(byte[] data, int length) throws IOException {
        try {
            // Example: after resize(1000), appending 500 bytes and then writeFooter(500), the next
            // append seeks to 500 while the footer sits at 1000.
            accessFile.seek(readCachedLength());
            accessFile.write(data, 0, length);
        } catch (IOException e) {
            resetOnError(e);
        }
    }

    public synchronized void close() {
        try {
            accessFile.close();
            fileRemover.submitTrim(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is cleared even when closing failed, so the next read goes back to the footer.
        cachedLength = -1;
    }

    public void delete() {
        try {
            fileRemover.submitTrim(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void resize(long size) throws IOException {
        try {
            accessFile.setLength(size + 8);
            writeFooter(0);
        } catch (IOException e) {
            resetOnError(e);
        }
    }

    public synchronized void writeFooter(long cachedLength) throws IOException {
        try {
            long offset = accessFile.length() - 8;
            // The write is skipped for files of 8 bytes or fewer, where no footer slot exists past
            // the start.
            if (offset > 0) {
                accessFile.seek(offset);
                accessFile.writeLong(cachedLength);
                this.cachedLength = cachedLength;
            }
        } catch (IOException e) {
            resetOnError(e);
        }
    }

    /**
     * This always throws after reopening; close also hands the file to the trimmer and clears the
     * cached length.
     */
    private void resetOnError(IOException e) throws IOException {
        this.close();
        open();
        readCachedLength();
        throw new IOException(String.format("resetThrowError[%s]", file), e);
    }

    private void resetSilently() {
        try {
            resetOnError(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
