/*
 * Implements the UploadListener callbacks with empty bodies, so an instance ignores all upload
 * events. A subclass can override only the callbacks it cares about and leave the rest silent. It
 * can also serve wherever a listener is required but no reaction is wanted.
 */
package com.zaltatro.upload.listener;

import com.zaltatro.upload.model.BaseUpload;

public class NoOpUploadListener implements UploadListener {

    @Override
    public void onUploadUpdated(BaseUpload upload) {

    }

    @Override
    public void onUploadFailed(BaseUpload upload, boolean partially, String cause, int reason) {

    }

    @Override
    public void onUploadStarted(BaseUpload upload) {

    }

    @Override
    public void onUploadRemoved(BaseUpload upload) {

    }

    @Override
    public void onUploadProgress(BaseUpload upload, float total, float current) {

    }

    @Override
    public void onUploadCancelled(BaseUpload upload) {

    }

    @Override
    public void onUploadSuccess(BaseUpload upload) {

    }

    @Override
    public void onUploadFinished(BaseUpload upload) {

    }

    @Override
    public void onUploadAdded(BaseUpload upload) {

    }
}
