/*
 * Software counterpart of the hardware wrapper with the same message flow: create, start, encode
 * and stop post to a HandlerThread whose EncoderHandler does all GL work. The EGL window surface
 * here wraps a Surface over a private SurfaceTexture, not a codec input. Frames are drawn into an
 * offscreen framebuffer of the output size, which NativeSoftVideoEncoder reads back with
 * glReadPixels on the same thread. Frames reuse HardVideoEncoderWrapper.DataInfo, and stop drains
 * the native encoder before releasing GL objects, surfaces and the thread.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.IEncoderListener;
import com.zaltatro.shortvideo.media.record.gles.EglCore;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;
import com.zaltatro.shortvideo.media.record.gles.WindowSurface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * group avc software encode
 */
public class SoftVideoEncoderWrapper implements IVideoEncoder {
    private final String TAG = SoftVideoEncoderWrapper.class.getSimpleName();
    public static final int MSG_EGL_CREATE = 0;
    public static final int MSG_VIDEO_ENCODE = 1;
    public static final int MSG_STOP_ENCODE = 2;
    private NativeSoftVideoEncoder mEncoder = null;
    private EncoderHandler mHandler;
    private IEncoderListener mEncoderListener;
    private EglCore mEglCore;
    private WindowSurface mInputWindowSurface;
    private FullFrameRect mFullScreen;
    private AtomicBoolean mGlReady = new AtomicBoolean(false);
    private long mLastEncoderTimestamp = -1;
    /**
     * Taken from the same format as the native encoder, so the framebuffer, viewport and
     * glReadPixels size all agree.
     */
    int mWidth, mHeight;
    /**
     * One-element arrays filled by OpenGlUtils.createFrameBuffer with the framebuffer and its
     * texture names.
     */
    int[] frameBuffer, frameBufferTexture;
    private Surface mSurface;
    /**
     * Exists only to back mSurface so a window surface can be made current. In this flow, encoded
     * pixels come from frameBuffer, not from this surface.
     */
    private SurfaceTexture mSurfaceTexture;
    private int mSurfaceTextureId = 0;

    public SoftVideoEncoderWrapper(VideoStreamFormat format, IEncoderDataCallback callback,
                                   IEncoderListener listener) {
        mEncoderListener = listener;
        mEncoder = new NativeSoftVideoEncoder();
        mEncoder.setEncoderDataCallback(callback);
        mWidth = format.width;
        mHeight = format.height;
        try {
            // On failure, mEncoder is nulled and error 5 is reported. encode() checks the null
            // encoder before touching mHandler, which may also be null.
            mEncoder.initialized(format);
            HandlerThread videoEncoderThread = new HandlerThread("videoEncoder");
            videoEncoderThread.start();
            mHandler = new EncoderHandler(this, videoEncoderThread.getLooper());
        } catch (Exception e) {
            mEncoder.release();
            mEncoder = null;
            if (null != mEncoderListener) {
                mEncoderListener.onError(5);
            }
            SVLog.e(TAG, "failed create video encoder!");
        }
    }

    @Override
    public long getFormatInfo(byte[] sps, byte[] pps) {
        // Returns 0 once the encoder has been released or failed to initialize.
        return mEncoder != null ? mEncoder.getFormatInfo(sps, pps) : 0;
    }


    /**
     * 编码初始化
     *
     * @param eglContext GL Context
     */
    @Override
    public synchronized void create(EGLContext eglContext) {
        SVLog.d(TAG, "Encoder: startRecording()");
        // Skipped once GL is ready; earlier pending creates are replaced so only the latest
        // context is bound.
        if (!isReady() && mHandler != null) {
            mHandler.removeMessages(MSG_EGL_CREATE);
            mHandler.obtainMessage(MSG_EGL_CREATE, eglContext).sendToTarget();
        }
    }

    @Override
    public synchronized void start() {
        if (mEncoder != null) {
            mEncoder.start();
        }
    }

    /**
     * Queues a texture frame to be encoded to H264.
     *
     * @param mTextureID      texture holding the frame
     * @param textureMatrix   texture transform matrix
     * @param pts             pts time
     * @param mProtocolFooter extra bytes attached to the frame
     */
    @Override
    public synchronized void encode(final int mTextureID, final float[] textureMatrix, final long pts, final byte[]
            mProtocolFooter) {
        // Same admission rules as the hardware wrapper: a nonzero, strictly increasing timestamp,
        // a matrix, and a live encoder.
        if (pts == 0 || textureMatrix == null ||
                pts <= mLastEncoderTimestamp || mEncoder == null) {
            SVLog.e(TAG, "can't encode video data!");
            return;
        }
        // Keeps at most one frame queued; an unprocessed older frame is dropped in favor of this
        // one.
        if (mHandler.hasMessages(MSG_VIDEO_ENCODE)) {
            SVLog.e(TAG, "remove msg MSG_VIDEO_ENCODE");
            mHandler.removeMessages(MSG_VIDEO_ENCODE);
        }

        if (mEncoder.canEncode(pts)) {
            mHandler.obtainMessage(MSG_VIDEO_ENCODE, new HardVideoEncoderWrapper.DataInfo
                            (mTextureID, textureMatrix, pts, mProtocolFooter))
                    .sendToTarget();
            // Advances only for queued frames, so a frame refused by canEncode does not block a
            // later one with the same timestamp.
            mLastEncoderTimestamp = pts;
        } else {
            SVLog.i(TAG, "can not encode,timestamp:" + pts);
        }
    }

    /**
     * Flushes the encoder and releases it on the encoder thread.
     */
    @Override
    public synchronized void stop() {
        if (mHandler != null) {
            // Handled on the encoder thread after any queued frame, so that frame is encoded
            // before the flush.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_ENCODE));
        }
    }

    @Override
    public boolean isReady() {
        return mGlReady.get();
    }

    /**
     * eglSetup(), makeCurrent()
     */
    private void eglSetup(EGLContext eglContext) {
        SVLog.d(TAG, "eglSetup");
        // Runs once per EglCore on the encoder thread; creating the core from the caller's context
        // lets the caller's textures be drawn here.
        if (mEglCore == null) {
            mEglCore = new EglCore(eglContext, 1);
            if (mSurface == null) {
                int textureID = OpenGlUtils.createTexture();
                mSurfaceTextureId = textureID;
                mSurfaceTexture = new SurfaceTexture(textureID);
                mSurface = new Surface(mSurfaceTexture);
            }
            mInputWindowSurface = new WindowSurface(mEglCore, mSurface, true);
            mInputWindowSurface.makeCurrent();
            mFullScreen = new FullFrameRect(
                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D), true);
            // The framebuffer is created once at output size and reused for every frame until
            // release.
            if (frameBuffer == null) {
                frameBuffer = new int[1];
                frameBufferTexture = new int[1];
                OpenGlUtils.createFrameBuffer(mWidth, mHeight, frameBuffer, frameBufferTexture, 1);
            }
        }
    }

    /**
     * Draws the frame into the frame buffer and passes it to the software encoder.
     */
    private void handleEncodeData(HardVideoEncoderWrapper.DataInfo dataInfo) {
        // 将目标纹理关联到FrameBuffer上,并将输出结果会写入到FrameBuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // The viewport must match the framebuffer size so the whole frame lands in the region that
        // glReadPixels later reads.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // draw frame
        mFullScreen.drawFrame(dataInfo.mTextureID, dataInfo.mTransform);
        // set presentationTime
        mInputWindowSurface.setPresentationTime(dataInfo.mTimestamp);
        // 得到FrameBuffer中的数据,进行编码
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // Must run while frameBuffer[0] is bound, because the native encoder's glReadPixels reads
        // the bound framebuffer.
        mEncoder.encode(false, dataInfo.mTimestamp);
        // 解绑FrameBuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void handleStopEncoder() {
        if (mEncoder != null) {
            mEncoder.encode(true, -1);
            // Releases only when an encoder existed, so a second stop does nothing.
            releaseEncoder();
        }
    }

    /**
     * Tears down the EGL surface and context we've been using for rendering,
     * and mEncoder state.
     */
    private synchronized void releaseEncoder() {
        // Runs on the encoder thread, where the EGL context is current for the GL deletes.
        // Framebuffer, texture, window surface and program go first, then the SurfaceTexture and
        // Surface; the EglCore is released last.
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
        if (frameBuffer != null) {
            OpenGlUtils.releaseFrameBuffer(1, frameBuffer, frameBufferTexture);
            frameBuffer = null;
            frameBufferTexture = null;
        }
        if (mSurfaceTextureId != 0) {
            OpenGlUtils.deleteTexture(mSurfaceTextureId);
            mSurfaceTextureId = 0;
        }
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        if (mSurface != null) {
            mSurface.release();
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        if (mHandler != null) {
            // Clears queued frames so none run after release, then ends the encoder thread.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
        }
        mGlReady.set(false);
    }

    /**
     * Handler class for receiving events on video  encoder thread.
     */
    private static class EncoderHandler extends Handler {
        private WeakReference<SoftVideoEncoderWrapper> mWeakReferencel;

        public EncoderHandler(SoftVideoEncoderWrapper encoder, Looper looper) {
            super(looper);
            mWeakReferencel = new WeakReference<>(encoder);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            Object obj = inputMessage.obj;
            // The weak reference lets the wrapper be collected; if it is gone, the queue is
            // cleared and the thread quits.
            SoftVideoEncoderWrapper encoder = mWeakReferencel.get();
            if (encoder == null) {
                removeCallbacksAndMessages(null);
                getLooper().quit();
            } else {
                switch (what) {
                    case MSG_EGL_CREATE:
                        // Binds once; mGlReady is set only after setup so isReady() reflects a
                        // current surface.
                        if (!encoder.isReady()) {
                            encoder.eglSetup((EGLContext) obj);
                            encoder.mGlReady.set(true);
                            removeMessages(MSG_EGL_CREATE);
                        }
                        break;
                    case MSG_VIDEO_ENCODE:
                        encoder.handleEncodeData((HardVideoEncoderWrapper.DataInfo) obj);
                        break;
                    case MSG_STOP_ENCODE:
                        // Drains and then releases, all on this thread.
                        encoder.handleStopEncoder();
                        break;
                }
            }
        }
    }
}
