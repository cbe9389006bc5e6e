package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/** Told when the player has prepared its sources. */
public interface OnPreparedListener {
    void onPrepared(EditPlayer player);
}
