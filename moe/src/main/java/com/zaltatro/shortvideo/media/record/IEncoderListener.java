package com.zaltatro.shortvideo.media.record;

/** Told when a video encoder fails (20: it could not be made, 21: encoding failed). */
public interface IEncoderListener {
    void onError(int error);
}
