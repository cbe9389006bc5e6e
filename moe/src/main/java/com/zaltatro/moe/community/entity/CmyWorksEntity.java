/*
 * Plain pair of a Post and a Post.RecordBean kept side by side; nothing here checks that the
 * record belongs to that post.
 */
package com.zaltatro.moe.community.entity;

public class CmyWorksEntity {

    private Post post;

    private Post.RecordBean recordBean;

    public Post.RecordBean getRecordBean() {
        return recordBean;
    }

    public void setRecordBean(Post.RecordBean recordBean) {
        this.recordBean = recordBean;
    }


    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

}
