package com.zaltatro.fanxing.shortvideo.localvideo.thumbnail;

import com.zaltatro.fanxing.shortvideo.controller.FrameController;

public interface ClipController {

    /**
     * Set the part count of frames to clip;
     */
    void setPartCount(int count);

    /**
     * Set the delay time.
     */
    void setDelayTime(long time);

    /**
     * frame image provider.
     */
    void setProvider(FrameController provider);

    /**
     * Stop clipping.
     */
    void stopAnalysis();

    /**
     * Get the provider.
     */
    FrameController getProvider();

    /**
     * Reset the flow.
     */
    void reset();

    /**
     * Release the controller.
     */
    void release();

    /**
     * FrameClipManager calls this on the main looper after each finished part, and once more when
     * a part times out.
     */
    interface ClipCallback {
        /**
         * Execute when one part of the frame image is clipped.
         */
        void onComplete();
    }
}
