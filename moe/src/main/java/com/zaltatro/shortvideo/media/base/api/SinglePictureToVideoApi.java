/*
 * Wraps one SinglePictureToVideo built from a source image path and a destination path, passing
 * parameters and a progress callback to it before execute starts the job.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.SinglePictureToVideo;

/**
 *
 * 单张图片合成视频
 * <br/>
 */
public class SinglePictureToVideoApi {
    SinglePictureToVideo mSinglePictureToVideo = null;

    public SinglePictureToVideoApi(String srcPath, String destPath) {
        mSinglePictureToVideo = new SinglePictureToVideo(srcPath, destPath);
    }


    public void setParams(TranscodeParams params) {
        if (mSinglePictureToVideo != null)
            mSinglePictureToVideo.setParams(params);
    }


    public void setCallBack(IProcessCallback processCallBack) {
        if (mSinglePictureToVideo != null) {
            mSinglePictureToVideo.setCallBack(processCallBack);
        }
    }

    public void execute() {
        // execute takes no arguments, so parameters and the callback reach the job only through
        // the earlier setter calls.
        if (mSinglePictureToVideo != null)
            mSinglePictureToVideo.execute();
    }


}
