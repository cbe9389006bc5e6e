/*
 * Holds the encoder settings that AbstractTextureMoiveEncoder.startEncode copies into its
 * MediaFormat, so they must be set before encoding starts.
 */
package com.zaltatro.shortvideo.media.process.codec;

/** The size, bit rate and frame rate a video encoder makes. */
public class VideoEncoderConfig {
    /**
     * Zero until setEncodeSize; also the viewport when encodeFrame gets -1.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Bits per second, passed as KEY_BIT_RATE.
     */
    private int mBitRate;
    private int mFrameRate;
    /** Seconds between key frames. */
    private int mIFrameInterval = 1;

    public void setEncodeSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setBitRate(int bitRate) {
        mBitRate = bitRate;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    /**
     * No setter exists, so this is always 1.
     */
    public int getIFrameInterval() {
        return mIFrameInterval;
    }
}
