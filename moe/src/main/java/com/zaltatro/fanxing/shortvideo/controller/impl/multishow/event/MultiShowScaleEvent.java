package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.event;

/**
 * Posted when the multi-show recorder's preview is enlarged (scaled) or brought back.
 */
public class MultiShowScaleEvent {
    public boolean scaled;

    public MultiShowScaleEvent(boolean scaled) {
        this.scaled = scaled;
    }
}
