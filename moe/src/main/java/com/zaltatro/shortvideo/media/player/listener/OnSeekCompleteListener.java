package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/** Told when a seek has finished. */
public interface OnSeekCompleteListener {
    void onSeekComplete(EditPlayer player);
}
