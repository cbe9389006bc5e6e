package com.zaltatro.fanxing.shortvideo.controller;

import android.graphics.Bitmap;

public interface FrameController {

    long getDuration();

    long getCurrentPosition();

    int getFrameCount();

    String getFramePath(int index);

    /**
     * Takes a path, such as one from getFramePath, while getFrame takes an index.
     */
    Bitmap loadFrame(String fram);

    void seekTo(long position);

    boolean isReady();

    void release();

    Bitmap transformBitmap(Bitmap sourceBitmap);

    void saveCover(String soundPath,Bitmap localCover);

    Bitmap getFrame(int index);

    /** Opens the source; false when it cannot be read. */
    boolean prepare();

    /** The time between two frames of the strip, in milliseconds. */
    void setFrameInterval(long frameIntervalMs);

    long getFrameInterval();

}
