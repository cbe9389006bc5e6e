/*
 * Callback receiving player events as an event code, two int details and a float.
 */
package com.zaltatro.video.player.listener;

public interface PlayerEventListener {

    void onPlayerEvent(int event, int what, int extra, float fraction);

}
