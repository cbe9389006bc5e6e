package com.zaltatro.shortvideo.media.utils.asyn;

/** Work to run off the main thread; its result. */
public interface ITask<T> {
    T run();
}
