/*
 * Wraps one video id string set by its constructor, without extending VideoIdEntity.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

public class VideoIdWrapper {
    public String videoId;

    public VideoIdWrapper(String videoId) {
        super();
        this.videoId = videoId;
    }
}
