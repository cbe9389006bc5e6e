package com.zaltatro.fanxing.core.common.event;

/**
 * A plain bus event: what names the kind of event, arg carries its value.
 */
public class CommonEvent {
    public final int what;
    public final int arg;

    public CommonEvent(int what, int arg) {
        this.what = what;
        this.arg = arg;
    }
}
