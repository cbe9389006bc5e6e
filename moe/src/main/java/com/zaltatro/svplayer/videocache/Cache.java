package com.zaltatro.svplayer.videocache;

/**
 * Where downloaded video bytes are kept, appended in order from the start.
 */
public interface Cache {
    long length() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    /** Marks the cache as holding the whole resource. */
    void complete() throws ProxyCacheException;

    boolean isCompleted();

    boolean isOpened();
}
