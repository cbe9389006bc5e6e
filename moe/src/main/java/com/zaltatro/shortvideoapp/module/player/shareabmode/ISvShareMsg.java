/*
 * Int codes: share_ab_mode schedules the guide, and share_action reports a guide tap.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

public @interface ISvShareMsg {

    int share_ab_mode = 1;

    int share_action = 2;
}
