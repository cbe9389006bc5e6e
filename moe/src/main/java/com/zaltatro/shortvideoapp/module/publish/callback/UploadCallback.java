/*
 * Reports upload start, progress, success or failure with its Task, cancellation, and a typed
 * result with a code.
 */
package com.zaltatro.shortvideoapp.module.publish.callback;

import com.zaltatro.task.Task;

/**
 * 上传回调
 */
public interface UploadCallback {
    void onStart();
    void onSuccess(Task task);
    void onFailure(Task task);
    void onProgress(int progress);
    void onCancel();

    <T> void onResult(T result, int code);
}
