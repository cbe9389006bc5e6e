/*
 * Builds one AudioTranscode for a source path and a destination path, then forwards a time range
 * and the start of transcoding to it. The callback comes either with the constructor or, on the
 * deprecated path, with cutAudio.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioTranscode;

/**
 * 音频转码
 *
 */
public class AudioTranscodeApi {


    AudioTranscode mAudioTranscode;

    @Deprecated
    public AudioTranscodeApi(String srcPath, String destPath) {
        mAudioTranscode = new AudioTranscode(srcPath, destPath);
    }

    public AudioTranscodeApi(String srcPath, String destPath, final IProcessCallback callback) {
        mAudioTranscode = new AudioTranscode(srcPath, destPath, callback);
    }

    @Deprecated
    public void cutAudio(float startMsec, float endMsec, IProcessCallback callback) {
        if (mAudioTranscode != null)
            mAudioTranscode.setMediaTime(startMsec, endMsec, callback);
    }

    public void cutAudio(float startMsec, float endMsec) {
        // The range bounds are floats in milliseconds and are passed on unchanged.
        if (mAudioTranscode != null)
            mAudioTranscode.setMediaTime(startMsec, endMsec);
    }
    /**
     * start transcoding
     *
     * @param async true means transcoding asynchronously,
     *              false means transcoding synchronously.
     */
    public void transcode(boolean async) {
        // Has no null check; the field is assigned in both constructors.
        mAudioTranscode.transcode(async);
    }

}
