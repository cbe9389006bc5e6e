package com.zaltatro.fanxing.shortvideo.event;

/**
 * Event carrying a state value; this class places no range on it.
 */
public class ZmAuthEvent {
    public int state;
    /** A page command (the JSON the browser's page bridge reads) to run in the open browser; none when null. */
    public String message;

    public ZmAuthEvent(int state){
        this.state = state;
    }
}
