package com.zaltatro.shortvideo.media.record;

/** What a recording is made with: its file, size, encoder settings and the accompaniment. */
public class VideoRecordParam {
    public String destPath;
    public int videoWidth;
    public int videoHeight;
    public int v_fps;
    public int v_bit_rate;
    public int gopSize;
    public boolean useHardwareEncoder;
    /** Whether the microphone is recorded. */
    public boolean r_record_audio;
    /** The accompaniment played while recording, or "" for none. */
    public String accompany;
    public long startMs;
    /** Countdown before recording starts (ms). */
    public int delayTime;
    public boolean isCostarRecAudioMute;
}
