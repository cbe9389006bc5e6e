package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/** Told when playback reaches the end. */
public interface OnCompletionListener {
    void onCompletion(EditPlayer player);
}
