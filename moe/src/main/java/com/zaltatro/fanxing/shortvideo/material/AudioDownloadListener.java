/*
 * Callbacks for one audio download: a start signal, a progress value, and a state change that
 * carries an error code.
 */
package com.zaltatro.fanxing.shortvideo.material;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

public interface AudioDownloadListener {
    void onStart();
    void onProgress(int progress);
    void onStateChanged(final AudioEntity audioEntity, int status, final int errCode);
}
