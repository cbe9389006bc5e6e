package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioExtractPcm;

/** Extracts a stretch of a file's sound (start in ms, length in seconds) as PCM. */
public class AudioExtractPcmApi {
    private final AudioExtractPcm mAudioExtractPcm;

    public AudioExtractPcmApi(String inputPath, int audioStartMs, double audioDurationS, String outputPath) {
        mAudioExtractPcm = new AudioExtractPcm(inputPath, audioStartMs, audioDurationS, outputPath);
    }

    public void setCallback(IProcessCallback callback) {
        mAudioExtractPcm.setCallback(callback);
    }

    public void execute(boolean isAsync) {
        mAudioExtractPcm.execute(isAsync);
    }
}
