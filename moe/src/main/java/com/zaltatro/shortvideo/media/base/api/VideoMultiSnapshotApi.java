package com.zaltatro.shortvideo.media.base.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoMultiSnapshot;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 视频多张截图
 * <br/>
 *
 */
public class VideoMultiSnapshotApi {

    VideoMultiSnapshot mVideoMultiSnapshot;

    public VideoMultiSnapshotApi(String srcPath, String destPath) {
        mVideoMultiSnapshot = new VideoMultiSnapshot(srcPath, destPath);
    }

    /**
     * @param startTime    开始时间
     * @param continueTime 持续时长
     * @param intervalTime 截图间隔
     */
    public void setData(int startTime, int continueTime, int intervalTime, IProcessCallback callBack) {
        if (mVideoMultiSnapshot != null)
            mVideoMultiSnapshot.setData(startTime, continueTime, intervalTime, callBack);
    }

    /**
     * @param async true means transcoding asynchronously,
     *              false means transcoding synchronously.
     */
    public void transcode(boolean async) {
        if (mVideoMultiSnapshot != null)
            mVideoMultiSnapshot.transcode(async);
    }


    /**
     * Decodes the image file and deletes it afterwards.
     *
     * @return bitmap, or null if the file does not exist
     */
    public Bitmap decodeFile(String filePath) {
        // A missing file yields null without anything being read or deleted.
        File file = new File(filePath);
        Bitmap bitmap = null;
        if (file.exists()) {
            try (FileInputStream is = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(is);
                // The file is deleted after decoding whatever the result, so a file BitmapFactory
                // cannot decode is still removed and null is returned. A second call on the same
                // path returns null.
                file.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
