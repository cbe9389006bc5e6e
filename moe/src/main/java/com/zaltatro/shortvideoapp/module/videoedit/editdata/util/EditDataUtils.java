package com.zaltatro.shortvideoapp.module.videoedit.editdata.util;

/**
 * Numbers of the editor's timeline: a transition spans half a second on each side of the cut, the
 * clips' timeline offset is at most half a second, and track volumes run from 0 to 100.
 */
public final class EditDataUtils {
    public static final float TRANSITION_HALF_WINDOW_S = 0.5f;
    public static final long TIMELINE_OFFSET_MS = 500L;

    private EditDataUtils() {
    }

    public static int clampVoiceVolume(int volume) {
        return Math.max(0, Math.min(100, volume));
    }
}
