package com.zaltatro.fanxing.shortvideo.event;

/**
 * Event carrying a state value; this class places no range on it.
 */
public class ZmAuthEvent {
    public int state;

    public ZmAuthEvent(int state){
        this.state = state;
    }
}
