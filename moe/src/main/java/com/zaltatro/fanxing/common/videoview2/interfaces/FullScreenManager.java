package com.zaltatro.fanxing.common.videoview2.interfaces;

/** Switches a player between full screen and inline; controllers register to hear of it. */
public interface FullScreenManager {

    void setFullScreen(boolean fullScreen);

    void addFullScreenListener(FullScreenListener listener);

    void removeFullScreenListener(FullScreenListener listener);

    /** A controller registered with the manager; nothing is called on it yet. */
    interface FullScreenListener {
    }
}
