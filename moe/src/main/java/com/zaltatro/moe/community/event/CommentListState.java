/*
 * Holds the state of a comment list: the comments, the first visible position and its top offset,
 * a send-comment flag and a position. getComments returns the live list, so changes made through
 * it alter this state.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.community.entity.CmyCommentEntity;

import java.util.ArrayList;

public class CommentListState {
    /**
     * Starts empty rather than null, so callers can add to it without a null check.
     */
    public ArrayList<CmyCommentEntity> comments = new ArrayList<>();
    public boolean sendComment = false;

    private int firstVisiblePosition;

    public ArrayList<CmyCommentEntity> getComments() {
        return comments;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public void setFirstVisiblePosition(int firstVisiblePosition) {
        this.firstVisiblePosition = firstVisiblePosition;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }


    public boolean isSendComment() {
        return sendComment;
    }

    public void setSendComment(boolean sendComent) {
        this.sendComment = sendComent;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int top;
    public int position;

}
