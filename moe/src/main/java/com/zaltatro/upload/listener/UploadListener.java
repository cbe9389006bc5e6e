package com.zaltatro.upload.listener;

import com.zaltatro.upload.model.BaseUpload;

/**
 * The events of one upload, as UploadManager hands them to the listener registered for its ID.
 */
public interface UploadListener {

    void onUploadUpdated(BaseUpload upload);

    void onUploadFailed(BaseUpload upload, boolean retry, String cause, int reason);

    void onUploadStarted(BaseUpload upload);

    void onUploadRemoved(BaseUpload upload);

    void onUploadProgress(BaseUpload upload, float total, float current);

    void onUploadCancelled(BaseUpload upload);

    void onUploadSuccess(BaseUpload upload);

    /**
     * Last event of an upload, after its success or failure.
     */
    void onUploadFinished(BaseUpload upload);

    void onUploadAdded(BaseUpload upload);
}
