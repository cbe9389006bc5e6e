/*
 * Builds an EGL helper from three GL parts and makes its start method hand back this package's
 * context wrapper.
 */
package com.zaltatro.svplayer.media.gles.core;

/** Makes the player's EGL helper on the media module's. */
public class EglHelperFactory {

    public static IEglHelper create(GLBuilder.EGLConfigChooser configChooser, GLBuilder.EGLContextFactory contextFactory,
                                    GLBuilder.EGLWindowSurfaceFactory surfaceFactory) {
        return new Helper(configChooser, contextFactory, surfaceFactory);
    }

    private static class Helper extends com.zaltatro.shortvideo.media.gles.core.EglHelperFactory.EglHelper implements IEglHelper {
        Helper(GLBuilder.EGLConfigChooser configChooser, GLBuilder.EGLContextFactory contextFactory,
               GLBuilder.EGLWindowSurfaceFactory surfaceFactory) {
            super(configChooser, contextFactory, surfaceFactory);
        }

        @Override
        public EglContextWrapper start(com.zaltatro.shortvideo.media.gles.core.EglContextWrapper shareContext) {
            // Takes the EGL context the base helper started and wraps it again in this package's
            // EglContextWrapper type, so callers of IEglHelper.start get that type back.
            return new EglContextWrapper(super.start(shareContext).getEglContext());
        }
    }
}
