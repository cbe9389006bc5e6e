/*
 * Produces the session's first-frame cover from its converted video by retrying
 * CoverUtils.makeCover, and reports failures through the task's error info and status bundle.
 */
package com.zaltatro.svpub.svImpl;

import android.os.Bundle;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svpub.CoverUtils;
import com.zaltatro.svpub.TaskStateCallback;

public class SvMakeVideoCoverTask extends SvSessionTask {
    public static final String NAME = SvMakeVideoCoverTask.class.getName();

    public SvMakeVideoCoverTask(TaskStateCallback<RecordSession> provider) {
        super(NAME, provider);
    }

    @Override
    public boolean run() {
        boolean result = false;
        String convertVideoPath = mSession.getConvertPath();
//        如果之前合成好了
        if (isSuccess() && FileUtils2.fileExists(mSession.getFirstCover())) {
            result = isSuccess();
        } else if (FileUtils2.fileExists(convertVideoPath)) {
            // The bound is inclusive, so this runs up to MAX_RETRY_COUNT + 1 attempts and stops at
            // the first success.
            for (int i = 0 ; i <= MAX_RETRY_COUNT; i++) {
                result = CoverUtils.makeCover(convertVideoPath ,mSession.getFirstCover());
                if (result) {
                    break;
                }
            }
            if (!result) {
                makeCoverException(new Exception("封面获取失败"), mSession.getFirstCover());
                // This error code is set after makeCoverException has already set 880001.
                setErrorInfo(2000000,0);
            }

            // 没有视频封面时使用首帧封面
            if (!mSession.isMultiShowMode() && !FileUtils2.fileExists(mSession.getVideoCover())) {
                // Runs whether or not the cover was made.
                mSession.setVideoCover(mSession.getFirstCover());
            }
        } else {
            makeCoverException(new Exception("封面获取失败"), mSession.getFirstCover());
            // Reached when the converted video file is missing, so no cover attempt is made.
            setErrorInfo(1000000,0);
        }
        return result;
    }

    /**
     * makeCover 异常了
     */
    protected void makeCoverException(Exception e, String imgPath) {
        if (LogUtils.enableStackLog) {
            LogUtils.errorFormat("makeCover exception");
        }
        // Removes any partial cover file before the failure is reported with code 880001, both in
        // the bundle and in the error info.
        FileUtils2.deleteRecursively(imgPath);
        Bundle data = getBundle();
        data.putInt("errorCode", 880001);
        setErrorInfo(880001, 0);
        updateStatus(0, data);
    }
}
