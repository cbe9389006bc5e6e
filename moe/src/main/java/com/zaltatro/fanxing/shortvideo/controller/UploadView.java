package com.zaltatro.fanxing.shortvideo.controller;

import android.os.Bundle;

/**
 * 上传视图: the upload progress that the uploader shows, updates with each step and hides.
 */
public interface UploadView {

    void showUploadView();

    /**
     * A step of the upload with its progress and data; may be called from the upload thread.
     */
    void updateStatus(int step, int progress, Bundle bundle);

    void dismissUploadView();

    boolean isShowing();
}
