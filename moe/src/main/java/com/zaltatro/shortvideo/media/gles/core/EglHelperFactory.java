/*
 * Builds and runs one EGL14 context with its surface. create() joins a config chooser, a context
 * factory and a window surface factory into an EglHelper, which keeps one display, config, context
 * and current surface between calls. The calls go in order: start() first, which initializes the
 * display and makes the context; then createSurface or createOffscreenSurface, each of which makes
 * its new surface current; then makeCurrent, swap and setPresentationTime while drawing; and
 * finish() last, which tears everything down. Each surface call first destroys the previous
 * surface, so the helper holds at most one surface at a time.
 */
package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/** Makes the EGL helper (EGL14) from its parts. */
public class EglHelperFactory {

    /**
     * The three parts are only stored; nothing touches EGL until start().
     */
    public static IEglHelper create(GLBuilder.EGLConfigChooser configChooser, GLBuilder.EGLContextFactory contextFactory,
                                    GLBuilder.EGLWindowSurfaceFactory surfaceFactory) {
        return new EglHelper(configChooser, contextFactory, surfaceFactory);
    }

    public static class EglHelper implements IEglHelper {
        private final GLBuilder.EGLConfigChooser configChooser;
        private final GLBuilder.EGLContextFactory contextFactory;
        private final GLBuilder.EGLWindowSurfaceFactory surfaceFactory;
        private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        private EGLConfig config;
        private EGLContext context = EGL14.EGL_NO_CONTEXT;
        private EGLSurface surface = EGL14.EGL_NO_SURFACE;
        /**
         * Records how the current surface was made, so destroySurface hands a window surface back
         * to the factory that made it and a pbuffer straight to eglDestroySurface.
         */
        private boolean windowSurface;

        public EglHelper(GLBuilder.EGLConfigChooser configChooser, GLBuilder.EGLContextFactory contextFactory,
                  GLBuilder.EGLWindowSurfaceFactory surfaceFactory) {
            this.configChooser = configChooser;
            this.contextFactory = contextFactory;
            this.surfaceFactory = surfaceFactory;
        }

        @Override
        public EglContextWrapper start(EglContextWrapper shareContext) {
            // The EGL version lands in version[0] and version[1] and is not used further. A
            // display that can't be got or initialized throws, so a failed start returns no
            // wrapper.
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                throw new IllegalStateException("eglInitialize failed");
            }
            config = configChooser.chooseConfig(display);
            // shareContext must not be null; EGL_NO_CONTEXT_WRAPPER yields EGL_NO_CONTEXT, meaning
            // no sharing. The returned wrapper can be passed to another helper's start so the two
            // contexts share GL objects.
            context = contextFactory.createContext(display, config, shareContext.getEglContext());
            if (context == null || context == EGL14.EGL_NO_CONTEXT) {
                throw new IllegalStateException("eglCreateContext failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
            return new EglContextWrapper(context);
        }

        @Override
        public boolean createSurface(Object nativeWindow) {
            // Destroying first also unbinds the context, so the new surface has to be made current
            // again, which the return does.
            destroySurface();
            surface = surfaceFactory.createWindowSurface(display, config, nativeWindow);
            windowSurface = true;
            // makeCurrent runs only when a surface was made; false means creation or binding
            // failed.
            return surface != null && surface != EGL14.EGL_NO_SURFACE && makeCurrent();
        }

        @Override
        public boolean createOffscreenSurface(int width, int height) {
            destroySurface();
            // A pbuffer of width x height pixels in the same config, for drawing with no window;
            // 720 and 1280 give an off-screen 720 by 1280 surface.
            surface = EGL14.eglCreatePbufferSurface(display, config,
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            windowSurface = false;
            return surface != null && surface != EGL14.EGL_NO_SURFACE && makeCurrent();
        }

        @Override
        public boolean makeCurrent() {
            // The same surface is used for drawing and reading.
            return EGL14.eglMakeCurrent(display, surface, surface, context);
        }

        @Override
        public void makeNoSurface() {
            // Unbinds the surface but leaves the context current on this thread.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
        }

        @Override
        public int swap() {
            // Any failure reports the code eglGetError gives right after the failed swap.
            return EGL14.eglSwapBuffers(display, surface) ? EGL14.EGL_SUCCESS : EGL14.eglGetError();
        }

        @Override
        public void setPresentationTime(long nsecs) {
            // The time in nanoseconds is attached to the frame of the next swap, which an
            // encoder's input surface takes as that frame's presentation time.
            EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
        }

        @Override
        public void destroySurface() {
            if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
                // Everything is unbound first, since EGL does not free a surface at once while it
                // is current on the thread.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                if (windowSurface) {
                    surfaceFactory.destroySurface(display, surface);
                } else {
                    EGL14.eglDestroySurface(display, surface);
                }
            }
            // Reset even when nothing was destroyed, so a second call finds EGL_NO_SURFACE and
            // does nothing.
            surface = EGL14.EGL_NO_SURFACE;
        }

        @Override
        public void finish() {
            // Only a started helper tears down; finish before start, or a second finish, only
            // resets the fields.
            if (display != EGL14.EGL_NO_DISPLAY) {
                destroySurface();
                if (context != EGL14.EGL_NO_CONTEXT) {
                    contextFactory.destroyContext(display, context);
                }
                // Releases this thread's EGL state before the display is terminated.
                EGL14.eglReleaseThread();
                EGL14.eglTerminate(display);
            }
            display = EGL14.EGL_NO_DISPLAY;
            context = EGL14.EGL_NO_CONTEXT;
        }
    }
}
