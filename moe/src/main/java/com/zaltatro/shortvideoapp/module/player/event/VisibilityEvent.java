/*
 * Event pairing a visibility flag with the OpusInfo it refers to, both exposed as public mutable
 * fields.
 */
package com.zaltatro.shortvideoapp.module.player.event;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

public class VisibilityEvent {

    public boolean visible;

    public OpusInfo opusInfo;

    public VisibilityEvent(boolean visible, OpusInfo opusInfo) {
        this.visible = visible;
        this.opusInfo = opusInfo;
    }
}
