package com.zaltatro.fanxing.focus.event;

/** A follow red-dot tag was added or removed; views showing that tag redraw their dot. */
public class FocusChangedEvent {

    public final String tag;

    public FocusChangedEvent(String tag) {
        this.tag = tag;
    }
}
