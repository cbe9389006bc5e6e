package com.zaltatro.shortvideo.media.base.api;

import android.graphics.Bitmap;

import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoSnapshot;

/**
 * 视频截图
 * <br/>
 *
 */
public class VideoSnapshotApi {

    VideoSnapshot mVideoSnapshot;

    @Deprecated
    public VideoSnapshotApi(String srcPath) {
        // Passes a null destPath; setOutputPath sets it later.
        mVideoSnapshot = new VideoSnapshot(srcPath, null);
    }

    /**
     * @param outputFilePath 截图输出路径
     */
    @Deprecated
    public void setOutputPath(String outputFilePath) {
        mVideoSnapshot.setOutputPath(outputFilePath);
    }


    /**
     * Returns whatever setMediaTime returns. The three-argument constructor calls the same method
     * and discards the result.
     */
    @Deprecated
    public Bitmap setVideoTime(long mediaTime) {
        if (mVideoSnapshot != null)
            return mVideoSnapshot.setMediaTime(mediaTime);
        else
            return null;
    }

    /**
     * constructor
     *
     * @param destPath path for saving snapshot
     */
    public VideoSnapshotApi(String srcPath, String destPath, long mediaTime) {
        // The media time is fixed at construction, so snapshot() needs no further setup.
        mVideoSnapshot = new VideoSnapshot(srcPath, destPath);
        mVideoSnapshot.setMediaTime(mediaTime);
    }

    /**
     * @param async true means capturing a snapshot asynchronously;
     *              false means capturing a snapshot synchronously.
     */
    public void snapshot(boolean async) {
        if (mVideoSnapshot != null)
            mVideoSnapshot.snapshot(async);
    }

    /**
     * synchronously capturing a snapshot in the video.
     */
    public void snapshot() {
        // Same as snapshot(false): blocks until the capture completes.
        if (mVideoSnapshot != null)
            mVideoSnapshot.snapshot(false);
    }


}
