package com.zaltatro.shortvideo.media.player.common;

/**
 * A point of the edit's timeline as the sources see it: the source it falls in and the time in
 * it (µs); inside a transition also the time in the next source, else nextPtsUs is -1.
 */
public class TransitionPts {
    public int videoIndex;
    public long currentPtsUs;
    public long nextPtsUs = -1L;

    @Override
    public String toString() {
        return "TransitionPts{videoIndex=" + videoIndex + ", currentPtsUs=" + currentPtsUs + ", nextPtsUs=" + nextPtsUs + '}';
    }
}
