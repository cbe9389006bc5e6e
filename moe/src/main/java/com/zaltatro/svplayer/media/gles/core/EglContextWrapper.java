package com.zaltatro.svplayer.media.gles.core;

import android.opengl.EGLContext;

/** The player's EGL context holder: the media module's. */
public class EglContextWrapper extends com.zaltatro.shortvideo.media.gles.core.EglContextWrapper {
    public static final EglContextWrapper EGL_NO_CONTEXT_WRAPPER = new EglContextWrapper(null);

    public EglContextWrapper(EGLContext eglContext) {
        super(eglContext);
    }
}
