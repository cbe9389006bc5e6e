package com.zaltatro.shortvideo.media.record.gles;

import android.opengl.EGLContext;

/** The recorder's EGL core: the media module's one. */
public class EglCore extends com.zaltatro.shortvideo.media.EglCore {
    public EglCore(EGLContext sharedContext, int flags) {
        super(sharedContext, flags);
    }
}
