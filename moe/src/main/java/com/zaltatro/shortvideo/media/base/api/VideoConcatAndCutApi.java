/*
 * Keeps one VideoConcatAndCut, built once from the constructor's arguments, and forwards setting
 * the callback, running and cancelling to it unchanged; the wrapper holds no other state.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoConcatAndCut;

/** Repeats a video end to end and cuts the result to the given length (seconds). */
public class VideoConcatAndCutApi {
    private final VideoConcatAndCut mVideoConcatAndCut;

    public VideoConcatAndCutApi(String inputFile, double outputDuration, String outputPath) {
        mVideoConcatAndCut = new VideoConcatAndCut(inputFile, outputDuration, outputPath);
    }

    public void setCallBack(IProcessCallback callback) {
        mVideoConcatAndCut.setCallBack(callback);
    }

    /**
     * The isAsync flag goes straight to the process, which decides whether this call blocks.
     */
    public void execute(boolean isAsync) {
        mVideoConcatAndCut.execute(isAsync);
    }

    public void cancel() {
        mVideoConcatAndCut.cancel();
    }
}
