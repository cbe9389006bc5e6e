package com.zaltatro.fanxing.shortvideo.async;

/** Work that runs off the main thread and gives a result. */
public interface AsyncCallable<T> {
    T call();
}
