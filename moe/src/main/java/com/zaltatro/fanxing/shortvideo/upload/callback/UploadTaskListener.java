package com.zaltatro.fanxing.shortvideo.upload.callback;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.module.publish.callback.UploadCallback;
import com.zaltatro.task.Task;

/**
 * 上传回调接口
 */
public interface UploadTaskListener extends UploadCallback {

    /**
     * Reports each upload state change together with its progress and result data.
     */
    void onUploadResult(int uploadState, int uploadProgress, Bundle dataBundle);

    void onUploadError(Task errorTask);

    boolean isUploading();
}
