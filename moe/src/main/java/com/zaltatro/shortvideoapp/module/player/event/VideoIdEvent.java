/*
 * Event carrying one video id string in a public field.
 */
package com.zaltatro.shortvideoapp.module.player.event;

public class VideoIdEvent {

    public String videoId;

    public VideoIdEvent(String videoId) {
        this.videoId = videoId;
    }
}
