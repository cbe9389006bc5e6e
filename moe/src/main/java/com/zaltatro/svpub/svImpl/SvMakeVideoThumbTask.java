/*
 * Decodes a preview thumbnail for the session and publishes it, together with the video cover
 * path, through a status update.
 */
package com.zaltatro.svpub.svImpl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

public class SvMakeVideoThumbTask extends SvSessionTask {
    public static final String NAME = SvMakeVideoThumbTask.class.getName();

    public SvMakeVideoThumbTask(TaskStateCallback<RecordSession> provider) {
        super(NAME, provider);
    }

    @Override
    public boolean run() {
        // The bitmap is null when no source video exists; it is still sent, and run returns true
        // in every case.
        Bitmap mBitmap = makeThumb();
        Bundle data = this.getBundle();
        data.putString("gifLocalPath",mSession.getVideoCover());
        data.putParcelable("thum_bitmap", mBitmap);
        updateStatus(0, data);

        return true;
    }

    private Bitmap makeThumb() {
        // Reads the session from the provider rather than from mSession.
        RecordSession ses = mProvider.getResult();
        if (LogUtils.enableStackLog) {
            LogUtils.debugFormat("makeThums... isMultiShow = " + ses.isMultiShowMode() + " mSession.getMergePath" + ses.getMergePath());
        }

        String thumbSrcPath = null;
        Bitmap bitmap = null;
        long startTime = 0;
        // Beat and upload sessions take the first clip of the edit list with its start time, so
        // that list needs at least one entry. Other sessions use the merged video when it exists,
        // starting at time 0.
        if (ses.isBeatMode() || ses.isUploadMode()) {
                VideoEditPlayParam videoEditPlayParam = ses.getBeatEntity().mEditPlayParamList.get(0);
                thumbSrcPath =  videoEditPlayParam.path;
                startTime = videoEditPlayParam.startTime;
        }else {
            if (FileUtils2.fileExists(ses.getMergePath())){
                thumbSrcPath = ses.getMergePath();
            }
        }

        // A missing source leaves the bitmap null and only logs the path.
        if (!FileUtils2.fileExists(thumbSrcPath)) {
            if (LogUtils.enableStackLog) {
                LogUtils.debugFormat(" thumb source path:" + thumbSrcPath);
            }
        } else {
            bitmap = ImageUtils.getThumbnail(thumbSrcPath, 3, startTime);
        }
        return bitmap;
    }
}
