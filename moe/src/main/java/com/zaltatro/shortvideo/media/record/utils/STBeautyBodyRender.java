/*
 * Runs body-beauty processing on camera frames in two stages that share one renderer instance.
 * update() copies each scaled preview frame into a locked buffer and signals a worker thread,
 * where body detection runs and a throttled body-count callback fires. onDrawToTexture() runs on
 * the GL thread and hands the input texture to the wrapper for reshaping, returning either the
 * reshaped texture or the untouched input. onResume/onPause/onDestroy must bracket this work:
 * pause drops the frame buffer and frees GL state on the GL thread, resume recreates the beauty
 * instance, and destroy releases the detector on the worker thread.
 */
package com.zaltatro.shortvideo.media.record.utils;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.CameraPreviewCallback;
import com.zaltatro.shortvideo.media.record.STBeautyBodyCallback;
import com.sensetime.stmobile.model.STHumanAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as an Observer so that preview-frame notifications arrive through update();
 * setPreviewCallback and setImageSize must be called before frames arrive, because update() and
 * the worker both use the callback and the sized buffer.
 */
public class STBeautyBodyRender implements Observer {

    private static final int MESSAGE_PROCESS_IMAGE = 100;
    private String TAG = STBeautyBodyRender.class.getSimpleName();
    private int mOrientation = 0;
    private int mCameraID = 0;
    private Context mContext;
    private STMobileSDKWrapper mWrapper;
    private int[] mBeautifyTextureId;
    private int[] mTextureOutId;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Guards mImageData between the thread calling update() and the worker thread that reads the
     * frame for detection.
     */
    private Object mImageDataLock = new Object();
    /**
     * RGBA-sized copy of the latest scaled frame; null means no frame should be processed, either
     * before setImageSize or after onPause.
     */
    private byte[] mImageData;
    private boolean mShowOriginal = false;
    private boolean mNeedBodyBeautify = true;
    private long mStartTime;
    private HandlerThread mHandlerThread;
    private Handler mProcessHandler;
    /**
     * Becomes true only after the worker thread has created the detection handle; until then,
     * frames and draws are passed through untouched.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean(false);
    private AtomicBoolean mIsPaused = new AtomicBoolean(false);
    private CameraPreviewCallback mPreviewCallback;
    private GLSurfaceView mGlSurfaceView;
    private FloatBuffer mTextureBuffer;
    private STBeautyBodyCallback mBeautyBodyCallback;
    /**
     * Timestamp of the last body-count callback; it limits callbacks to one every 500 ms.
     */
    private long mLastBeautyBodyCountChangedTime = 0;

    public STBeautyBodyRender(Context context, GLSurfaceView glSurfaceView) {
        mGlSurfaceView = glSurfaceView;
        mContext = context;
        // Direct buffer in native byte order, four bytes per float, so GL can read the texture
        // coordinates.
        mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                                   .order(ByteOrder.nativeOrder())
                                   .asFloatBuffer();
        mTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        mWrapper = STMobileSDKWrapper.newInstance();
        initHumanAction();
    }

    private void initHumanAction() {
        mHandlerThread = new HandlerThread("ProcessImageThread");
        mHandlerThread.start();
        mProcessHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The handler re-checks mImageData inside the lock because onPause can null it
                // between this check and the copy.
                if (msg.what == MESSAGE_PROCESS_IMAGE && mInitialized.get() && !mIsPaused.get() && mImageData != null) {
                    synchronized (mImageDataLock) {
                        byte[] imageData = mImageData;
                        if (imageData != null) {
                            mWrapper.processImageData(imageData, getHumanActionOrientation(), mImageWidth,
                                    mImageHeight, mPreviewCallback.isMirror());
                        }
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    long timeDiff = currentTimeMillis - mLastBeautyBodyCountChangedTime;
                    // Throttle: if a callback fired 200 ms ago, this frame is skipped. The
                    // timestamp advances even when the wrapper returns a null action.
                    if (mBeautyBodyCallback != null && timeDiff >= 500) {
                        STHumanAction humanAction = mWrapper.getHumanAction();
                        if (humanAction != null) {
                            mBeautyBodyCallback.onBodyCountChange(humanAction.bodyCount);
                        }
                        mLastBeautyBodyCountChangedTime = currentTimeMillis;
                    }
                }
            }
        };
        // Detector creation is posted to the worker thread so it runs before any queued frame
        // message on the same looper, and mInitialized is set only after it completes.
        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mInitialized.get()) {
                    mWrapper.createHumanAction(mContext);
                    mInitialized.getAndSet(true);
                }
            }
        });
    }

    public void onSurfaceCreated(GL10 unused, EGLConfig config, int orientation) {
        SVLog.i(TAG, "onSurfaceCreated");
        if (!mIsPaused.get()) {
            this.mOrientation = orientation;
        }
    }

    public void onSurfaceChanged(GL10 unused, int width, int height) {
        SVLog.i(TAG, "onSurfaceChanged");
        if (!mIsPaused.get()) {
            mStartTime = System.currentTimeMillis();
        }
    }

    public void setCameraOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    private void setCameraID(int cameraID) {
        if (mCameraID != cameraID) {
            mCameraID = cameraID;
        }
    }

    public void setShowOriginal(boolean showOriginal) {
        this.mShowOriginal = showOriginal;
    }

    public void setImageSize(int width, int height) {
        // Width and height are stored swapped. For example, setImageSize(1280, 720) gives
        // mImageWidth 720 and mImageHeight 1280, and a buffer of 720*1280*4 bytes.
        this.mImageWidth = height;
        this.mImageHeight = width;
        synchronized (mImageDataLock) {
            mImageData = new byte[mImageWidth * mImageHeight * 4];
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The lock-free check skips work while paused. Inside the lock, arraycopy throws if the
        // scaled frame is larger than the buffer sized by setImageSize.
        if (mImageData != null) {
            synchronized (mImageDataLock) {
                byte[] scaleData = mPreviewCallback.getScaleData();
                if (mImageData == null) {
                    return;
                }
                System.arraycopy(scaleData, 0, mImageData, 0, scaleData.length);
            }
            // Dropping any pending message before sending a new one coalesces frames, so a slow
            // detector processes only the most recent frame rather than a backlog.
            mProcessHandler.removeMessages(MESSAGE_PROCESS_IMAGE);
            mProcessHandler.sendEmptyMessage(MESSAGE_PROCESS_IMAGE);
        }
    }

    public int onDrawToTexture(int textureIn, int surfaceWidth, int surfaceHeight, byte[] buf,
            int cameraID, boolean mirror) {
        // Returning the input texture lets the caller keep drawing the raw camera image while
        // paused or before the detector exists.
        if (mIsPaused.get() || !mInitialized.get()) {
            return textureIn;
        }
        setCameraID(cameraID);
        mStartTime = System.currentTimeMillis();
        // Textures are created lazily at the current image size. After onPause deletes them and
        // nulls the arrays, the next draw recreates them.
        if (mBeautifyTextureId == null) {
            mBeautifyTextureId = new int[1];
            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);
        }

        if (mTextureOutId == null) {
            mTextureOutId = new int[1];
            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mTextureOutId, GLES20.GL_TEXTURE_2D);
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        int result = textureIn;
        // The reshaped texture replaces the input only when the wrapper returns 0. The wrapper
        // returns -1 when no beauty parameter is non-zero, so the original texture is passed on.
        if (!mShowOriginal && mNeedBodyBeautify) {
            int orientation = getCurrentOrientation();
            long start = System.currentTimeMillis();
            int processTextureResult = mWrapper.processTexture(result,// 原始纹理id
                    mBeautifyTextureId[0],// 目标纹理id
                    mImageWidth, mImageHeight,// 原始图片的尺寸
                    orientation);//手机方向
            if (processTextureResult == 0) {
                result = mBeautifyTextureId[0];//更改纹理id输出给下个方法，以此绘制特效
            }
            long end = System.currentTimeMillis();
        }
        GLES20.glFlush();
        return result;
    }

    public void onResume() {
        SVLog.i(TAG, "resume");
        this.mWrapper.initBeauty();
        mIsPaused.getAndSet(false);
    }

    public void onPause() {
        SVLog.i(TAG, "onPause");
        mIsPaused.getAndSet(true);
        // Nulling the frame makes update() and the worker skip frames until setImageSize allocates
        // a new buffer.
        mImageData = null;
        if (mInitialized.get() && mGlSurfaceView != null) {
            // Texture deletion and wrapper reset are queued onto the GL thread because GL calls
            // must run on the thread that owns the context.
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mWrapper.reset();
                    deleteTextures();
                }
            });
        }
    }

    public void onDestroy() {
        // Queued frames are discarded first, so the destroy runnable is the next task on the
        // worker thread.
        mProcessHandler.removeCallbacksAndMessages(null);
        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInitialized.getAndSet(false)) {
                    mWrapper.destory();
                }
            }
        });
        // quitSafely lets the already-posted destroy runnable run before the looper stops.
        mHandlerThread.quitSafely();
    }

    protected void deleteTextures() {
        SVLog.i(TAG, "delete textures");
        deleteInternalTextures();
    }

    private void deleteInternalTextures() {
        if (mBeautifyTextureId != null) {
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            mBeautifyTextureId = null;
        }
        if (mTextureOutId != null) {
            GLES20.glDeleteTextures(1, mTextureOutId, 0);
            mTextureOutId = null;
        }
    }

    /**
     * Maps the accelerometer direction to the detection orientation, per camera facing.
     */
    private int getHumanActionOrientation() {
        // The direction indexes a four-entry table, so any value outside 0–3 throws. For example,
        // direction 0 maps to 1 on the front camera and to 3 on the back camera.
        boolean isFrontCamera = mCameraID == 1;
        int direction = Accelerometer.getDirection();
        int humanActionOrientation;
        if (isFrontCamera) {
            humanActionOrientation = new int[]{1, 0, 3, 2}[direction];
        } else {
            humanActionOrientation = new int[]{3, 0, 1, 2}[direction];
        }
        return humanActionOrientation;
    }

    /**
     * Orientation passed to texture processing, derived from the accelerometer direction.
     */
    private int getCurrentOrientation() {
        int dir = Accelerometer.getDirection();
        // Shifts the direction down by one and wraps 0 around. Direction 2 gives 1, and direction
        // 0 gives 0^3 = 3.
        int orientation = dir - 1;
        orientation = orientation < 0 ? dir ^ 3 : orientation;
        return orientation;
    }

    /**
     * Sets a body beauty parameter on the GL thread.
     *
     * @param index index into the wrapper's beauty parameter list
     * @param value set value
     */
    public void setBeautyParam(final int index, final float value) {
        // Runs on the GL thread, so the change is serialised with processTexture calls.
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mWrapper.setBeautyParam(index, value);
            }
        });
    }

    public void setPreviewCallback(CameraPreviewCallback callback) {
        this.mPreviewCallback = callback;
    }

    public void setBeautyBodyCallback(STBeautyBodyCallback callback) {
        this.mBeautyBodyCallback = callback;
    }
}
