/*
 * Carries an OpusInfo as an event; the no-argument constructor leaves it null.
 */
package com.zaltatro.fanxing.shortvideo.event;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

public class OpusInfoEvent {
    public OpusInfo opusInfo;

    public OpusInfoEvent(OpusInfo opusInfo){
        this.opusInfo = opusInfo;
    }

    public OpusInfoEvent(){

    }
}
