package com.zaltatro.shortvideo.media.record.codec;

import android.opengl.EGLContext;

/** A video encoder fed with GL textures from the camera render thread. */
public interface IVideoEncoder {
    /** The encoder's SPS and PPS copied into the arrays; their lengths packed as (sps << 32) + pps, 0 if none. */
    long getFormatInfo(byte[] sps, byte[] pps);

    /** Binds the encoder to a GL context it shares textures with. */
    void create(EGLContext eglContext);

    void start();

    void encode(int textureId, float[] textureMatrix, long timestampNs, byte[] lyric);

    void stop();

    boolean isReady();
}
