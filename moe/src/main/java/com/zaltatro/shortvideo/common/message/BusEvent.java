/*
 * Generic bus message: what holds one of the five MSG_ codes declared here or another int, and
 * args an optional payload; both fields are public and mutable.
 */
package com.zaltatro.shortvideo.common.message;

public class BusEvent {
    public static final int MSG_START = 0x101;
    public static final int MSG_STOP =0x102;
    public static final int MSG_PAUSE = 0x103;
    public static final int MSG_RESUME = 0x104;
    public static final int MSG_RELEASE = 0x105;

    public int what;
    public Object args;

    public BusEvent(int what, Object args) {
        this.what = what;
        this.args = args;
    }
}
