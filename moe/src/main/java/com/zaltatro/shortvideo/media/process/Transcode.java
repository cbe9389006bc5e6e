/*
 * Java handle over a native transcoder. The constructor creates the native object and gives it a
 * NativeTranscodeCallback, which routes native events back to this instance. This instance then
 * forwards them to the IProcessCallback set by setCallback. Every other public method passes the
 * native handle to its matching native method. setCallback and setDurationMs need to be called
 * before start if progress and results are wanted.
 */
package com.zaltatro.shortvideo.media.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractor;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;

public class Transcode {
    /**
     * LOGTAG
     */
    public static final String TAG = Transcode.class.getSimpleName();

    /**
     * 回调类
     */
    IProcessCallback mCallback = null;

    /**
     * 通过jni调用回来的类
     */
    NativeTranscodeCallback mNativeCallback = null;

    /**
     * This is the divisor for onProgress. It stays 0 until setDurationMs is called, and onProgress
     * reports nothing while it is 0.
     */
    long mDuration = 0;

    /**
     * The handle returned by createTranscode, passed as the first argument to every native call;
     * release does not reset it.
     */
    private long mTranscodeNative;

    /**
     * 
     * @param outputPath 输出路径
     * @param width 导出视频宽度
     * @param height 导出视频高度
     * @param videoDurationMs 视频总时长
     * @param audioProcessParam 音频处理参数
     */
    public Transcode(String outputPath, String comment, int width, int height, long videoDurationMs,
            AudioProcessParam audioProcessParam) {

        // The callback must exist before createTranscode, which receives it along with the output
        // settings.
        mNativeCallback = new NativeTranscodeCallback(this);
        mTranscodeNative = createTranscode(outputPath, comment, width, height, videoDurationMs, audioProcessParam,
                mNativeCallback);
    }

    private native long createTranscode(String path, String comment, int width, int height, long videoDurationMs,
            AudioProcessParam audioProcessParam, NativeTranscodeCallback callback);

    private native void startTranscode(long paramLong);

    private native void stopTranscode(long paramLong);

    private native void setExtractor(long paramLong, long paramLong2, long paramLong3, long paramLong4);

    private native void releaseTranscode(long paramLong);

    private native void writeVideo(long paramLong1, byte[] data, long paramLong2, int width, int height);

    private native void finishVideoDecode(long paramLong1);

    private native void cancel(long paramLong);

    public void setExtractor(FfmpegExtractor extractor, long clipStartMs, long clipEndMs) {
        if (extractor != null) {
            setExtractor(mTranscodeNative, extractor.getNativeFfmpegExtractor(), clipStartMs, clipEndMs);
        } else {
            // -1 is passed in place of a native extractor handle when none is given.
            setExtractor(mTranscodeNative, -1, clipStartMs, clipEndMs);
        }
    }

    /**
     * 设置时长
     * @param durationMs 时长
     */
    public void setDurationMs(long durationMs) {
        mDuration = durationMs;
    }

    /**
     * 成功回调
     */
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess();
        }
    }

    /**
     * 进度回调
     * 
     * @param filePts 视频帧对应的pts
     */
    public void onProgress(long filePts) {
        int progress = 0;
        try {
            // The multiplication is done in long before the narrowing cast: filePts 2500 with
            // mDuration 10000 gives 25. A zero duration throws ArithmeticException, which is
            // caught and logged, so the callback is skipped.
            progress = (int) (filePts * 100 / mDuration);
            if (mCallback != null) {
                mCallback.onProgress(progress);
            }
        } catch (Throwable e) {
            SVLog.e(TAG, "onProgress error:" + e.getMessage());
        }
    }

    /**
     * 取消回调
     */
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    /**
     * 出错回调
     */
    public void onFail() {
        if (mCallback != null) {
            mCallback.onFail();
        }
    }

    /**
     * 设置回调类
     * @param callback 回调类
     */
    public void setCallback(IProcessCallback callback) {
        mCallback = callback;
    }

    /**
     * 开始写入视频数据
     * @param buffer 数据数组
     * @param timeUs 目标pts
     */
    public void writeVideo(byte[] buffer, long timeUs, int clipWidth, int clipHeight) {
        // The frame bytes, pts and clip size go to the native object unchanged.
        writeVideo(mTranscodeNative, buffer, timeUs, clipWidth, clipHeight);
    }

    /**
     * 完成写入数据
     */
    public void finishVideoDecode() {
        // Marks the end of the frames supplied through writeVideo.
        finishVideoDecode(mTranscodeNative);
    }

    /**
     * 取消
     */
    public void cancel() {
        cancel(mTranscodeNative);
    }

    public void stop() {
        stopTranscode(mTranscodeNative);
    }

    public void release() {
        // mTranscodeNative keeps its value after this call.
        releaseTranscode(mTranscodeNative);
    }

    public void start() {
        startTranscode(mTranscodeNative);
    }

}
