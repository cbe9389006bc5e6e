/*
 * Thin front end over MediaProcess. The constructor builds the processor from the source list and
 * destination file. Every other method forwards to it after a null check, and since the
 * constructor always assigns it, those checks never skip a call. No call order is enforced: init,
 * setCallback, start and cancel reach the processor exactly as the caller issues them.
 */
package com.zaltatro.shortvideo.media.process.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.MediaProcess;

import java.util.List;

public class MediaProcessApi {
    MediaProcess mMediaProcess = null;

    public MediaProcessApi(boolean isPlayer, List<SourceInfo> srcInfoList, String dstFile) {
        mMediaProcess = new MediaProcess(false, srcInfoList, dstFile);
    }

    public void init(TranscodingEffectParam transcodingEffectParam, VideoProcessParam videoProcessParam, AudioProcessParam audioProcessParam) {
        if (null != mMediaProcess) {
            mMediaProcess.init(transcodingEffectParam, videoProcessParam, audioProcessParam);
        }
    }

    public void setCallback(IProcessCallback callback) {
        if (null != mMediaProcess) {
            mMediaProcess.setCallback(callback);
        }
    }

    public void start() {
        if (null != mMediaProcess) {
            mMediaProcess.start();
        }
    }

    public void cancel() {
        if (null != mMediaProcess) {
            mMediaProcess.cancel();
        }
    }
}
