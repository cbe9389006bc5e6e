package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoUnion;

import java.util.List;

/** Joins videos into one co-star grid of the given size (see VideoUnion). */
public class VideoUnionApi {
    private final VideoUnion mVideoUnion;

    public VideoUnionApi(List<VideoUnion.VideoOverlayInfo> overlayInfos, String outputPath, int width, int height) {
        mVideoUnion = new VideoUnion(overlayInfos, outputPath, width, height);
    }

    public void setCallBack(IProcessCallback callback) {
        mVideoUnion.setCallBack(callback);
    }

    public void setCommnet(String comment) {
        mVideoUnion.setComment(comment);
    }

    /** Runs on the calling thread. */
    public void executeUnion() {
        mVideoUnion.execute();
    }
}
