package com.zaltatro.svplayer.media.gles.core;

/** The player's EGL helper: the media module's, giving the player's context holder. */
public interface IEglHelper extends com.zaltatro.shortvideo.media.gles.core.IEglHelper {
    @Override
    EglContextWrapper start(com.zaltatro.shortvideo.media.gles.core.EglContextWrapper shareContext);
}
