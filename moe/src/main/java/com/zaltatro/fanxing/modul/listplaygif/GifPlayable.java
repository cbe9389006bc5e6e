package com.zaltatro.fanxing.modul.listplaygif;

/** A list item whose animated picture can be started and stopped as it scrolls in and out. */
public interface GifPlayable {
    void start();

    void stop();
}
