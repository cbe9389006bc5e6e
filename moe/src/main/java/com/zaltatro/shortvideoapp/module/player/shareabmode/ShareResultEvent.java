package com.zaltatro.shortvideoapp.module.player.shareabmode;

/**
 * Posted when a video was shared in a way that earns the share reward: which video, and the share
 * mode it was shared in (the reward dialog's result).
 */
public class ShareResultEvent {

    public final String videoId;
    public final int result;

    public ShareResultEvent(String videoId, int result) {
        this.videoId = videoId;
        this.result = result;
    }
}
