package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.event;

/**
 * Switches the multi-show preview between a fixed-ratio frame (fixSize) and a free one.
 */
public class FixSizeEvent {
    public boolean fixSize;

    public FixSizeEvent(boolean fixSize) {
        this.fixSize = fixSize;
    }
}
