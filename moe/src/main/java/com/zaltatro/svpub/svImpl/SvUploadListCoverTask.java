/*
 * Uploads the list cover image, or reuses the first-frame cover URL when the list cover is the
 * same existing file. Otherwise it follows the image sequence shared with the other cover tasks:
 * MD5 name, auth with file type 2, queued upload through uploadImgFile, then the link stored as
 * the video cover URL. Unlike the webp task, run returns false when every attempt fails.
 */
package com.zaltatro.svpub.svImpl;

import android.text.TextUtils;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.task.TaskResult;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.upload.model.BaseUpload;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

public class SvUploadListCoverTask extends SvUploadTask {
    public static final String NAME = SvUploadListCoverTask.class.getName();


    public SvUploadListCoverTask(TaskStateCallback<RecordSession> stateProvider) {
        super(NAME, stateProvider);
    }

    @Override
    public boolean run() {
        if (!isSuccess()) {
            // Up to MAX_RETRY_COUNT + 1 attempts; the first success ends the task with true.
            for (int i = 0; i <= MAX_RETRY_COUNT; ++i) {
                if (uploadListCover(mSession)) {
                    return true;
                }
            }
        } else {
            // A task already marked successful skips uploading.
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        super.stop();
        if (uploadId !=0){
            UploadManager.getInstance().cancelUpload(uploadId);
        }
    }

    boolean uploadListCover(RecordSession session) {
        //列表封面与首帧封面相同且文件存在时,直接复用首帧封面的地址
        if (TextUtils.equals(session.getVideoCover(),session.getFirstCover()) && FileUtils2.fileExists(session.getVideoCover())) {
            // The first cover URL is the one SvUploadVideoCoverTask stores; it is copied as it
            // stands, even if it has not been set.
            session.setVideoCoverUrl(session.getFirstCoverUrl());
            return true;
        } else {

            // A null name means the file is missing or hashing failed, recorded as category
            // 1000000.
            String listCoverFileName = getMd5FileName(session.getVideoCover(),"jpg");
            if (listCoverFileName ==null){
                setErrorInfo(1000000,0);
                return false;
            }
            TaskResult<String> result=auth(listCoverFileName,2);
            if (result.isSuccess()) {
                String auth = result.getResult();
                // The millisecond timestamp becomes the id that both the listener and stop() use.
                uploadId = System.currentTimeMillis();
                BaseUpload upload;
                upload = uploadImgFile(auth, session.getVideoCover(),  listCoverFileName,"jpg", uploadId,new UploadCallback() {
                    @Override
                    public void onUploadFailed(BaseUpload upload, boolean isNetRetry, String errMsg, int errCode) {
                        setErrorInfo(6000000, errCode);
                        logWhenError("上传封面", errCode, errMsg);
                    }

                    @Override
                    public void onUploadSuccess(BaseUpload upload) {
                        updateStatus(100, null);
                    }
                });
                // The link is read right after queuing; null fails this attempt with 6000000 and
                // code 0.
                if (upload.link == null) {
                    setErrorInfo(6000000, 0);
                    return false;
                }
                session.setVideoCoverUrl(upload.link);
                return true;
            }else {
                // Auth failures record category 3000000 with the auth result's own error code.
                setErrorInfo(3000000,result.getErrorCode());
                if(LogUtils.enableStackLog){
                    LogUtils.debug("uploadVideoCover listcover auth failed");
                }
                return false;
            }

        }
    }

    @Override
    public boolean isEnabled() {
        // Only the multi-show check gates this task; whether the file exists is checked inside the
        // upload itself.
        return !mSession.isMultiShowMode();
    }
}
