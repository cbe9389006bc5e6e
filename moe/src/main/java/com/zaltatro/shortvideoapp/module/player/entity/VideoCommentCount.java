/*
 * Pairs a video id with its comment count, both set by the constructor.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

/**
 * 视频ID及其评论数量
 */

public class VideoCommentCount {

    public String videoId;
    public int commentCount;

    public VideoCommentCount(String videoId, int commentCount){
        this.videoId = videoId;
        this.commentCount = commentCount;
    }
}
