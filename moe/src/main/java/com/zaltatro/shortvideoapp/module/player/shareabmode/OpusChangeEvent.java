package com.zaltatro.shortvideoapp.module.player.shareabmode;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

/**
 * Posted with a video fetched again from the server, so the player's copy takes its new details.
 */
public class OpusChangeEvent {

    public final OpusInfo opusInfo;

    public OpusChangeEvent(OpusInfo opusInfo) {
        this.opusInfo = opusInfo;
    }
}
