package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioReplace;

/**
 * Replaces a video's sound with an audio file from the given start (ms), looping it when asked.
 */
public class AudioReplaceApi {
    private final AudioReplace mAudioReplace;

    public AudioReplaceApi(String inputPath, String audioPath, int audioStartMs, String outputPath, boolean isAudioLoop) {
        mAudioReplace = new AudioReplace(inputPath, audioPath, audioStartMs, outputPath, isAudioLoop);
    }

    public void setCallback(IProcessCallback callback) {
        mAudioReplace.setCallback(callback);
    }

    /** Runs on a worker thread when isAsync, else on the calling one. */
    public void execute(boolean isAsync) {
        mAudioReplace.execute(isAsync);
    }
}
