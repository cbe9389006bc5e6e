package com.zaltatro.shortvideoapp.module.player.shareabmode;

/**
 * Constants of the share-reward prize flow.
 */
public final class ShareVipConstants {
    /** The phone number handed to the bind-phone page from the prize dialog: none known, so empty. */
    public static final String BIND_PHONE_ARG = "";

    private ShareVipConstants() {
    }
}
