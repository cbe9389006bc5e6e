package com.zaltatro.svplayer.videocache;

/**
 * Where video bytes come from: opened at an offset up to an end offset (-1: to the end).
 */
public interface Source {
    /** False when the source cannot be opened; tag names the caller in logs. */
    boolean open(long offset, long endOffset, String tag) throws ProxyCacheException, OutOfCountException;

    /** Length of the whole resource; -1 while unknown. */
    long length() throws ProxyCacheException;

    /** Bytes read into buffer, or -1 at the end. */
    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    String getUrl();
}
