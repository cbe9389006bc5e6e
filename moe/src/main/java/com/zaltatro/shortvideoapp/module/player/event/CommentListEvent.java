package com.zaltatro.shortvideoapp.module.player.event;

/**
 * Posted when a page of a video's comments has loaded. status: 1 data, 2 error, 3 nothing at all,
 * 4 nothing more; count is the number of comments the page brought.
 */
public class CommentListEvent {

    public final String videoId;
    public final int status;
    public final int page;
    public final int count;
    public final boolean hasMore;

    public CommentListEvent(String videoId, int status, int page, int count) {
        this.videoId = videoId;
        this.status = status;
        this.page = page;
        this.count = count;
        this.hasMore = count > 0;
    }
}
