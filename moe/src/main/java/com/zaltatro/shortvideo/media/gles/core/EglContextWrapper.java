package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLContext;

/** An EGL context to share with, or none (EGL_NO_CONTEXT_WRAPPER). */
public class EglContextWrapper {
    public static final EglContextWrapper EGL_NO_CONTEXT_WRAPPER = new EglContextWrapper(null);

    private final EGLContext eglContext;

    public EglContextWrapper(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    /** The context, or EGL_NO_CONTEXT for none. */
    public EGLContext getEglContext() {
        return eglContext == null ? EGL14.EGL_NO_CONTEXT : eglContext;
    }
}
