package com.zaltatro.framework.upload;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Reads parts of a file for chunked uploads. */
public class FileAccessI {

    /** One part of the file: its bytes and how many were read. */
    public static class Detail {
        public byte[] b;
        public int length;
    }

    private final String path;
    private final long startPos;

    /** Offsets given to getContent count from startPos. */
    public FileAccessI(String path, long startPos) {
        this.path = path;
        this.startPos = startPos;
    }

    /** Up to size bytes from start on; fewer at the end of the file. */
    public synchronized Detail getContent(long start, int size) throws IOException {
        Detail detail = new Detail();
        detail.b = new byte[Math.max(size, 0)];
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(startPos + start);
            int read = 0;
            int n;
            while (read < detail.b.length && (n = file.read(detail.b, read, detail.b.length - read)) != -1) {
                read += n;
            }
            detail.length = read;
        }
        if (detail.length < detail.b.length) {
            byte[] shorter = new byte[detail.length];
            System.arraycopy(detail.b, 0, shorter, 0, detail.length);
            detail.b = shorter;
        }
        return detail;
    }
}
