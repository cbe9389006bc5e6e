package com.zaltatro.shortvideoapp.module.player.event;

/**
 * Posted when a comment changes on a video: type 1 a comment was sent, 2 a reply was sent, 3 a
 * comment was deleted (then commentId names it).
 */
public class CommentSentEvent {

    public final String videoId;
    public final String commentId;
    public final int type;

    public CommentSentEvent(String videoId, int type) {
        this(videoId, null, type);
    }

    public CommentSentEvent(String videoId, String commentId, int type) {
        this.videoId = videoId;
        this.commentId = commentId;
        this.type = type;
    }
}
