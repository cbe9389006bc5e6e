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

    void onTaskPrepared(Task task);

    void onTaskStart(Task task);

    void onTaskFinish(Task task);

    /** Starts the publish report of a first publish. */
    void initApm();

    /** Clears the per-attempt task state before an upload starts. */
    void resetApm();

    /** A later publish of the same session: re-arms error reporting. */
    void updatePublishCount(int count);
}
