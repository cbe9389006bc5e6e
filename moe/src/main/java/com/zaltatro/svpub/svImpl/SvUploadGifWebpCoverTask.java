/*
 * Uploads the session's webp cover under an MD5-based name. It gets an auth token, hands the file
 * to the shared UploadManager through uploadImgFile, and stores the returned link as the session's
 * webp URL. stop cancels the upload identified by uploadId.
 */
package com.zaltatro.svpub.svImpl;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.task.TaskResult;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.upload.model.BaseUpload;

public class SvUploadGifWebpCoverTask extends SvUploadTask {
    public static final String NAME = SvUploadGifWebpCoverTask.class.getName();

    public SvUploadGifWebpCoverTask(TaskStateCallback<RecordSession> stateProvider) {
        super(NAME, stateProvider);
    }

    @Override
    public boolean run() {
        if (!isSuccess()) {
            // i runs from 0 to MAX_RETRY_COUNT inclusive, so a limit of 1 allows two attempts.
            for (int i = 0; i <= MAX_RETRY_COUNT; ++i)
            {
                if (uploadGifWebpCover(mSession))
                {
                    break;
                }
            }
        }
        // True is returned even when every attempt failed; failures show only through
        // setErrorInfo.
        return true;
    }

    @Override
    public void stop() {
        super.stop();
        // uploadId stays 0 until an upload has been started, so before that there is nothing to
        // cancel.
        if (uploadId != 0)
        {
            UploadManager.getInstance().cancelUpload(uploadId);
        }
    }

    /**
     * 用于上传webp封面的功能
     *
     * @param session 里面存放着相关的webp封面路径数据
     * @return true:上传成功,false:上传失败
     */
    boolean uploadGifWebpCover(RecordSession session) {
        // Null means the webp file is missing or hashing failed, and is recorded as category
        // 1000000.
        String gifMd5FileName = getMd5FileName(session.getVideoWebpCover(),"webp");
        if(gifMd5FileName==null){
            setErrorInfo(1000000,0);
            return false;
        }
        TaskResult<String> result =auth(gifMd5FileName,2);
        if(result.isSuccess()){
            String auth = result.getResult();
            // The current time in milliseconds is the id under which uploadImgFile registers its
            // listener and which stop() cancels.
            uploadId = System.currentTimeMillis();
            BaseUpload upload;
            upload = uploadImgFile(auth, session.getVideoWebpCover(),  gifMd5FileName,"webp",uploadId,  new UploadCallback() {
                @Override
                public void onUploadFailed(BaseUpload upload, boolean isNetRetry, String errMsg, int errCode) {
                    setErrorInfo(6000000,errCode);
                    logWhenError("上传封面", errCode, errMsg);
                }

                @Override
                public void onUploadSuccess(BaseUpload upload) {
                    updateStatus(100, null);
                }
            });
            // The link is checked as soon as uploadImgFile returns; null ends this attempt with
            // 6000000 and code 0.
            if (upload.link == null)
            {
                setErrorInfo(6000000,0);
                return false;
            }
            session.setVideoWebpUrl(upload.link);
            if(LogUtils.enableStackLog){
                LogUtils.debug("upload webp xbssfilename = "+upload.link);
            }
            return true;
        } else {
            setErrorInfo(3000000,result.getErrorCode());
        }
        return false;
    }

    @Override
    public boolean isEnabled() {

        // Enabled only outside multi-show mode, when the cover layer file exists and the cover
        // start time is positive; these checks use mCoverLayerPath, not the webp cover path that
        // is uploaded.
        return !mSession.isMultiShowMode()
                && FileUtils2.fileExists(mSession.mCoverLayerPath)
                && mSession.mCoverStartTime > 0;
    }
}
