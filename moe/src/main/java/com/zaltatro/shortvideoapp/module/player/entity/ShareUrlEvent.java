/*
 * Extends VideoIdEntity with a share URL; ImageShareMenuItem posts it on EventBus.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

public class ShareUrlEvent extends VideoIdEntity {

    public String shareUrl;

    public ShareUrlEvent(String videoId, String shareUrl) {
        super(videoId);
        this.shareUrl = shareUrl;
    }
}
