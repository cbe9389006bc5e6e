/*
 * Uploads the converted video in four stages: MD5 name, auth with file type 1, multipart init,
 * then chunked transfer through chunkUpload, and stores the final link as the session's video file
 * URL. A failure in the first three stages records its own category (1000000, 3000000, 4000000)
 * and reports progress 0 with errorCode 880002. A transfer failure puts getErrorCode() in the
 * bundle instead. run makes a single attempt, without the retry loop the cover tasks use.
 */
package com.zaltatro.svpub.svImpl;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.InitUploadResponse;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.task.TaskResult;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.upload.model.BaseUpload;

public class SvUploadVideoTask extends SvUploadTask {

    public static final String NAME = SvUploadVideoTask.class.getName();

    public SvUploadVideoTask(TaskStateCallback<RecordSession> stateProvider) {
        super(NAME, stateProvider);

    }

    @Override
    public boolean run() {
        /**
         * 看看是不是已经上传完成视频文件了
         */
        if (isSuccess())
        {
            updateStatus(100, null);
            return true;
        }
        else
        {
            return uploadVideoFile(mSession);
        }
    }
    @Override
    public void stop() {
        super.stop();
        if (uploadId !=0){
            UploadManager.getInstance().cancelUpload(uploadId);
        }

    }

    /**
     * 上传视频文件的任务
     *
     * @param session 存放路径相关的数据
     * @return true:上传成功,false:上传失败
     */
    boolean uploadVideoFile(RecordSession session) {
        String fullFileName = session.getConvertPath();
        // The name is the file's MD5 plus ".mp4", and it is used for auth, init and the chunked
        // upload.
        String fileName = getMd5FileName(fullFileName, "mp4");
        if (fileName == null) {
            setErrorInfo(1000000,0);
            if (LogUtils.enableStackLog) {
                LogUtils.debug("uploadRecordFile getMd5ByFile exception");
            }
            Bundle bundle = getBundle();
            bundle.putInt("errorCode", 880002);
            updateStatus(0, bundle);
            return false;
        }
        TaskResult<String> authTaskResult = auth(fileName,1);
        if(!authTaskResult.isSuccess()){
            setErrorInfo(3000000,authTaskResult.getErrorCode());
            if (LogUtils.enableStackLog) {
                LogUtils.debug("uploadRecordFile auth failed");
            }
            Bundle bundle = getBundle();
            bundle.putInt("errorCode", 880002);
            updateStatus(0, bundle);
            return false;
        }
        String auth = authTaskResult.getResult();
        TaskResult<InitUploadResponse> initUploadTaskResult = init(auth,fileName);
        if(!initUploadTaskResult.isSuccess()){
            setErrorInfo(4000000,initUploadTaskResult.getErrorCode());
            if (LogUtils.enableStackLog) {
                LogUtils.debug("uploadRecordFile init failed");
            }
            Bundle bundle = getBundle();
            bundle.putInt("errorCode", 880002);
            updateStatus(0, bundle);
            return false;
        }
        InitUploadResponse initResult = initUploadTaskResult.getResult();

        // A non-empty xbssfilename from init is taken as the finished file URL without sending
        // chunks. checkLogin is evaluated only when that name is non-empty, and if it returns
        // false the code goes on to chunkUpload.
        if (!TextUtils.isEmpty(initResult.getData().getXbssfilename()) && checkLogin()) {

            session.setVideoFileUrl(initResult.getData().getXbssfilename());
            updateStatus(100, null);
            return true;

        }
        // The id comes from the init response, the same value chunkUpload registers, so stop()
        // cancels the chunked upload.
        uploadId = Long.valueOf(initResult.getData().getUpload_id());
        BaseUpload upload;
        upload = chunkUpload(session.getConvertPath(), fileName, auth, 0, initResult,new UploadCallback() {
            @Override
            public void onUploadSuccess(BaseUpload upload) {
                // Callbacks that arrive after the task is interrupted change no status.
                if (!interrupter.isInterrupted())
                {
                    updateStatus(100, null);
                }
            }
            @Override
            public void onUploadFailed(BaseUpload upload, boolean isNetRetry, String errMsg, int errCode) {
                if (!interrupter.isInterrupted())
                {
                    setErrorInfo(5000000,errCode);
                    // The log records upload.step, which is 0 for this upload, as its code.
                    logWhenError("上传文件失败", upload.step, errMsg);
                }
            }
        });
        // The bundle's errorCode is whatever getErrorCode() returns at this point, such as the
        // 5000000 failure recorded by onUploadFailed.
        if (upload.link == null) {
            Bundle bundle = getBundle();
            int errCode = getErrorCode();
            bundle.putInt("errorCode", errCode);
            updateStatus(0, bundle);
            return false;
        }
        // The flag is OR-ed in, so once the session is marked as net-retried it stays marked.
        session.isNetRetry |= upload.isNetRetry;
        session.setVideoFileUrl(upload.link);
        return true;
    }
}
