/*
 * Share dialog for posts: after the base click handling starts the share and closes the dialog, it
 * runs a subclass hook. When the shared content is a Post, it asks PostActionLogic to update that
 * post's status.
 */
package com.zaltatro.common.share.ui;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.common.share.model.ShareItemEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.logic.PostActionLogic;

public abstract class PostShareDialog extends AbsShareDialog {
    public PostShareDialog(@NonNull Activity mActivity, ShareContent iShare) {
        super(mActivity, iShare);
    }

    @Override
    public void onShareClick(ShareItemEntity shareItemEntity) {
        super.onShareClick(shareItemEntity);
        onShareTypeSelected(shareItemEntity.getType());
        // Runs for every tapped target, including copy-link and unmatched codes, before any
        // platform result is known.
        sharePostToFeed(shareItemEntity.getType());
        trackShare(shareItemEntity.getType());
    }


    @Override
    public void onComplete(int shareType, CompleteMsg completeMsg) {
        super.onComplete(shareType, completeMsg);
    }

    /**
     * Empty hook for subclasses, called after the share has started.
     */
    public void onShareTypeSelected(int shareType) {
    }

    private void trackShare(int shareType) {

    }

    public void sharePostToFeed(int shareType) {
        if (this.shareData != null && this.shareData instanceof Post) {
            Post song = (Post) this.shareData;
            PostActionLogic.getInstance().updatePostStatus(song, logTag);
        }
    }
}
