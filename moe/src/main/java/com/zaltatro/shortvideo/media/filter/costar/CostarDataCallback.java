package com.zaltatro.shortvideo.media.filter.costar;

import java.nio.ByteBuffer;

/** Receives each camera frame as RGBA pixels for a co-star (duet) recording. */
public interface CostarDataCallback {
    void onCostarData(ByteBuffer rgba, int width, int height);
}
