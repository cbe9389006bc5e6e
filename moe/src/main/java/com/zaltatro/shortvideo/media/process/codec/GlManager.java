package com.zaltatro.shortvideo.media.process.codec;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.gles.EglCore;

/**
 * A thread with its own GL context: the tasks posted to it run in order, with the context current
 * on a small offscreen surface (so textures can be made before any encoder surface exists).
 * quit() lets the tasks already posted finish, then frees the context and ends the thread.
 */
public class GlManager {
    private static final String TAG = "GlManager";

    private final HandlerThread mThread;
    private final Handler mHandler;
    private EglCore mEglCore;
    private EGLSurface mOffscreenSurface;

    public GlManager() {
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
                mOffscreenSurface = mEglCore.createOffscreenSurface(1, 1);
                mEglCore.makeCurrent(mOffscreenSurface);
            }
        });
    }

    public void post(Runnable task) {
        mHandler.post(task);
    }

    /** The thread's context; read on the GL thread only. */
    public EglCore getEglCore() {
        return mEglCore;
    }

    /** Makes the offscreen surface current again, after an encoder surface went away. */
    public void makeOffscreenCurrent() {
        mEglCore.makeCurrent(mOffscreenSurface);
    }

    public void quit() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEglCore != null) {
                    mEglCore.makeNothingCurrent();
                    mEglCore.releaseSurface(mOffscreenSurface);
                    mEglCore.release();
                    mEglCore = null;
                }
                SVLog.i(TAG, "gl thread quit");
            }
        });
        mThread.quitSafely();
    }
}
