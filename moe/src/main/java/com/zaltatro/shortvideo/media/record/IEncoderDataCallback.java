package com.zaltatro.shortvideo.media.record;

/** Receives each encoded video frame (H.264) with its size, key-frame flag and time. */
public interface IEncoderDataCallback {
    void encoderDataCallback(byte[] data, int offset, int size, int width, int height, boolean isKeyFrame, long timestamp);
}
