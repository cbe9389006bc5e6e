package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/** Told of an error; returns whether it was handled. */
public interface OnErrorListener {
    boolean onError(EditPlayer player, int what, int extra);
}
