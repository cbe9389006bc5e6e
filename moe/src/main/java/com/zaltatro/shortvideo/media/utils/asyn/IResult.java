package com.zaltatro.shortvideo.media.utils.asyn;

/** Told on the main thread how a task ended. */
public interface IResult<T> {
    void onSuccess(T result);

    void onFail();
}
