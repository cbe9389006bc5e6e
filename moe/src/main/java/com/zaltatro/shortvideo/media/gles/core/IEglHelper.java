package com.zaltatro.shortvideo.media.gles.core;

/** One EGL context on the calling thread and the surface it draws to. */
public interface IEglHelper {
    /** Makes the context, sharing with the given one; returns it. */
    EglContextWrapper start(EglContextWrapper shareContext);

    /** A window surface on the given Surface or SurfaceTexture, made current; false when it fails. */
    boolean createSurface(Object surface);

    boolean createOffscreenSurface(int width, int height);

    boolean makeCurrent();

    void makeNoSurface();

    /** Shows what was drawn; the EGL error (EGL_SUCCESS when it worked). */
    int swap();

    void setPresentationTime(long nsecs);

    void destroySurface();

    void finish();
}
