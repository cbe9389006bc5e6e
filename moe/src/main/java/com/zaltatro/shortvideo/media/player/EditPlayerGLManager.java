/*
 * Drives video and picture preview rendering on one dedicated OpenGL thread that owns the EGL
 * context, the output window surface, a pool of decoder input surfaces and an
 * EditFilterGroupManager. The public methods on the outer class forward to PlayerGLThread, which
 * turns each call into a Handler message, and handleMessage runs the matching *Internal method on
 * the GL thread, so every EGL and GL call happens on that one thread. The constructor blocks until
 * EGL setup and the input surface pool exist, and release blocks until teardown has finished.
 * Decoders take input surfaces with getInputSurface, hand their indices back through renderFrame,
 * and give them back with returnSurface.
 */
package com.zaltatro.shortvideo.media.player;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.codec.InputSurfacePool;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.EditFilterGroupManager;
import com.zaltatro.shortvideo.media.gles.core.EglContextWrapper;
import com.zaltatro.shortvideo.media.gles.core.EglHelperFactory;
import com.zaltatro.shortvideo.media.gles.core.GLBuilder;
import com.zaltatro.shortvideo.media.gles.core.IEglHelper;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.List;

public class EditPlayerGLManager {
    private final String TAG = EditPlayerGLManager.class.getSimpleName();

    /**
     * Capacity passed to the InputSurfacePool built in initInternal; at most this many input
     * surfaces can be handed out at once.
     */
    private final int MAX_INPUT_SURFACE = 6;

    private PlayerGLThread mPlayerGLThread;

    /**
     * Monitor that release() waits on and releaseInternal notifies once GL teardown has finished
     * on the GL thread.
     */
    private Object mReleaseSyncLock = new Object();
    /**
     * Monitor that the constructor waits on until initInternal has set up EGL and the surface
     * pool.
     */
    private Object mInitReady = new Object();

    //egl
    private GLBuilder.EGLConfigChooser mConfigChooser = null;
    private GLBuilder.EGLContextFactory mEglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
    private IEglHelper mEglHelper = null;
    /**
     * Starts as the no-context sentinel and is replaced by the context returned from
     * mEglHelper.start; getEglContext treats the sentinel as null.
     */
    private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;

    /**
     * EGL window target; null means rendering is skipped, because both render paths check it
     * first.
     */
    private Surface mOutputSurface = null;

    //InputSurface
    InputSurfacePool mInputSurfacePool;

    //filter
    private EditFilterGroupManager mEditFilterGroupManager;
    /**
     * Per-frame descriptor reused by both render paths and seeded with the video size by
     * initFilterInternal; only the GL thread writes it.
     */
    MediaData mMediaData = new MediaData();

    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    /**
     * Starts the GL thread, then posts GL_INIT while holding mInitReady. Because initInternal must
     * take the same monitor to notify, the notify cannot happen before wait() has released the
     * lock. So once the constructor returns normally, EGL is current on the GL thread and the
     * input surface pool exists.
     */
    public EditPlayerGLManager(Surface surface) {
        mOutputSurface = surface;
        mEditFilterGroupManager = new EditFilterGroupManager();

        mPlayerGLThread = new PlayerGLThread("PlayerGLThread");
        mPlayerGLThread.start();

        //init Glcontext
        synchronized (mInitReady) {
            SVLog.i(TAG, "init gl thread begin");
            mPlayerGLThread.init();
            try {
                mInitReady.wait();
                SVLog.i(TAG, "init gl thread end");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once; the filter chain is set up later, when GL_INIT_FILTER is handled on the GL
     * thread.
     */
    public void init(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight) {
        SVLog.i(TAG, "init filter begin");
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        if (mPlayerGLThread != null) {
            mPlayerGLThread.init(videoWidth, videoHeight, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Blocks the caller until the GL thread has run releaseInternal. The null check is repeated
     * inside the lock so two concurrent callers post only one GL_RELEASE. Clearing mPlayerGLThread
     * turns every later forwarding method into a no-op.
     */
    public void release() {
        SVLog.i(TAG, "release begin");
        if (mPlayerGLThread != null) {
            synchronized (mReleaseSyncLock) {
                try {
                    if (mPlayerGLThread != null) {
                        mPlayerGLThread.release();
                        mPlayerGLThread = null;

                        // Holding mReleaseSyncLock while posting GL_RELEASE keeps
                        // releaseInternal's notify from running before this wait has begun.
                        mReleaseSyncLock.wait();
                    }
                } catch (InterruptedException e) {
                    SVLog.e(TAG, "release error=" + e.toString());
                }
            }
            SVLog.i(TAG, "release end");
        }
    }

    /**
     * The forwarding methods below all return immediately. Each posts a message that replaces any
     * still-pending message of the same kind, so only the latest value of each setting reaches the
     * filter manager.
     */
    public void setEffectType(int type) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setEffectType(type);
        }
    }

    public void filterSwitch(String firstPath, float firstStrength, String secondPath, float secondStrength, float slideValue) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.filterSwitch(firstPath, firstStrength,secondPath,secondStrength,slideValue);
        }
    }

    public void setBeautyFace(float blur, float white) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setBeautyFace(blur,white);
        }
    }

    public void setPictureParam(PictureParamNode node) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setPictureParam(node);
        }
    }

    public void setGifBackParam(List<GifBackParamNode> params) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setGifBackParam(params);
        }
    }

    public void setAnimationParam(List<AnimationParamNode> params) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setAnimationParam(params);
        }
    }

    public void setTranslateParam(List<TranslateParamNode> params) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setTranslateParam(params);
        }
    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> params) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setPictureDynamicParam(params);
        }
    }

    public void setSplitScreenParam(List<SplitScreenParamNode> params) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setSplitScreenParam(params);
        }
    }

    //初始化egl
    private void eglSetup() {
        if (mConfigChooser == null) {
            mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
        }
        if (mEglContextFactory == null) {
            mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
        }
        if (mEglWindowSurfaceFactory == null) {
            mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
        }

        mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
        mEglContext = mEglHelper.start(mEglContext);
        // Binds the EGL window surface to the output Surface given to the constructor.
        mEglHelper.createSurface(mOutputSurface);
    }

    private void makeCurrent() {
        if (mEglHelper != null) {
            mEglHelper.makeCurrent();
        }
    }

    /**
     * Runs on the GL thread for GL_UPDATE_SURFACE. A null surface tears down the EGL window
     * surface and leaves the context current with no surface. A different surface gets a new EGL
     * window surface, and the same surface object keeps the existing one. Either way the filter
     * manager receives the new size.
     */
    private void renderUpdateSurface(Surface surface, int surfacewidth, int surfaceheight) {
        if (surface == null) {
            mEglHelper.destroySurface();
            mEglHelper.makeNoSurface();
        } else {
            if (mOutputSurface == null ||
                    (mOutputSurface != null && !mOutputSurface.equals(surface))) {
                mEglHelper.createSurface(surface);
            }
        }
        mOutputSurface = surface;
        if (mEditFilterGroupManager != null) {
            mEditFilterGroupManager.setSurfaceSize(surfacewidth, surfaceheight);
        }
    }

    /**
     * Puts an index taken from getInputSurface back into the pool so later getInputSurface calls
     * can hand it out again.
     */
    public void returnSurface(int surfaceIndex) {
        mInputSurfacePool.queueUnusedInputSurface(surfaceIndex);
    }

    /**
     * Also drops any pending frame render, so no queued frame is drawn after the surface switch is
     * requested.
     */
    public void asyncUpdateSurface(Surface surface, int surfacewidth, int surfaceheight){
        if (mPlayerGLThread != null) {
            mPlayerGLThread.updateSurface(surface,surfacewidth,surfaceheight);
        }
    }

    public void renderPicture(FrameInfo frameInfo){
        if (mPlayerGLThread != null) {
            mPlayerGLThread.renderPicture(frameInfo);
        }
    }

    /**
     * lastsurfaceIndex becomes the surface whose texture is refreshed and shown, while
     * frameInfo.surfaceindex is carried as the optional second texture.
     */
    public void renderFrame(FrameInfo frameInfo, int lastsurfaceIndex){
        if (mPlayerGLThread != null) {
            mPlayerGLThread.renderFrame(frameInfo,lastsurfaceIndex);
        }
    }

    public PlayerGLThread getPlayerGLThread() {
        return mPlayerGLThread;
    }

    /**
     * Synchronized because decoders may call it from several threads. An index of -1 from the pool
     * means no surface is free, and then null is returned; otherwise the wrapper carries the index
     * needed for returnSurface.
     */
    public synchronized SurfaceWrapper getInputSurface() {
        int surfaceIndex = mInputSurfacePool.dequeueUnusedInputSurface();
        SurfaceWrapper surfaceWrapper = null;
        if (surfaceIndex != -1) {
            InputSurface inputSurface = mInputSurfacePool.getInputSurface(surfaceIndex);
            surfaceWrapper = new SurfaceWrapper(inputSurface.getSurface(),
                    inputSurface.getSurfaceTexture(), surfaceIndex);
        }

        return surfaceWrapper;
    }

    /**
     * Returns the context for sharing with other threads, or null while it is still the no-context
     * sentinel.
     */
    public EGLContext getEglContext() {
        return mEglContext != EglContextWrapper.EGL_NO_CONTEXT_WRAPPER ?
                mEglContext.getEglContext() : null;
    }

    /**
     * HandlerThread whose Looper serialises every GL operation. Public methods may be called from
     * any thread and only post messages, while the private *Internal methods run inside
     * handleMessage on this thread.
     */
    public class PlayerGLThread extends HandlerThread implements Handler.Callback {

        /**
         * Message "what" codes. Each public method removes pending messages of its own code before
         * sending, so repeated calls collapse to the most recent one.
         */
        private static final int GL_INIT_FILTER = 0x07;
        private static final int GL_INIT = 0x01;
        private static final int GL_RENDER_FRAME = 0x02;
        private static final int GL_RELEASE = 0x03;
        private static final int GL_UPDATE_SURFACE = 0x04;
        private static final int GL_FILTER_SWITCH = 0x05;
        private static final int GL_SET_EFFECT_TYPE = 0x06;
        private static final int GL_SET_BEAUTYFACE = 0x09;
        private static final int GL_SET_PICTURE_PARAM = 0x0a;
        private static final int GL_SET_TRANSLATE_PARAM = 0x0b;
        private static final int GL_RENDER_PICTURE = 0x0c;
        private static final int GL_SET_GIFBACK_PARAM = 0x0d;
        private static final int GL_SET_ANIMATION_PARAM = 0x0e;
        private static final int GL_SET_PICTURE_DYNAMIC_PARAM = 0x0f;
        private static final int GL_SET_SPLIT_SCREEN_PARAM = 0x10;

        /**
         * Bundle keys used to carry frame fields from renderFrame and renderPicture into
         * handleMessage.
         */
        private static final String PRESENTATION_TIME_US = "presentationTimeUs";
        private static final String UNITY_PTS_US = "unityPtsUs";
        private static final String SURFACE_INDEX = "surfaceIndex";
        private static final String SURFACE_INDEX_1 = "surfaceIndex1";
        private static final String NEED_SHOW_IMAGE = "need_show_image";
        private static final String TEXTURE_WIDTH = "texture_width";
        private static final String TEXTURE_HEIGHT = "texture_height";
        private static final String PICTURE_TEXTURE_ID = "picture_texture_id";
        private static final String ROTATE_ANGLE = "rotate_angle";
        private static final String SOURCE_INDEX = "source_index";

        private Handler mHandler;

        /**
         * Set by release(); after that, renderFrame and renderPicture only log instead of posting.
         */
        private boolean mIsReleased = false;

        public PlayerGLThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Returning true for every code, including unknown ones, marks the message as
            // consumed.
            switch (msg.what) {
                case GL_INIT_FILTER:
                    InitParam initParam = (InitParam) msg.obj;
                    initFilterInternal(initParam.videoWidth, initParam.videoHeight, initParam.surfaceWidth, initParam.surfaceHeight);
                    break;
                case GL_RENDER_FRAME:
                    Bundle bundle = msg.getData();
                    long unityPtsUs = bundle.getLong(UNITY_PTS_US);
                    long presentationTimeUs = bundle.getLong(PRESENTATION_TIME_US);
                    int surfaceIndex0 = bundle.getInt(SURFACE_INDEX);
                    int surfaceIndex1 = bundle.getInt(SURFACE_INDEX_1);

                    boolean needShowImage = bundle.getBoolean(NEED_SHOW_IMAGE);
                    int width = bundle.getInt(TEXTURE_WIDTH);
                    int height = bundle.getInt(TEXTURE_HEIGHT);
                    int sourceIndex = bundle.getInt(SOURCE_INDEX);
                    renderFrameInternal(unityPtsUs,presentationTimeUs,needShowImage,surfaceIndex0,width,height,surfaceIndex1,sourceIndex);
                    break;
                case GL_RENDER_PICTURE:
                    Bundle pictureBundle = msg.getData();

                    long ptsUs = pictureBundle.getLong(UNITY_PTS_US);
                    int texId = pictureBundle.getInt(PICTURE_TEXTURE_ID);
                    int textureWidth = pictureBundle.getInt(TEXTURE_WIDTH);
                    int textureHeight = pictureBundle.getInt(TEXTURE_HEIGHT);
                    int rotateAngle = pictureBundle.getInt(ROTATE_ANGLE);
                    int picSourceIndex = pictureBundle.getInt(SOURCE_INDEX);
                    renderPictureInternal(ptsUs, texId, textureWidth, textureHeight, rotateAngle, picSourceIndex);
                    break;
                // After teardown, interrupt() and quit() stop the Looper, so any messages still
                // queued behind this one are never handled.
                case GL_RELEASE:
                    releaseInternal();
                    interrupt();
                    quit();
                    break;
                case GL_INIT:
                    initInternal();
                    break;
                case GL_UPDATE_SURFACE:
                    renderUpdateSurface((Surface) msg.obj,msg.arg1,msg.arg2);
                    break;
                case GL_FILTER_SWITCH:
                    FilterSwitchParam filterParam = (FilterSwitchParam)msg.obj;
                    filterSwitchInternal(filterParam.firstPath, filterParam.firstStrength, filterParam.secondPath, filterParam.secondStrength, filterParam.slideValue);
                    break;
                case GL_SET_EFFECT_TYPE:
                    setEffectTypeInternal(msg.arg1);
                    break;
                case GL_SET_BEAUTYFACE:
                    BeautyFaceParam beautyFaceParam = (BeautyFaceParam)msg.obj;
                    setBeautyFaceInternal(beautyFaceParam);
                    break;
                case GL_SET_PICTURE_PARAM:
                    PictureParamNode node = (PictureParamNode)msg.obj;
                    setPictureParamInternal(node);
                    break;
                case GL_SET_GIFBACK_PARAM:
                    List<GifBackParamNode> gifbackparams = (List<GifBackParamNode>) msg.obj;
                    setGifBackParamInternal(gifbackparams);
                    break;
                case GL_SET_TRANSLATE_PARAM:
                    List<TranslateParamNode> translateParams = (List<TranslateParamNode>)msg.obj;
                    setTranslateParamInternal(translateParams);
                    break;
                case GL_SET_ANIMATION_PARAM:
                    List<AnimationParamNode> animationParams = (List<AnimationParamNode>)msg.obj;
                    setAnimationParamInternal(animationParams);
                    break;
                case GL_SET_PICTURE_DYNAMIC_PARAM:
                    List<PictureDynamicParamNode> pictureDynamicParams = (List<PictureDynamicParamNode>)msg.obj;
                    setPictureDynamicParamInternal(pictureDynamicParams);
                    break;
                case GL_SET_SPLIT_SCREEN_PARAM:
                    List<SplitScreenParamNode> splitScreenParams = (List<SplitScreenParamNode>)msg.obj;
                    setSplitScreenParamInternal(splitScreenParams);
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public synchronized void start() {
            super.start();
            
            mHandler = new Handler(getLooper(), this);
        }
 
        /**
         * A newer picture request replaces a still-queued one, so the GL thread only draws the
         * latest picture.
         */
        public void renderPicture(FrameInfo frameInfo){
            if (mIsReleased) {
                SVLog.i(TAG, "editplayerglmanager renderFrame is released!");
            } else {
                Message msg = Message.obtain();
                msg.what = GL_RENDER_PICTURE;
                Bundle bundle = new Bundle();

                bundle.putLong(UNITY_PTS_US,frameInfo.unityPtsUs);
                bundle.putLong(PRESENTATION_TIME_US,frameInfo.ptsUs);
                bundle.putInt(PICTURE_TEXTURE_ID, frameInfo.texId);
                bundle.putInt(TEXTURE_WIDTH, frameInfo.width);
                bundle.putInt(TEXTURE_HEIGHT, frameInfo.height);
                bundle.putInt(ROTATE_ANGLE, frameInfo.rotateAngle);
                bundle.putInt(SOURCE_INDEX, frameInfo.sourceIndex);

                msg.setData(bundle);

                mHandler.removeMessages(GL_RENDER_PICTURE);
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Removing the queued GL_RENDER_FRAME before sending keeps at most one frame pending. If
         * frames A and B arrive before the GL thread reaches A, only B is rendered.
         */
        public void renderFrame(FrameInfo frameInfo, int lastsurfaceIndex){
            long unityPtsUs = frameInfo.unityPtsUs;
            long presentationTimeUs = frameInfo.ptsUs;
            int surfaceIndex0 = lastsurfaceIndex;
            boolean needShowImage = frameInfo.needShowImage;
            int surfaceIndex1  = frameInfo.surfaceindex;
            if (mIsReleased) {
                SVLog.i(TAG, "editplayerglmanager renderFrame is released!");
            } else {
                Message msg = Message.obtain();
                msg.what = GL_RENDER_FRAME;
                Bundle bundle = new Bundle();

                bundle.putLong(UNITY_PTS_US, unityPtsUs);
                bundle.putLong(PRESENTATION_TIME_US, presentationTimeUs);
                bundle.putInt(SURFACE_INDEX, surfaceIndex0);
                bundle.putBoolean(NEED_SHOW_IMAGE, needShowImage);
                bundle.putInt(SURFACE_INDEX_1, surfaceIndex1);
                bundle.putInt(TEXTURE_WIDTH, frameInfo.width);
                bundle.putInt(TEXTURE_HEIGHT, frameInfo.height);
                bundle.putInt(SOURCE_INDEX,frameInfo.sourceIndex);

                msg.setData(bundle);

                mHandler.removeMessages(GL_RENDER_FRAME);
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Clears pending frame renders so teardown is not delayed behind them, then queues
         * GL_RELEASE after any other pending messages.
         */
        public void release() {
            mIsReleased = true;
            mHandler.removeMessages(GL_RENDER_FRAME);
            mHandler.sendEmptyMessage(GL_RELEASE);
        }

        public void init() {
            mHandler.removeMessages(GL_INIT);
            mHandler.sendEmptyMessage(GL_INIT);
        }

        public void init(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight) {
            mHandler.removeMessages(GL_INIT_FILTER);

            Message msg = Message.obtain();
            msg.what = GL_INIT_FILTER;

            InitParam initParam = new InitParam();
            initParam.videoWidth = videoWidth;
            initParam.videoHeight = videoHeight;
            initParam.surfaceWidth = surfaceWidth;
            initParam.surfaceHeight = surfaceHeight;
            msg.obj = initParam;

            mHandler.sendMessage(msg);
        }

        /**
         * Width and height travel in arg1 and arg2, and the Surface travels in obj.
         */
        public void updateSurface(Surface surface, int surfacewidth, int surfaceheight){
            mHandler.removeMessages(GL_RENDER_FRAME);
            mHandler.removeMessages(GL_UPDATE_SURFACE);
            Message msg = Message.obtain();
            msg.what = GL_UPDATE_SURFACE;
            msg.arg1 = surfacewidth;
            msg.arg2 = surfaceheight;
            msg.obj = surface;
            mHandler.sendMessage(msg);
        }

        public void filterSwitch(String firstPath, float firstStrength, String secondPath, float secondStrength, float slideValue) {
            mHandler.removeMessages(GL_FILTER_SWITCH);
            Message msg = Message.obtain();
            msg.what = GL_FILTER_SWITCH;
            FilterSwitchParam param = new FilterSwitchParam();
            param.firstPath = firstPath;
            param.firstStrength = firstStrength;
            param.secondPath = secondPath;
            param.secondStrength = secondStrength;
            param.slideValue = slideValue;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        public void setEffectType(int type) {
            mHandler.removeMessages(GL_SET_EFFECT_TYPE);
            Message msg = Message.obtain();
            msg.what = GL_SET_EFFECT_TYPE;
            msg.arg1 = type;
            mHandler.sendMessage(msg);
        }

        public void setBeautyFace(float bluerRadiusLevel, float evenSkinLevel) {
            mHandler.removeMessages(GL_SET_BEAUTYFACE);
            Message msg = Message.obtain();
            msg.what = GL_SET_BEAUTYFACE;
            BeautyFaceParam beautyFaceParam = new BeautyFaceParam();
            beautyFaceParam.blur = bluerRadiusLevel;
            beautyFaceParam.white = evenSkinLevel;
            msg.obj = beautyFaceParam;
            mHandler.sendMessage(msg);
        }
        private void setBeautyFaceInternal(BeautyFaceParam beautyFaceParam) {
        }

        public void setPictureParam(PictureParamNode node) {
            mHandler.removeMessages(GL_SET_PICTURE_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_PICTURE_PARAM;
            msg.obj = node;
            mHandler.sendMessage(msg);
        }

        private void setPictureParamInternal(PictureParamNode node) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setPictureParam(node);
            }
        }

        public void setGifBackParam(List<GifBackParamNode> params) {
            mHandler.removeMessages(GL_SET_GIFBACK_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_GIFBACK_PARAM;
            msg.obj = params;
            mHandler.sendMessage(msg);
        }

        private void setGifBackParamInternal(List<GifBackParamNode> params) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setGifBackParam(params);
            }
        }

        public void setTranslateParam(List<TranslateParamNode> params) {
            mHandler.removeMessages(GL_SET_TRANSLATE_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_TRANSLATE_PARAM;
            msg.obj = params;
            mHandler.sendMessage(msg);
        }

        private void setTranslateParamInternal(List<TranslateParamNode> params) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setTranslateParam(params);
            }
        }

        public void setAnimationParam(List<AnimationParamNode> params) {
            mHandler.removeMessages(GL_SET_ANIMATION_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_ANIMATION_PARAM;
            msg.obj = params;
            mHandler.sendMessage(msg);
        }

        private void setAnimationParamInternal(List<AnimationParamNode> params) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setAnimationParam(params);
            }
        }

        public void setPictureDynamicParam(List<PictureDynamicParamNode> params) {
            mHandler.removeMessages(GL_SET_PICTURE_DYNAMIC_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_PICTURE_DYNAMIC_PARAM;
            msg.obj = params;
            mHandler.sendMessage(msg);
        }

        private void setPictureDynamicParamInternal(List<PictureDynamicParamNode> params) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setPictureDynamicParam(params);
            }
        }

        public void setSplitScreenParam(List<SplitScreenParamNode> params) {
            mHandler.removeMessages(GL_SET_SPLIT_SCREEN_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_SPLIT_SCREEN_PARAM;
            msg.obj = params;
            mHandler.sendMessage(msg);
        }

        private void setSplitScreenParamInternal(List<SplitScreenParamNode> params) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setSplitScreenParam(params);
            }
        }

        public class FilterSwitchParam {
            public String firstPath;
            public float firstStrength;
            public String secondPath;
            public float secondStrength;
            public float slideValue;
        }

        public class BeautyFaceParam {
            public float blur;
            public float white;
        }

        public class InitParam {
            public int videoWidth;
            public int videoHeight;
            public int surfaceWidth;
            public int surfaceHeight;
        }

        /**
         * Runs on the GL thread in response to GL_INIT. EGL setup and makeCurrent must come before
         * the pool is created and before the constructor is woken, so the context is current when
         * the waiting caller continues.
         */
        private void initInternal() {
            //初始化egl环境
            //注意:所有egl glapi都要在同一线程调用
            eglSetup();
            makeCurrent();

            mInputSurfacePool = new InputSurfacePool(MAX_INPUT_SURFACE);

            synchronized (mInitReady) {
                mInitReady.notify();
            }
        }

        /**
         * showIndex refreshes its SurfaceTexture from the decoder, but nothing is drawn unless
         * needShowImage is set. Presentation time goes from microseconds to nanoseconds for EGL,
         * and the timestamp goes to milliseconds. For example, 33366 µs gives 33366000 ns and 33
         * ms.
         */
        private void renderFrameInternal(long unityPtsUs,long presentationTimeUs,boolean needShowImage,int showIndex,int width,int height,int surfaceIndex1,int sourceIndex){
            if (mOutputSurface != null) {
                if (showIndex != -1) {
                    mInputSurfacePool.getInputSurface(showIndex).updateTexImage();
                }

                if (needShowImage) {
                    mEglHelper.setPresentationTime(presentationTimeUs * 1000);
                    mMediaData.mTimestampMs = unityPtsUs / 1000;
                    mMediaData.mIsOESTexture = true;
                    mMediaData.mDataCoordTransformType = -1;
                    mMediaData.mRotateAngle = 0;
                    mMediaData.mSourceIndex = sourceIndex;
                    // With both indices valid, two OES textures and their transforms are passed.
                    // With only showIndex valid, one texture is passed. Otherwise surfaceIndex1
                    // supplies the primary texture, and mTextureId1 is -1 in both single-texture
                    // cases.
                    if (showIndex != -1 && surfaceIndex1 != -1) {
                        mMediaData.mTextureId = mInputSurfacePool.getInputSurface(showIndex).getTextureId();
                        mInputSurfacePool.getInputSurface(showIndex).getTransformMatrix(mMediaData.mTransform);

                        mMediaData.mTextureId1 = mInputSurfacePool.getInputSurface(surfaceIndex1).getTextureId();
                        mInputSurfacePool.getInputSurface(surfaceIndex1).getTransformMatrix(mMediaData.mTransform1);
                    } else if (showIndex != -1) {
                        mMediaData.mTextureId = mInputSurfacePool.getInputSurface(showIndex).getTextureId();
                        mInputSurfacePool.getInputSurface(showIndex).getTransformMatrix(mMediaData.mTransform);
                        mMediaData.mTextureId1 = -1;
                    } else {
                        mMediaData.mTextureId = mInputSurfacePool.getInputSurface(surfaceIndex1).getTextureId();
                        mInputSurfacePool.getInputSurface(surfaceIndex1).getTransformMatrix(mMediaData.mTransform);
                        mMediaData.mTextureId1 = -1;
                    }

                    // The filter size is updated only when a positive width or height differs from
                    // the stored size. If init set 1280x720, a 1280x720 frame triggers no call, a
                    // 720x1280 frame triggers setTextureSize(720, 1280), and 0x0 leaves everything
                    // unchanged.
                    if ((width > 0 && mMediaData.mWidth != width) ||
                            (height > 0 && mMediaData.mHeight != height)) {
                        mMediaData.mWidth = width;
                        mMediaData.mHeight = height;

                        mEditFilterGroupManager.setTextureSize(width, height);
                    }

                    // processData receives a new MediaData filled through CopyInstance instead of
                    // the reused mMediaData field; swap then presents the result on the window
                    // surface.
                    MediaData data = new MediaData();
                    data.CopyInstance(mMediaData);

                    mEditFilterGroupManager.processData(data);
                    mEglHelper.swap();
                }
            }
        }

        /**
         * Picture input is a regular 2D texture instead of OES, so the transform is reset to
         * identity and the caller's rotation angle is passed through.
         */
        private void renderPictureInternal(long ptsUs, int texId, int textureWidth, int textureHeight, int rotateAngle, int sourceIndex){
            if (mOutputSurface == null) {
                return;
            }
            mMediaData.mTimestampMs = ptsUs / 1000;
            mMediaData.mIsOESTexture = false;
            mMediaData.mTextureId = texId;
            mMediaData.mTextureId1 = -1;
            Matrix.setIdentityM(mMediaData.mTransform, 0);
            mMediaData.mDataCoordTransformType = 0;
            mMediaData.mRotateAngle = rotateAngle;
            mMediaData.mSourceIndex = sourceIndex;

            // Uses the same size-change rule as renderFrameInternal, so a picture of a new size
            // updates the filter's texture size before it is drawn.
            if ((textureWidth > 0 && mMediaData.mWidth != textureWidth) ||
                    (textureHeight > 0 && mMediaData.mHeight != textureHeight)) {
                mMediaData.mWidth = textureWidth;
                mMediaData.mHeight = textureHeight;

                mEditFilterGroupManager.setTextureSize(textureWidth, textureHeight);
            }

            MediaData data = new MediaData();
            data.CopyInstance(mMediaData);

            mEditFilterGroupManager.processData(data);
            mEglHelper.swap();
        }

        /**
         * The pool, the filter manager and the EGL surface are torn down in that order before the
         * context is finished, and all of it runs on the GL thread that created them. The notify
         * at the end wakes the caller blocked in release().
         */
        private void releaseInternal() {
            mInputSurfacePool.release();
            mInputSurfacePool = null;

            mEditFilterGroupManager.destroy();
            mEditFilterGroupManager = null;

            mEglHelper.destroySurface();
            mEglHelper.finish();

            mOutputSurface = null;

            if (mReleaseSyncLock != null) {
                synchronized (mReleaseSyncLock) {
                    if (mReleaseSyncLock != null) {
                        mReleaseSyncLock.notify();
                    }
                }
            }
        }

        private void filterSwitchInternal(String firstPath, float firstStrength, String secondPath, float secondStrength, float slideValue) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.filterSwitch(firstPath, firstStrength, secondPath, secondStrength, slideValue);
            }
        }

        private void setEffectTypeInternal(int type) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setTimeEffectType(type);
            }
        }

        /**
         * Seeds mMediaData with the video size, so the first frame of that size does not trigger
         * setTextureSize again. The filter chain is built with the shared EGL context that
         * initInternal created.
         */
        private void initFilterInternal(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight) {
            if (mEditFilterGroupManager != null) {
                mMediaData .mWidth = videoWidth;
                mMediaData .mHeight = videoHeight;

                mEditFilterGroupManager.init(mEglContext.getEglContext(), videoWidth, videoHeight, surfaceWidth, surfaceHeight);
                SVLog.i(TAG, "init filter end");
            }
        }

    }

    /**
     * Gives a decoder an input Surface, its SurfaceTexture and the pool index it must later pass
     * to renderFrame and returnSurface.
     */
    public static class SurfaceWrapper {
        public Surface mSurface;
        public SurfaceTexture mSurfaceTexture;
        public int mSurfaceIndex;

        public SurfaceWrapper(Surface surface, SurfaceTexture surfaceTexture, int surfaceIndex) {
            mSurface = surface;
            mSurfaceTexture = surfaceTexture;
            mSurfaceIndex = surfaceIndex;
        }
    }
}
