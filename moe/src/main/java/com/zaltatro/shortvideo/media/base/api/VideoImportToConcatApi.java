/*
 * Builds one VideoImportToConcat from the clip list, accompaniment path, audio bounds and output
 * path, then passes the callback, the run and cancel through to it; the wrapper adds no checks or
 * state.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoImportToConcat;

import java.util.List;

/** Joins imported videos and pictures into one video over an accompaniment's stretch (ms). */
public class VideoImportToConcatApi {
    private final VideoImportToConcat mVideoImportToConcat;

    public VideoImportToConcatApi(List<VideoImportToConcat.VideoConcatInfo> videoConcatInfoList, String accompanyPath,
                                  int audioStartMs, int audioEndMs, String outputVideoPath) {
        mVideoImportToConcat = new VideoImportToConcat(videoConcatInfoList, accompanyPath, audioStartMs, audioEndMs,
                outputVideoPath);
    }

    public void setCallBack(IProcessCallback callback) {
        mVideoImportToConcat.setCallBack(callback);
    }

    /**
     * Unlike VideoConcatAndCutApi this takes no async flag; the process's own execute decides
     * which thread does the work.
     */
    public void execute() {
        mVideoImportToConcat.execute();
    }

    public void cancel() {
        mVideoImportToConcat.cancel();
    }
}
