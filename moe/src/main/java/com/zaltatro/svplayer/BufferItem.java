package com.zaltatro.svplayer;

/** A decoded audio buffer the native player queues for AudioPlayback, with its time. */
public class BufferItem {
    public byte[] buffer;
    public long presentationTimeUs;
}
