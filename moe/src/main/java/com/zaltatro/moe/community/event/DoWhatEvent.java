/*
 * Event carrying one integer code, set by the constructor.
 */
package com.zaltatro.moe.community.event;

public class DoWhatEvent {
    private int doWhat = 0;

    public DoWhatEvent(int doWhat) {
        this.doWhat = doWhat;
    }

}
