package com.zaltatro.fanxing.shortvideo.event;

/**
 * Tells the player screens that something happened to a video (status: what happened, as the
 * poster numbers it), so the one showing videoId can react.
 */
public class PlayerStatusEvent {
    public String videoId;
    public int status;

    public PlayerStatusEvent(String videoId, int status) {
        this.videoId = videoId;
        this.status = status;
    }
}
