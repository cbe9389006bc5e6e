package com.zaltatro.svplayer;

/** A decoder output buffer as the native player sees it: its index, time, flags and size. */
public class SVFrameInfo {
    public int index = -1;
    public long pts;
    public int flag;
    public int size;
}
