package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoImport;

/**
 * 视频导入
 * <br/>
 *
 */
public class VideoImportApi {

    public static String TAG = VideoImportApi.class.getSimpleName();
    VideoImport mVideoImport = null;

    public VideoImportApi(String srcPath, String destPath) {
        mVideoImport = new VideoImport(srcPath, destPath);
    }

    /**
     * @param startMsec 开始时间 ms
     * @param totalSec  总时长 s
     * @param rotate    旋转角度
     */
    @Deprecated
    public void setParams(int startMsec, float totalSec, int rotate) {
        // Forwards a gopSize of 0. The four-argument overload passes the caller's value instead.
        if (mVideoImport != null)
            mVideoImport.setParams(startMsec, totalSec, rotate, 0);

    }

    /**
     * @param startMsec 开始时间 ms
     * @param totalSec  总时长 s
     * @param rotate    旋转角度
     * @param gopSize   GOP 大小
     */
    public void setParams(int startMsec, float totalSec, int rotate, int gopSize) {
        // The units are mixed: startMsec is in milliseconds and totalSec in seconds. To import 3.5
        // s starting 1.5 s in, call setParams(1500, 3.5f, rotate, gopSize).
        if (mVideoImport != null) {
            mVideoImport.setParams(startMsec, totalSec, rotate, gopSize);
        }
    }

    public void setCallback(IProcessCallback callback) {
        if (mVideoImport != null)
            mVideoImport.setCallback(callback);
    }

    /**
     * transcoding asynchronously.
     */
    public void execute() {
        if (mVideoImport != null)
            mVideoImport.execute();
    }

    /**
     * transcoding synchronously.
     */
    public void executeSync() {
        // Blocks the calling thread until done, whereas execute() returns at once.
        if (mVideoImport != null)
            mVideoImport.executeSync();
    }

    /**
     * cancel the transcoding.
     */
    public void cancel() {
        if (mVideoImport != null)
            mVideoImport.cancel();
    }


}
