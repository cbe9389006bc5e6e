/*
 * Supplies the strategies EglHelperFactory.create takes: one interface each for choosing a config,
 * for making and destroying a context, and for making and destroying a window surface, with a
 * default implementation of each. The config chooser and the context factory take the client
 * version separately, so a caller that wants GLES 3 passes 3 to both.
 */
package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/** The parts an EGL helper is built from: how it picks a config, makes a context and a window surface. */
public class GLBuilder {
    /** EGL_RECORDABLE_ANDROID: a config a video encoder's surface accepts. */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * The config it returns is used for the context and for every surface the helper makes.
     */
    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGLDisplay display);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shareContext);

        void destroyContext(EGLDisplay display, EGLContext context);
    }

    public interface EGLWindowSurfaceFactory {
        EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGLDisplay display, EGLSurface surface);
    }

    /** RGBA8888, with a 16-bit depth buffer when asked, for GLES 2 or 3, recordable. */
    public static class SimpleEGLConfigChooser implements EGLConfigChooser {
        private final boolean withDepthBuffer;
        private final int clientVersion;

        public SimpleEGLConfigChooser(boolean withDepthBuffer, int clientVersion) {
            this.withDepthBuffer = withDepthBuffer;
            this.clientVersion = clientVersion;
        }

        @Override
        public EGLConfig chooseConfig(EGLDisplay display) {
            // Versions 3 and up ask for a GLES 3 config and anything lower for GLES 2, so
            // clientVersion 1 still asks for GLES 2.
            int renderable = clientVersion >= 3 ? 0x40 /* EGL_OPENGL_ES3_BIT_KHR */ : EGL14.EGL_OPENGL_ES2_BIT;
            // A depth size of 0 asks for no depth buffer; the recordable flag lets the same config
            // back an encoder's input surface.
            int[] attributes = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0,
                    EGL14.EGL_RENDERABLE_TYPE, renderable,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Only one config is asked for, the first that EGL ranks; a count of 0 means none
            // matched and throws, so this never returns null.
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
                throw new IllegalStateException("no EGL config for GLES " + clientVersion);
            }
            return configs[0];
        }
    }

    public static class DefaultContextFactory implements EGLContextFactory {
        private final int clientVersion;

        public DefaultContextFactory(int clientVersion) {
            this.clientVersion = clientVersion;
        }

        @Override
        public EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shareContext) {
            // The client version goes to EGL_CONTEXT_CLIENT_VERSION as given; a shareContext of
            // EGL_NO_CONTEXT makes an unshared context.
            int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE};
            // A failed creation returns EGL_NO_CONTEXT, which EglHelper.start checks and throws
            // on.
            return EGL14.eglCreateContext(display, config, shareContext, attributes, 0);
        }

        @Override
        public void destroyContext(EGLDisplay display, EGLContext context) {
            EGL14.eglDestroyContext(display, context);
        }
    }

    public static class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
        @Override
        public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
            // nativeWindow is a Surface or SurfaceTexture, passed with an empty attribute list.
            return EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL14.EGL_NONE}, 0);
        }

        @Override
        public void destroySurface(EGLDisplay display, EGLSurface surface) {
            EGL14.eglDestroySurface(display, surface);
        }
    }
}
