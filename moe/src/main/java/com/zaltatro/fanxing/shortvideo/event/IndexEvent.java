/*
 * Carries one int index as an event payload, set at construction.
 */
package com.zaltatro.fanxing.shortvideo.event;

public class IndexEvent {
    public int index;

    public IndexEvent(int index){
        this.index = index;
    }
}
