/*
 * Pairs a key string with a display flag, both public and mutable.
 */
package com.zaltatro.fanxing.shortvideo.entity;

public class KeyDisplayInfo {

    public KeyDisplayInfo(String key, boolean display) {
        this.currentKey = key;
        this.display = display;
    }
    public String currentKey;
    public boolean display;
}
