package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/** Told when the first frame has been drawn. */
public interface OnRenderStartListener {
    void onRenderStart(EditPlayer player);
}
