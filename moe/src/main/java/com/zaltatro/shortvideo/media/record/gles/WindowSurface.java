package com.zaltatro.shortvideo.media.record.gles;

import android.opengl.EGLSurface;
import android.view.Surface;

/** A window surface of an EglCore on a Surface (an encoder's input, a view's). */
public class WindowSurface {
    private EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    /** Frees the EGL surface, and the Surface too when it was given to be released. */
    public void release() {
        if (eglCore != null) {
            eglCore.releaseSurface(eglSurface);
        }
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
        eglCore = null;
    }
}
