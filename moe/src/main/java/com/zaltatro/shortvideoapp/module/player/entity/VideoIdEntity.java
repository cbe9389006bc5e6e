/*
 * Base holder of a video id that several entity classes extend.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

public class VideoIdEntity {
    public String videoId;

    public VideoIdEntity(String videoId) {
        super();
        this.videoId = videoId;
    }
}
