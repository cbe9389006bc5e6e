package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/** Told of an event (what) with its detail, such as the next source starting. */
public interface OnInfoListener {
    boolean onInfo(EditPlayer player, int what, int extra);
}
