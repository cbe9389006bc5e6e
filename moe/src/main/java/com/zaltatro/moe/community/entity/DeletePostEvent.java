package com.zaltatro.moe.community.entity;

/**
 * Posted on the default EventBus when a post was deleted, so that every list showing it drops it.
 */
public class DeletePostEvent {
    private final Post post;

    public DeletePostEvent(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
