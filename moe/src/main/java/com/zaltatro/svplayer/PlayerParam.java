package com.zaltatro.svplayer;

/**
 * What a player opens: the path (a file or the local proxy's URL) and how to decode it.
 */
public class PlayerParam {
    public String path;
    public boolean useHardware;
    public boolean useExternalClock;
    public boolean playVideoOnly;
}
