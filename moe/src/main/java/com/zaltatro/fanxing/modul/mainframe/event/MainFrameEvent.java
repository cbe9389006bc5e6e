package com.zaltatro.fanxing.modul.mainframe.event;

/**
 * Asks the main frame to act on a tab (index; -1 when the event only tells that the user
 * changed, as after a logout).
 */
public class MainFrameEvent {
    public int index;

    public MainFrameEvent(int index) {
        this.index = index;
    }
}
