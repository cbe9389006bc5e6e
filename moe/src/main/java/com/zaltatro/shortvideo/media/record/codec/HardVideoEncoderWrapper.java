/*
 * Runs a surface-input video encoder core so that frames drawn on the caller's GL thread are
 * encoded on a dedicated HandlerThread. create(), start(), encode() and stop() are meant to be
 * called in that order. Of these, create(), encode() and stop() only post messages, and
 * EncoderHandler does the GL and codec work on the encoder thread. A create binds an EGL context
 * built from the caller's context and a window surface over the core's input surface. Each frame
 * is drawn into that surface, time-stamped, swapped and drained. Stop signals end of stream, then
 * releases everything and quits the thread. Because all messages share one queue, a create posted
 * before the first frame is bound before that frame is drawn.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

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
 * avc硬编码器
 */
public class HardVideoEncoderWrapper implements IVideoEncoder {
    public static final String TAG = HardVideoEncoderWrapper.class.getSimpleName();
    public static final int MSG_EGL_CREATE = 0;
    public static final int MSG_VIDEO_ENCODE = 1;
    public static final int MSG_STOP_ENCODE = 2;

    private VideoStreamFormat mFormat;
    private EncoderHandler mHandler;
    private VideoEncoderCore mEncoder = null;
    private EglCore mEglCore;
    private WindowSurface mInputWindowSurface;
    private FullFrameRect mFullScreen;
    private IEncoderListener mEncoderListener;
    /**
     * Set on the encoder thread once the EGL surface is bound, and cleared in releaseEncoder. It
     * is read from other threads through isReady(), hence the atomic.
     */
    private AtomicBoolean mGlReady = new AtomicBoolean(false);
    /**
     * Timestamp of the last frame actually queued. Starting at -1 lets the first positive
     * timestamp pass the strictly-increasing check in encode().
     */
    private long mLastEncoderTimestamp = -1;

    public HardVideoEncoderWrapper(VideoStreamFormat format, IEncoderDataCallback callback,
                                   IEncoderListener listener) {
        mEncoderListener = listener;
        mFormat = format;
        mEncoder = new VideoEncoderCore();
        mEncoder.setEncoderDataCallback(callback);
        // If initialization or handler creation throws, the core is released, the listener gets
        // error 20 and mHandler stays null. create(), encode() and stop() all check mHandler, so
        // they then do nothing.
        try {
            mEncoder.initialized(mFormat);
            mHandler = getEncoderHandler();
        } catch (Exception e) {
            mEncoder.release();
            if (mEncoderListener != null) {
                // 硬编码器初始化失败
                mEncoderListener.onError(20);
            }
            SVLog.e(TAG, "failed create video encoder," + e.getMessage());
        }
    }

    /**
     * @return 编码器监听器
     */
    public IEncoderListener getEncoderListener() {
        return mEncoderListener;
    }

    @Override
    public long getFormatInfo(byte[] sps, byte[] pps) {
        return mEncoder.getFormatInfo(sps, pps);
    }

    @Override
    public synchronized void create(EGLContext eglContext) {
        SVLog.d(TAG, "Encoder: startRecording()");
        // Once GL is ready this is a no-op. Any pending create is removed first, so repeated calls
        // before the encoder thread runs bind only the latest context.
        if (!isReady() && mHandler != null) {
            mHandler.removeMessages(MSG_EGL_CREATE);
            mHandler.obtainMessage(MSG_EGL_CREATE, eglContext)
                    .sendToTarget();
        }
    }

    @Override
    public synchronized void start() {
        if (mEncoder != null) {
            mEncoder.start();
        }
    }

    @Override
    public synchronized void encode(final int mTextureID, final float[] textureMatrix, final long
            timestamp, final byte[] mLyricByte) {
        // Drops zero, missing-matrix and non-increasing frames. For timestamps 1000, 1000, 900,
        // only the first is queued, because mLastEncoderTimestamp is already 1000 for the other
        // two.
        if (timestamp == 0 || textureMatrix == null ||
                timestamp <= mLastEncoderTimestamp || mEncoder == null || mHandler == null) {
            SVLog.e(TAG, "can't encode video data!");
            return;
        }
        // Keeps only the newest frame: a frame still waiting in the queue is discarded, so the
        // encoder thread never lags more than one frame behind the caller.
        if (mHandler.hasMessages(MSG_VIDEO_ENCODE)) {
            SVLog.e(TAG, "remove msg MSG_VIDEO_ENCODE");
            mHandler.removeMessages(MSG_VIDEO_ENCODE);
        }
        // The core decides whether a frame may be encoded. mLastEncoderTimestamp advances only
        // when the frame is queued, so a rejected frame does not block a later frame with the same
        // timestamp.
        if (mEncoder.canEncode(timestamp)) {
            mHandler.obtainMessage(MSG_VIDEO_ENCODE, new DataInfo(mTextureID, textureMatrix,
                            timestamp, mLyricByte))
                    .sendToTarget();
            mLastEncoderTimestamp = timestamp;
        } else {
            SVLog.i(TAG, "can not encode,timestamp:" + timestamp);
        }
    }

    @Override
    public synchronized void stop() {
        if (mHandler != null) {
            // Queued behind any pending frame, so that frame is encoded before end of stream. The
            // handler then releases everything.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_ENCODE));
        }
    }

    @Override
    public boolean isReady() {
        return mGlReady.get();
    }

    private void handleBindEncoder(EGLContext eglContext) {
        SVLog.d(TAG, "handleBindEncoder");
        // Runs on the encoder thread. The EglCore is built from the caller's context so the
        // texture IDs passed to encode() can be drawn here. Because the window surface wraps the
        // core's input surface, each swap feeds the codec. The null check makes a second bind a
        // no-op.
        if (mEglCore == null) {
            mEglCore = new EglCore(eglContext, 1);
            mInputWindowSurface = new WindowSurface(mEglCore, mEncoder.getInputSurface(), true);
            mInputWindowSurface.makeCurrent();
            mFullScreen = new FullFrameRect(
                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D), false);
        }
    }

    private void handleEncodeData(DataInfo dataInfo) {
        // The presentation time must be set before swapBuffers so the submitted frame carries it.
        // Only after the swap are the core's handleSyncFrame and a non-final drain run.
        mFullScreen.drawFrame(dataInfo.mTextureID, dataInfo.mTransform);
        mInputWindowSurface.setPresentationTime(dataInfo.mTimestamp);
        mInputWindowSurface.swapBuffers();
        mEncoder.handleSyncFrame();
        mEncoder.encode(false, dataInfo.mTimestamp);
    }

    private void handleStopEncoder() {
        if (mEncoder != null) {
            // true marks end of stream; -1 is passed because no frame time applies.
            mEncoder.encode(true, -1);
        }
    }

    /**
     * Tears down the EGL surface and context we've been using to feed the MediaCodec input
     * surface, and mEncoder state.
     */
    public synchronized void releaseEncoder() {
        // Runs on the encoder thread through the stop path, where the EGL context is current. The
        // window surface and the drawing program are released before the EglCore they were created
        // against.
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        if (mHandler != null) {
            // Drops any frames still queued after stop so they never run against released objects;
            // quitting the looper ends the encoder thread.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
        }
        mGlReady.getAndSet(false);
    }

    /**
     * Object that encapsulates the frame data to be passed on to the encoder thread
     * via the EncoderHandler.
     */
    public static class DataInfo {
        /**
         * Holds one encode() call's arguments. The matrix and byte arrays are stored by reference,
         * not copied, and are read later on the encoder thread.
         */
        public int mTextureID;
        public float[] mTransform;
        public long mTimestamp;
        public byte[] mLyricByte;

        DataInfo(int textureId, float[] matrix, long present_time, byte[] lyric) {
            mTextureID = textureId;
            mTransform = matrix;
            mTimestamp = present_time;
            mLyricByte = lyric;
        }
    }

    /**
     * @return 编码handler
     */
    private EncoderHandler getEncoderHandler() {
        // Creates the thread and its handler once; every message is handled on this thread's
        // looper.
        if (mHandler == null) {
            HandlerThread videoEncoderThread = new HandlerThread(TAG);
            videoEncoderThread.start();
            mHandler = new EncoderHandler(HardVideoEncoderWrapper.this, videoEncoderThread
                    .getLooper());
        }
        return mHandler;
    }

    /**
     * Handler class for receiving events on video  encoder thread.
     * 创建GLContext,  向GLSurface写入编码数据,设置EOS事件
     * Also, don't remove this as a  static class to prevent leaks!
     */
    private static class EncoderHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the wrapper alive. If it has been collected, the
         * handler clears its queue and quits the looper.
         */
        private WeakReference<HardVideoEncoderWrapper> mWeakReferencel;

        public EncoderHandler(HardVideoEncoderWrapper encoder, Looper looper) {
            super(looper);
            mWeakReferencel = new WeakReference<>(encoder);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message inputMessage) {
            int type = inputMessage.what;
            Object object = inputMessage.obj;
            HardVideoEncoderWrapper encoder = mWeakReferencel.get();
            if (encoder == null) {
                removeCallbacksAndMessages(null);
                getLooper().quit();
            } else {
                IEncoderListener encoderListener = encoder.getEncoderListener();
                switch (type) {
                    case MSG_EGL_CREATE: {
                        // A create queued twice is bound once. mGlReady is set only after binding,
                        // so isReady() turns true only when the surface is current.
                        if (!encoder.isReady()) {
                            encoder.handleBindEncoder((EGLContext) object);
                            encoder.mGlReady.getAndSet(true);
                            removeMessages(MSG_EGL_CREATE);
                        }
                    }
                    break;
                    case MSG_VIDEO_ENCODE: {
                        try {
                            // An IllegalStateException from the codec drops the remaining queued
                            // frames and reports error 21. The thread stays alive, so a later stop
                            // can still release.
                            encoder.handleEncodeData((DataInfo) object);
                        } catch (IllegalStateException e) {
                            removeMessages(MSG_VIDEO_ENCODE);
                            SVLog.e(TAG, " handleEncodeData error:" + e.getMessage());
                            // videoEncoder handleEncodeData 出错
                            if (encoderListener != null) {
                                encoderListener.onError(21);
                            }
                        }
                    }
                    break;
                    case MSG_STOP_ENCODE: {
                        try {
                            encoder.handleStopEncoder();
                        } catch (IllegalStateException e) {
                            SVLog.e(TAG, " handleStopEncoder error:" + e.getMessage());
                            // videoEncoder handleStopEncoder 出错
                            if (encoderListener != null) {
                                encoderListener.onError(21);
                            }
                        } finally {
                            // finally guarantees release and thread quit even when the
                            // end-of-stream drain throws.
                            encoder.releaseEncoder();
                        }
                    }
                    break;
                }
            }
        }
    }
}
