package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/** Told when the video's size is known or changes. */
public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(EditPlayer player, int width, int height);
}
