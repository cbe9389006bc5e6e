/*
 * Uploads the session's first-frame cover as a jpg and stores the link as the first cover URL,
 * which the list cover task can reuse. Progress moves in steps: 20 after naming, 40 after auth,
 * 100 once a link exists, and 0 with an errorCode bundle on several failures. run makes up to
 * MAX_RETRY_COUNT + 1 attempts and returns false if all of them fail.
 */
package com.zaltatro.svpub.svImpl;

import android.os.Bundle;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.task.TaskResult;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.upload.model.BaseUpload;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

public class SvUploadVideoCoverTask extends SvUploadTask {
    public static final String NAME = SvUploadVideoCoverTask.class.getName();

    public SvUploadVideoCoverTask(TaskStateCallback<RecordSession> stateProvider) {
        super(NAME, stateProvider);

    }

    @Override
    public boolean run() {
        if (!isSuccess()) {
            for (int i = 0; i <= MAX_RETRY_COUNT; ++i)
            {
                if (uploadVideoCover()) {
                    return true;
                }
            }
        } else {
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

    private boolean uploadVideoCover() {
        RecordSession session = mSession;
        // A missing first cover fails the attempt without setting any error info.
        if (!FileUtils2.fileExists(session.getFirstCover()))
        {
            return false;
        }

        String gifMd5FileName = getMd5FileName(session.getFirstCover(), "jpg");
        if(gifMd5FileName==null){
            setErrorInfo(1000000,0);
            Bundle errbundle = getBundle();
            // The bundle carries 880002 while setErrorInfo records category 1000000 for the same
            // failure.
            errbundle.putInt("errorCode", 880002);
            updateStatus(0,errbundle);
            return false;

        } else {
            updateStatus(20, null);
            TaskResult<String> result=auth(gifMd5FileName,2);
            if(result.isSuccess()){
                updateStatus(40, null);
                String auth = result.getResult();
                // The millisecond timestamp is the id used by the listener and by stop().
                uploadId = System.currentTimeMillis();
                BaseUpload upload;
                upload = uploadImgFile(auth, session.getFirstCover(),  gifMd5FileName,"jpg", uploadId,new UploadCallback() {
                    @Override
                    public void onUploadFailed(BaseUpload upload, boolean isNetRetry, String errMsg, int errCode) {
                        setErrorInfo(6000000,errCode);
                        Bundle bundle = getBundle();
                        bundle.putInt("errorCode", errCode);
                        updateStatus(0, bundle);
                        logWhenError("上传封面", errCode, errMsg);
                    }

                    @Override
                    public void onUploadSuccess(BaseUpload upload) {
                        updateStatus(100, null);
                    }
                });
                // A null link only resets progress to 0; error info is set here only if the upload
                // callback already reported a failure.
                if (upload.link == null) {
                    updateStatus(0, null);
                    return false;
                }
                // Progress may already be 100 from onUploadSuccess; it is reported again before
                // the URL is stored.
                updateStatus(100, null);
                session.setFirstCoverUrl(upload.link);
            } else {
                setErrorInfo(3000000,result.getErrorCode());
                if(LogUtils.enableStackLog){
                    LogUtils.debug("uploadVideoCover auth failed");
                }
                return false;
            }
        }

        return true;
    }

}
