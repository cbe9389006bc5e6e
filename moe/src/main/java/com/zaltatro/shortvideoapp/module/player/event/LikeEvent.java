/*
 * Event carrying a like flag and the dynamicsId it applies to, as public fields.
 */
package com.zaltatro.shortvideoapp.module.player.event;

public class LikeEvent {

    public boolean like;

    public String dynamicsId;

    public LikeEvent(boolean like, String dynamicsId) {
        this.like = like;
        this.dynamicsId = dynamicsId;
    }
}
