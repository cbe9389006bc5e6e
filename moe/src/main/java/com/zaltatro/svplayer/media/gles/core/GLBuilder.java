package com.zaltatro.svplayer.media.gles.core;

/** The player's EGL parts: the media module's config chooser, context and window surface factories. */
public class GLBuilder extends com.zaltatro.shortvideo.media.gles.core.GLBuilder {
}
