/*
 * Records whether an IProcessCallback ended in onSuccess or onFail, so that a caller can read the
 * outcome through isSucceeded after a blocking process call.
 */
package com.zaltatro.shortvideoapp.module.ugc;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

public abstract class ProcessCallbackAdapter implements IProcessCallback {
    /**
     * Stays false until onSuccess runs, and a later onFail sets it back to false.
     */
    private boolean succeeded;
    @Override
    public void onSuccess() {
        succeeded = true;
    }

    @Override
    public void onFail() {
        succeeded = false;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

}
