/*
 * Forwards events from native transcoding code to the Transcode instance given at construction.
 * Success, progress with a pts, cancel and failure each go to the matching Transcode method. Each
 * forward is skipped when that instance is null.
 */
package com.zaltatro.shortvideo.media.process;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;

/**
 * 视频进度回调 called by jni
 * 
 *
 */
@CalledByNative
public class NativeTranscodeCallback {

    /**
     * 具体执行的类
     */
    private Transcode mTranscode = null;

    /**
     * 
     * @param weakTask 具体执行的类
     */
    public NativeTranscodeCallback(final Transcode weakTask) {

        mTranscode = weakTask;
    }

    /**
     * 成功回调
     */
    @CalledByNative
    public void onSuccess() {
        if (mTranscode != null) {
            mTranscode.onSuccess();
        }
    }

    /**
     * 进度回调
     * @param pts 当前的pts
     */
    @CalledByNative
    public void onProgress(long pts) {
        // The pts is passed on unchanged; Transcode turns it into a percentage using its own
        // duration.
        if (mTranscode != null) {
            mTranscode.onProgress(pts);
        }
    }

    /**
     * 取消回调
     */
    @CalledByNative
    public void onCancel() {
        if (mTranscode != null) {
            mTranscode.onCancel();
        }
    }

    /**
     * 出错回调
     */
    public void onFail() {
        if (mTranscode != null) {
            mTranscode.onFail();
        }
    }

}
