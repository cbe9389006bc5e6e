/*
 * Event carrying a single int share type in a public field.
 */
package com.zaltatro.shortvideoapp.module.player.event;

public class ShareTypeEvent {

    public int shareType;

    public ShareTypeEvent(int shareType) {
        this.shareType = shareType;
    }
}
