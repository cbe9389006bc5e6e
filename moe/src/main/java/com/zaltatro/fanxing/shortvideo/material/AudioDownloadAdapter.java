/*
 * Gives every AudioDownloadListener callback an empty body, so subclasses override only the
 * callbacks they need.
 */
package com.zaltatro.fanxing.shortvideo.material;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

public class AudioDownloadAdapter implements AudioDownloadListener{

    @Override
    public void onStart() {

    }

    @Override
    public void onStateChanged(AudioEntity audioEntity, int status, int errCode) {

    }

    @Override
    public void onProgress(int progress) {

    }
}
