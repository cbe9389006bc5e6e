/*
 * Pairs a list position with its video info, its host and a flag for whether a player is bound.
 */
package com.zaltatro.shortvideoapp.module.listplay;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

public class PlayItem {
    public boolean viewInflated;
    public OpusInfo opusInfo;
    public int index;
    public VideoHost host;

    /**
     * Needs an equal index and a non-null, equal opusInfo; items lacking info equal only
     * themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof PlayItem) {
            PlayItem another = (PlayItem) o;
            return index == another.index
                    && opusInfo != null
                    && opusInfo.equals(another.opusInfo);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return opusInfo != null ? opusInfo.hashCode() : super.hashCode();
    }
}
