/*
 * Event wrapping a single post, set at construction and read back by getPost.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.community.entity.Post;

public class PostHolder {
    private Post post;

    public Post getPost(){
        return post;
    }

    public PostHolder(Post post){
        this.post = post;
    }
}
