package com.zaltatro.shortvideo.media.base.ffmpeg;

/**
 * Progress and outcome of one media process (transcode, import, merge, snapshot...).
 */
public interface IProcessCallback {
    void onProgress(int progress);

    void onSuccess();

    void onFail();

    /** Called when the process was cancelled; most callers do not watch for it. */
    default void onCancel() {
    }
}
