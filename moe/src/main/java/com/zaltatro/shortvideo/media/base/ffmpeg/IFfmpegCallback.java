package com.zaltatro.shortvideo.media.base.ffmpeg;

import android.os.Bundle;

/**
 * Receives the events that the native ffmpeg runner reports while a command runs.
 */
public interface IFfmpegCallback {
    void onCallback(Bundle bundle);
}
