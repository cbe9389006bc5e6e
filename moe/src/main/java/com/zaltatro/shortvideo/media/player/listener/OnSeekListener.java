package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/** Told when a seek starts. */
public interface OnSeekListener {
    void onSeek(EditPlayer player);
}
