/*
 * Wraps one native demuxer handle. setDataSource loads the library, creates the handle and opens
 * the path into a fresh FormatInfo. seekTo, disableAudio, start, stop and release do nothing while
 * the handle is zero. release frees the handle and sets it back to zero, so calling release again
 * does nothing.
 */
package com.zaltatro.shortvideo.media.extractor;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.JniUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.FormatInfo;

/**
 * The Java side of the native ffmpeg demuxer the exporter reads sources with. The engine is not
 * part of the build: without its library no source opens (setDataSource answers false).
 */
public class FfmpegExtractor {
    private static final String TAG = "FfmpegExtractor";

    /**
     * Zero means no native demuxer exists.
     */
    @CalledByNative
    private long mNativeFfmpegExtractor;
    private FormatInfo mFormatInfo;

    public boolean setDataSource(String path) {
        // If the library fails to load, no handle is created and mFormatInfo keeps its earlier
        // value.
        if (!JniUtils.loadLibrarys()) {
            SVLog.e(TAG, "ffmpeg extractor not available");
            return false;
        }
        // If creation returns 0, the && below skips nativeSetDataSource, and the call answers
        // false without opening anything.
        mNativeFfmpegExtractor = nativeCreate();
        mFormatInfo = new FormatInfo();
        // Success needs a non-zero handle and a native result of exactly 0. A failed open still
        // leaves the handle set, so release is still needed.
        return mNativeFfmpegExtractor != 0 && nativeSetDataSource(mNativeFfmpegExtractor, path, mFormatInfo) == 0;
    }

    /**
     * Returns null until setDataSource has got past the library check.
     */
    public FormatInfo getmFormatInfo() {
        return mFormatInfo;
    }

    public long getNativeFfmpegExtractor() {
        return mNativeFfmpegExtractor;
    }

    public void seekTo(long ms) {
        if (mNativeFfmpegExtractor != 0) {
            nativeSeekTo(mNativeFfmpegExtractor, ms);
        }
    }

    public void disableAudio(boolean disable) {
        if (mNativeFfmpegExtractor != 0) {
            nativeDisableAudio(mNativeFfmpegExtractor, disable);
        }
    }

    public void start() {
        if (mNativeFfmpegExtractor != 0) {
            nativeStart(mNativeFfmpegExtractor);
        }
    }

    public void stop() {
        if (mNativeFfmpegExtractor != 0) {
            nativeStop(mNativeFfmpegExtractor);
        }
    }

    public void release() {
        if (mNativeFfmpegExtractor != 0) {
            nativeRelease(mNativeFfmpegExtractor);
            // Zeroing the handle turns every later native-backed call into a no-op.
            mNativeFfmpegExtractor = 0;
        }
    }

    private native long nativeCreate();

    private native int nativeSetDataSource(long extractor, String path, FormatInfo formatInfo);

    private native void nativeSeekTo(long extractor, long ms);

    private native void nativeDisableAudio(long extractor, boolean disable);

    private native void nativeStart(long extractor);

    private native void nativeStop(long extractor);

    private native void nativeRelease(long extractor);
}
