/*
 * Pairs a Post, which is set after construction and is null until then, with an integer tag fixed
 * at construction that tells which page raised the event.
 */
package com.zaltatro.moe.video.event;

import com.zaltatro.moe.community.entity.Post;

/**
 * 储存帖子数据及事件标记
 */

public class PostHolder {
    private Post post;
    // 用于区分哪个页面调用的
    private int eventTag;

    public PostHolder(int eventTag) {
        this.eventTag = eventTag;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public int getEventTag() {
        return eventTag;
    }
}
