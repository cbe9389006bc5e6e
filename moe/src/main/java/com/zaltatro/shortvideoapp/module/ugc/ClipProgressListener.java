package com.zaltatro.shortvideoapp.module.ugc;

/**
 * Told the play position, in seconds, while a clip of audio or video plays.
 */
public interface ClipProgressListener {
    void onProgress(float sec);
}
