package com.zaltatro.fanxing.shortvideo.controller;

import android.os.Bundle;

/**
 * 上传视图
 */
public interface UploadView {

    /**
     * Receives activity-result codes with the extras already in a Bundle.
     */
    void handleResult(int requestCode, int resultCode, Bundle data);


    /***
     * 是否开启隐私设置
     */
    boolean isPrivacyEnabled();


    void refreshView();

    void updateSaveToAlbum();
}
