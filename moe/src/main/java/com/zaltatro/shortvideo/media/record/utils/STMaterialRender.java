/*
 * Runs a per-frame GL effect chain for camera preview textures. The camera texture is first
 * pre-processed for rotation and mirroring, then passed with the scaled preview bytes to the
 * SenseAr material render for beauty and face data. After that it optionally goes through one or
 * two filter styles, a locally rendered VideoEffect material and the SDK sticker render, and each
 * stage writes into its own frame-sized texture. The surface callbacks set up the SDK objects and
 * sizes, onDrawToTexture runs for each frame, and onPause queues the release of GL objects onto
 * the view's GL thread. Setters called between frames only record the requested filter and
 * material state, and the next drawn frame applies it.
 */
package com.zaltatro.shortvideo.media.record.utils;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.CameraPreviewCallback;
import com.zaltatro.shortvideo.media.record.LocalKgMaterialManager;
import com.zaltatro.shortvideo.media.record.VideoEffect;
import com.zaltatro.shortvideo.media.record.gles.TextureDivideRender;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.sensetime.sensear.SenseArActionInfo;
import com.sensetime.sensear.SenseArFilter;
import com.sensetime.sensear.SenseArInputPara;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialPart;
import com.sensetime.sensear.SenseArMaterialRender;
import com.sensetime.sensear.detectResult.SenseArDetectResult;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 贴纸滤镜的渲染器
 *
 */
public class STMaterialRender {

    private String TAG = STMaterialRender.class.getSimpleName();
    private boolean DEBUG = false;

    private boolean mPaused;
    private int[] mMidTextureId, mBigFaceTextureId;    //美颜后的texture，放大眼大脸后的texture
    /**
     * Render info from the latest beauty pass. When it is null or empty, onDrawToTexture skips the
     * filter, local material and sticker stages and returns the pre-processed camera texture.
     */
    private byte[] mRenderInfo;
    /**
     * Size of the incoming frame. It is set to zero in onPause, so the next frame counts as a size
     * change and rebuilds the framebuffers and textures.
     */
    private int mImageWidth, mImageHeight;
    private GLSurfaceView mGlSurfaceView;
    // SenseAr
    private SenseArMaterialRender mMaterialRender;
    /**
     * Created per surface in onSurfaceCreated and destroyed in the queued pause teardown. The
     * first and second filter passes share it and swap its style and strength in turn.
     */
    private SenseArFilter mSenseArFilter = new SenseArFilter();
    private int[] mTextureOutID; // 商汤sdk渲染后输出的textureId

    /**
     * Set by onSurfaceChanged and onResume and cleared by onPause. While it is false,
     * onDrawToTexture passes the input texture through unchanged.
     */
    private boolean mInitialized;
    private int mSurfaceWidth, mSurfaceHeight;
    /**
     * Full-screen vertex quad, rescaled to the frame aspect in adjustImageDisplaySize.
     */
    private FloatBuffer mVertexBuffer;
    /**
     * Texture coordinates for the camera pre-process pass. adjustPosition rewrites them when the
     * flip flag or camera id changes.
     */
    private FloatBuffer mTextureBuffer;
    private int mOrientation = 0;
    /**
     * Starts at -1, so the first frame with a real camera id always computes the texture
     * coordinates.
     */
    private int mCameraId = -1;
    private boolean mNeedFlipHorizontal;
    private Accelerometer mAccelerometer;
    
    private TexturePreProcessRender mCameraInputRender;
    private TextureDivideRender mTextureDivideRender;
    /**
     * Selects which of parts 2 to 4 the gesture-driven material shows, as a value from 0 to 2. It
     * advances once per detected trigger and wraps from 2 back to 0.
     */
    private int mTriggerTimes = 0;
    /**
     * Holds the latched trigger code, or 0 while waiting. The parts change is pushed only when the
     * hand action returns to 0, so a held gesture advances the parts once rather than on every
     * frame.
     */
    private int mActionInfo = 0;
    private SenseArMaterial mCurrentMaterial = null; // 当前渲染贴纸
    /**
     * Last material requested from the SDK, null for local ones. It equals mCurrentMaterial once
     * that request has succeeded, and that equality gates the gesture parts logic.
     */
    private SenseArMaterial mMaterial = null;
    /**
     * Local material drawn by mVideoEffect instead of the SDK, used together with mShowKGMaterial.
     */
    private SenseArMaterial mKgMaterial = null;
    private VideoEffect mVideoEffect;
    private boolean mShowKGMaterial = false;
    /**
     * When true, the next drawn frame with a non-null mCurrentMaterial re-applies it to the
     * render. onResume sets it; setMaterial and that re-apply clear it.
     */
    private boolean isFirstSet = true;
    private String mFilterStyle = null; // 当前使用的滤镜样式路径
    private String mCurrentFilterStyle = null; // 当前已使用并在显示的滤镜样式路径
    private float mFilterStrength = 0.5f; // 当前使用的滤镜参数
    private float mCurrentFilterStrength = 0.5f; // 当前已使用并在显示的滤镜参数
    private int[] mFilterTextureId; // 滤镜渲染后输出的textureId
    // 专场滤镜切换用
    private String mFilterStyleSecond = null; // 当前使用的滤镜样式路径second
    private float mFilterStrengthSecond = 0.5f; // 当前使用的滤镜参数second
    private int[] mFilterTextureIdSecond; // 滤镜渲染后输出的textureId second

    private boolean mNeedFilter = false; // 是否需要滤镜效果
    /**
     * Reused detection result object. It is passed to each beauty pass and then to VideoEffect for
     * local materials, and getFaceInfo returns this same instance.
     */
    private SenseArDetectResult mFaceInfo = new SenseArDetectResult(); // 保存人脸信息

    /**
     * Builds only CPU-side buffers and helper objects and makes no GLES calls directly; GL setup
     * waits for onSurfaceCreated.
     */
    public STMaterialRender(Context context, GLSurfaceView glSurfaceView) {
        mGlSurfaceView = glSurfaceView;

        // GL needs direct buffers in native byte order for float data, at 4 bytes per float.
        mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mVertexBuffer.put(TextureRotationUtil.CUBE).position(0);

        mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        mCameraInputRender = new TexturePreProcessRender();
        mTextureDivideRender = new TextureDivideRender();
        mAccelerometer = new Accelerometer(context);
        
        mBeautyParams[0] = 0f;
        mBeautyParams[1] = 0f;
        mBeautyParams[2] = 0f;
        mBeautyParams[3] = 0f;
        mBeautyParams[4] = 0f;
        
        SVLog.i(TAG, "STMaterialRender()");
    }

    /**
     * Does nothing while paused. Otherwise it waits for the shared render from SenseArManager,
     * then creates the filter, the VideoEffect and the pre-process helpers and applies default
     * beauty values. It creates GL resources, so it needs the current GL context.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config, int orientation) {
    	if(DEBUG){
    		Log.i(TAG, "onSurfaceCreated");
    	}
        if (!mPaused) {
            
            mMaterialRender = SenseArManager.getInstance().getSenseArMaterialRender();
            // Polls up to 50 times at 100 ms intervals, blocking for up to about five seconds, and
            // interrupts do not end the loop. If the render is still null afterwards, every frame
            // returns the pre-processed camera texture until a later surface creation finds it.
            int tryCount = 0;
            while (mMaterialRender == null && tryCount < 50) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mMaterialRender = SenseArManager.getInstance().getSenseArMaterialRender();
                tryCount++;
                SVLog.i(TAG, "STMaterialRender() tryCount=" + tryCount);
            }
            
            if (mMaterialRender != null) {
                mMaterialRender.enablePartsFeature(true);
            }
            // The previously applied style and strength are restored on the new filter instance
            // only when creation returns 0. mCurrentFilterStyle survives the pause teardown, so
            // the filter comes back after a resume.
            int ret = mSenseArFilter.createInstance();
            if (ret == 0) {
                mSenseArFilter.setStyle(mCurrentFilterStyle);
                mSenseArFilter.setParam(0, mCurrentFilterStrength);
            }
            mOrientation = orientation;
            mVideoEffect = new VideoEffect();
            mVideoEffect.initGL();

            if (mGlSurfaceView != null) {
                if (mMaterialRender != null) {
                    mMaterialRender.initGLResource();

                }
            }
            // The isInitialized checks stop a repeated surface creation from initializing helpers
            // that still exist.
            if (mCameraInputRender != null && !mCameraInputRender.isInitialized()) {
                mCameraInputRender.init();
            }
            if (mTextureDivideRender != null && !mTextureDivideRender.isInitialized()) {
                mTextureDivideRender.init();
            }
            // Applies a fixed set of beauty and morph strengths, and only when the render was
            // obtained.
            setDefaultEffectParams(4f/7);
        }
    }

    /**
     * Only stores the orientation. The texture coordinates pick it up the next time
     * setFlipHorizontal sees a flip or camera change.
     */
    public void setCameraOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Recomputes the pre-process texture coordinates only when the flip flag or camera id changes.
     * Both flips start from needFlip; camera id 1 forces a horizontal flip, and id 0 forces
     * horizontal on and vertical off, so needFlip has no effect for id 0. Example: id 1 with
     * needFlip false gives flipH true and flipV false.
     */
    private void setFlipHorizontal(boolean needFlip, int cameraId) {
        if (mNeedFlipHorizontal != needFlip || mCameraId != cameraId) {
        	if(DEBUG){
        		Log.e(TAG, "flip: " + needFlip + " cameraId: " + cameraId);
        	}
            mCameraId = cameraId;
            mNeedFlipHorizontal = needFlip;
            boolean flipH = mNeedFlipHorizontal;
            boolean flipV = mNeedFlipHorizontal;
            if (mCameraId == 1) {
                flipH = true;
            } else if (mCameraId == 0) {
                flipV = false;
                flipH = true;
            }
            adjustPosition(mOrientation, flipH, flipV);
        }
    }

    /**
     * Records the surface size and viewport, then marks the renderer ready for onDrawToTexture.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	if(DEBUG){
    		Log.i(TAG, "onSurfaceChanged");
    	}
        adjustViewPort(width, height);
       
        mInitialized = true;
        if (mVideoEffect != null) {
            mVideoEffect.setViewport(0, 0, width, height);
        }
    }
    
    
    
    /**
     * @return 渲染后输出的textureId；暂停或未初始化时返回传入的texture
     */
    public int onDrawToTexture(int texture, int width, int height,
    		int cameraId, boolean needFlipHorizontal, SenseArInputPara senseArInputPara) {
        // Each stage reads id and replaces it only on success, so a failing stage passes the
        // previous texture on. The order is pre-processed camera, beauty result, filter result,
        // local material result, then sticker result.
        int id = texture;
        if (mPaused || !mInitialized) {
            // Effect textures are allocated only when their array is null, sized to the current
            // frame. They are rebuilt after setFrameSize deletes them on a frame-size change, or
            // after onPause deletes them.
            return texture;
        }
        // Runs before the allocations below, so a size change deletes the old textures first and
        // the null checks then allocate new ones at the new size.
        setFrameSize(width, height);
        setFlipHorizontal(needFlipHorizontal, cameraId);
        
        if (mTextureOutID == null) {
            mTextureOutID = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight, mTextureOutID);
        }
        if (mBigFaceTextureId == null) {
            mBigFaceTextureId = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight, mBigFaceTextureId);
        }
        if (mMidTextureId == null) {
            mMidTextureId = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight, mMidTextureId);
        }
        if (mFilterTextureId == null) {
            mFilterTextureId = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight, mFilterTextureId);
        }
        if (mFilterTextureIdSecond == null) {
            mFilterTextureIdSecond = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight, mFilterTextureIdSecond);
        }
        
        // Draws the input through the pre-process helper with the current texture coordinates. Its
        // output feeds every later stage.
        int cameraTextureId = mCameraInputRender.onDrawToTexture(texture, mTextureBuffer);
        
        if (mPaused || !mInitialized) {
            return texture;
        }
        id = cameraTextureId;
        if (mMaterialRender != null) {
            mMaterialRender.setFrameSize(mImageWidth, mImageHeight);
            // mPreviewCallback must be set before any frame reaches this point while the render
            // exists. Its scaled bytes and mirror flag go into the beauty pass along with the
            // texture.
            byte[] data = mPreviewCallback.getScaleData();
            boolean isMirror = mPreviewCallback.isMirror();
            // Beauty output is written into mMidTextureId, mFaceInfo is passed in as the detection
            // result object, and the returned render info drives the sticker stage.
            byte[] renderInfo = mMaterialRender.generateBeautyAndRenderInfo(data, 
                    SenseArMaterialRender.SenseArImageFormat.ST_PIX_FMT_BGRA8888, 
                    getCurrentOrientation(), 0, isMirror, senseArInputPara, 
                    cameraTextureId, mMidTextureId[0], null, 
                    SenseArMaterialRender.SenseArImageFormat.ST_PIX_FMT_YUV420P, mFaceInfo);
            mRenderInfo = renderInfo;
            GLES20.glFlush();
            
            // Null or empty render info skips every later stage, so the pre-processed camera
            // texture is returned.
            if (mRenderInfo != null && mRenderInfo.length > 0) {
        
                id = mMidTextureId[0];
                
                if (mNeedFilter) {
                    // Requested strength and style are pushed to the filter only when they differ
                    // from the applied ones, so setters called between frames take effect here.
                    if (mCurrentFilterStrength != mFilterStrength) {
                        mSenseArFilter.setParam(0, mFilterStrength);
                        mCurrentFilterStrength = mFilterStrength;
                    }
                    if (mCurrentFilterStyle != mFilterStyle) {
                        mSenseArFilter.setStyle(mFilterStyle);
                        mCurrentFilterStyle = mFilterStyle;
                    }

                    // The first pass filters the beauty output into mFilterTextureId.
                    int result = mSenseArFilter.processTexture(id, mImageWidth, mImageHeight, mFilterTextureId[0]);

                    // In split mode the same beauty texture is filtered again with the second
                    // style. The primary strength and style are then restored, so the next frame's
                    // first pass is not left on the second settings. The divide helper combines
                    // both outputs at the filterSwitch ratio.
                    if (mFilterStyleSecond != null) {
                        mSenseArFilter.setParam(0, mFilterStrengthSecond);
                        mSenseArFilter.setStyle(mFilterStyleSecond);
                        result = mSenseArFilter.processTexture(id, mImageWidth, mImageHeight, mFilterTextureIdSecond[0]);
                        mSenseArFilter.setParam(0, mFilterStrength);
                        mSenseArFilter.setStyle(mCurrentFilterStyle);
                        if (result == 0) {
                            id = mTextureDivideRender.onDrawToTexture(mFilterTextureId[0], mFilterTextureIdSecond[0]);
                        } else {
                            SVLog.e(TAG, "filter second process error:" + mFilterStyleSecond);
                        }
                    } else {
                        if (result == 0) {
                            id = mFilterTextureId[0];
                        } else {
                            SVLog.e(TAG, "filter process error:" + mFilterStyle);
                        }
                    }
                }

                // Local materials draw through VideoEffect into mBigFaceTextureId, using the face
                // data from the beauty pass. This runs before the SDK sticker stage, which then
                // draws on top of that result.
                if (mShowKGMaterial) {
                    if (mFaceInfo != null && mKgMaterial != null) {
                        mVideoEffect.setEffectEnable(true);
                        mVideoEffect.setEffectType(mKgMaterial.type);
                        mVideoEffect.setFaceDetectResult(mFaceInfo, mImageWidth, mImageHeight);
                        mVideoEffect.renderTexture(null, mBigFaceTextureId[0], id, mImageWidth, mImageHeight, 0, 0);
                        id = mBigFaceTextureId[0];
                        GLES20.glFlush();
                    }
                }

                SenseArMaterialRender.RenderStatus status = null;

                // 渲染贴纸
                try {
                    // If the sticker render throws, the exception is logged and status stays null,
                    // so id keeps the previous stage's texture.
                    status = mMaterialRender.renderMaterial(id, mRenderInfo, mTextureOutID[0], null,
                            SenseArMaterialRender.SenseArImageFormat.ST_PIX_FMT_YUV420P);
                    GLES20.glFlush();
                } catch (Exception e) {
                    e.printStackTrace();
                    SVLog.e(TAG, "mMaterialRender renderMaterial error:" + e.getMessage());
                }

                // After a resume the kept material is re-applied once. It is set after this
                // frame's renderMaterial call, so it shows from a later frame.
                if (isFirstSet && mCurrentMaterial != null) {
                    Log.d("SenseTime", "mMaterialRender.setMaterial");
                    mMaterialRender.setMaterial(mCurrentMaterial, null);
                    isFirstSet = false;
                }

                // Only once the latest request has succeeded (mMaterial equals mCurrentMaterial)
                // do the two listed material ids get gesture-driven part switching, checked every
                // frame.
                if (mCurrentMaterial != null && mMaterial == mCurrentMaterial) {
                    if (mMaterial.id.equals("20170109124245233850861")) {
                        showMaterialParts("20170109124245233850861");
                    } else if (mMaterial.id.equals("20170109124355279333705")) {
                        showMaterialParts("20170109124355279333705");
                    }
                }

                if (status == SenseArMaterialRender.RenderStatus.RENDER_SUCCESS) {
                    id = mTextureOutID[0];
                }
            }
        }

        return id;
    }

    /**
     * Returns the same object that is passed to each beauty pass, so its contents change as frames
     * are drawn.
     */
    public SenseArDetectResult getFaceInfo() {
        return mFaceInfo;
    }

    private float[] mBeautyParams = new float[5];
    
    /**
     * Sets redden, smooth, whiten, eye enlarge, face shrink and jaw shrink to fixed values. Does
     * nothing when the render was not obtained.
     */
    private void setDefaultEffectParams(float paramValue) {
        if (mMaterialRender != null) {
            mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_REDDEN_STRENGTH, 0.2f);
            mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_SMOOTH_STRENGTH, 0.06f);
            mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_WHITEN_STRENGTH, 0.65f);
            mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_ENLARGE_EYE_RATIO, 0.15f);
            mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_SHRINK_FACE_RATIO, 0.33f);
            mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_SHRINK_JAW_RATIO, 0.01f);
        }
    }
    /**
     * Forwards only the redden, smooth, whiten, eye-enlarge and face-shrink types. Any other type,
     * including jaw shrink, is ignored, and so is every call while the render is null.
     */
    public void setEffectParams(SenseArMaterialRender.SenseArParamType paramType, float paramValue) {
        if (mMaterialRender != null) {
            if (SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_REDDEN_STRENGTH == paramType) {
                mMaterialRender.setParam(paramType, paramValue);
            } else if (SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_SMOOTH_STRENGTH == paramType) {
                mMaterialRender.setParam(paramType, paramValue);
            } else if (SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_WHITEN_STRENGTH == paramType) {
                mMaterialRender.setParam(paramType, paramValue);
            } else if (SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_ENLARGE_EYE_RATIO == paramType) {
                mMaterialRender.setParam(paramType, paramValue);
            } else if (SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_SHRINK_FACE_RATIO == paramType) {
                mMaterialRender.setParam(paramType, paramValue);
            }
        }
    }
    
    /**
     * Sets mInitialized directly, so drawing resumes before onSurfaceChanged runs again.
     * isFirstSet makes a later frame re-apply the kept material.
     */
    public void onResume() {
    	if(DEBUG){
    		Log.i(TAG, "resume");
    	}
        mPaused = false;
        isFirstSet = true;
        mAccelerometer.start();
        mInitialized = true;
    }

    /**
     * Flags and sizes change at once on the calling thread. GL objects are released in a runnable
     * queued to the view's GL thread, because GLES calls need that thread's context.
     */
    public void onPause() {
    	if(DEBUG){
    		Log.i(TAG, "onPause");
    	}
        mPaused = true;
        mAccelerometer.stop();

        // A zero size makes the next frame's setFrameSize treat any size as new and rebuild the
        // framebuffers.
        mImageWidth = 0;
        mImageHeight = 0;

        // Teardown is queued only if the renderer was initialized. mMaterialRender is set to null
        // there, so onSurfaceCreated has to obtain it again before the material stages can run.
        if (mInitialized && null != mGlSurfaceView) {
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                	mCameraInputRender.destroyFramebuffers();
            		mCameraInputRender.destroy();
            		mTextureDivideRender.destroyFramebuffers();
            		mTextureDivideRender.destroy();
                    if (mMaterialRender != null) {
                        mMaterialRender.releaseGLResource();
                        mMaterialRender = null;
                    }
                    deleteTextures();
                    mSenseArFilter.destroyInstance();
                    
                    if (mVideoEffect != null) {
                        mVideoEffect.destroy();
                        mVideoEffect = null;
                    }
                }
            });
        }
        mInitialized = false;
    }

    public void onDestroy() {

    }

    /**
     * Scales the vertex quad so the frame, enlarged to cover the surface by the larger of the two
     * scale factors, keeps its aspect. Example: a 1080x1920 surface and a 480x640 frame give
     * ratios 2.25 and 3.0, so the frame becomes 1440x1920, ratioWidth is 1.333 and ratioHeight is
     * 1.0. X components are divided by ratioHeight and y components by ratioWidth.
     */
    private void adjustImageDisplaySize() {
        int outputHeight = mSurfaceHeight;
        int outputWidth = mSurfaceWidth;
        float ratio1 = (float) outputWidth / mImageWidth;
        float ratio2 = (float) outputHeight / mImageHeight;
        float ratioMax = Math.max(ratio1, ratio2);
        int imageWidthNew = Math.round(mImageWidth * ratioMax);
        int imageHeightNew = Math.round(mImageHeight * ratioMax);
        float ratioWidth = imageWidthNew / (float) outputWidth;
        float ratioHeight = imageHeightNew / (float) outputHeight;

        float[] cube = {
                TextureRotationUtil.CUBE[0] / ratioHeight, TextureRotationUtil.CUBE[1] / ratioWidth,
                TextureRotationUtil.CUBE[2] / ratioHeight, TextureRotationUtil.CUBE[3] / ratioWidth,
                TextureRotationUtil.CUBE[4] / ratioHeight, TextureRotationUtil.CUBE[5] / ratioWidth,
                TextureRotationUtil.CUBE[6] / ratioHeight, TextureRotationUtil.CUBE[7] / ratioWidth,
        };
        ((Buffer) mVertexBuffer).clear();
        mVertexBuffer.put(cube).position(0);
    }

    /**
     * Deletes each effect texture and sets its array to null, which makes onDrawToTexture allocate
     * a fresh one. Null arrays are skipped, so repeated calls are harmless.
     */
    private void deleteTextures() {
    	if(DEBUG){
    		Log.i(TAG, "delete textures");
    	}

        if (mMidTextureId != null) {
            GLES20.glDeleteTextures(1, mMidTextureId, 0);
            mMidTextureId = null;
        }
        if (mBigFaceTextureId != null) {
            GLES20.glDeleteTextures(1, mBigFaceTextureId, 0);
            mBigFaceTextureId = null;
        }
        if (mTextureOutID != null) {
            GLES20.glDeleteTextures(1, mTextureOutID, 0);
            mTextureOutID = null;
        }
        if (mFilterTextureId != null) {
            GLES20.glDeleteTextures(1, mFilterTextureId, 0);
            mFilterTextureId = null;
        }
        if (mFilterTextureIdSecond != null) {
            GLES20.glDeleteTextures(1, mFilterTextureIdSecond, 0);
            mFilterTextureIdSecond = null;
        }
    }

    /**
     * The rotation comes from the stored orientation. The resulting coordinates replace the buffer
     * contents, and the position is reset to 0 so GL reads from the start.
     */
    private void adjustPosition(int orientation, boolean flipHorizontal, boolean flipVertical) {
        Rotation rotation = Rotation.fromInt(orientation);
        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        if(DEBUG){
        	Log.e(TAG, "rotation: " + rotation + " flipHorizontal: " + flipHorizontal + " flipVertical: " + flipVertical);
        }
        ((Buffer) mTextureBuffer).clear();
        mTextureBuffer.put(textureCords).position(0);
    }

    /**
     * Runs only on a size change. It resizes both helper outputs and framebuffers, rescales the
     * quad, then deletes the effect textures so they are reallocated at the new size.
     */
    private void setFrameSize(int width, int height) {
        if (mImageWidth != width || mImageHeight != height) {
            mImageWidth = width;
            mImageHeight = height;
            mCameraInputRender.onOutputSizeChanged(mImageWidth, mImageHeight);
            mTextureDivideRender.onOutputSizeChanged(mImageWidth, mImageHeight);
            adjustImageDisplaySize();
            mCameraInputRender.initCameraFrameBuffer(mImageWidth, mImageHeight);
            mTextureDivideRender.initCameraFrameBuffer(mImageWidth, mImageHeight);
            deleteTextures();
        }
    }

    /**
     * Maps a direction d to d - 1. A d below 1 is XORed with 3 instead, so 0 gives 3, 1 gives 0, 2
     * gives 1 and 3 gives 2.
     */
    private int getCurrentOrientation() {
        int result;
        int rotation = Accelerometer.getDirection();
        int degrees = rotation - 1;
        if (degrees < 0) {
            degrees = rotation ^ 0x3;
        }
        result = degrees;
        return result;
    }

    /**
     * Called from onSurfaceChanged. The stored surface size is what adjustImageDisplaySize scales
     * against.
     */
    private void adjustViewPort(int width, int height) {
        mSurfaceHeight = height;
        mSurfaceWidth = width;

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

    	mCameraInputRender.onDisplaySizeChanged(mSurfaceWidth, mSurfaceHeight);

    }

    /**
     * Returns the last frame's render info, or null before the first beauty pass.
     */
    public byte[] getRenderInfo() {
        return mRenderInfo;
    }

    /**
     * Clears isFirstSet so the draw loop does not replace this explicit choice with the kept
     * material. Local materials go to VideoEffect and the SDK receives null, which clears any
     * sticker; other materials go to the SDK and turn the local path off.
     */
    public void setMaterial(SenseArMaterial material, final SenseArMaterialRender.SetMaterialCallback setMaterialCallback) {
        isFirstSet = false;
        // 本地素材由VideoEffect渲染，不交给商汤sdk
        final SenseArMaterial renderMaterial;
        if (LocalKgMaterialManager.isLocalMaterial(material)) {
            mKgMaterial = material;
            mShowKGMaterial = true;
            renderMaterial = null;
        } else {
            renderMaterial = material;
            mShowKGMaterial = false;
            mKgMaterial = null;
        }
        // If the render is null, only the local and SDK flags change and mMaterial keeps its old
        // value.
        if (mMaterialRender != null) {
            mMaterialRender.setMaterial(renderMaterial, new SenseArMaterialRender.SetMaterialCallback() {
                @Override
                public void callback(SenseArMaterialRender.RenderStatus renderStatus) {
                    Log.e(TAG, "set material callback:" + renderStatus);
                    // mCurrentMaterial becomes this request only on RENDER_SUCCESS and is cleared
                    // otherwise. The caller's callback then receives the same status.
                    mCurrentMaterial = null;
                    if (renderStatus == SenseArMaterialRender.RenderStatus.RENDER_SUCCESS) {
                        mCurrentMaterial = renderMaterial;
                    }
                    if (setMaterialCallback != null) {
                        setMaterialCallback.callback(renderStatus);
                    }
                }
            });

            // Set right after the request, so mMaterial equals mCurrentMaterial only after the
            // callback has reported success for this material.
            mMaterial = renderMaterial;
        }
    }

    /**
     * Reads the material's parts. When there are at least five, parts 0 and 1 stay on and exactly
     * one of parts 2 to 4, chosen by mTriggerTimes, is on. Each material id has its own trigger
     * code: the first frame with that hand action latches it in mActionInfo and advances
     * mTriggerTimes, and the next frame with hand action 0 pushes the parts and clears the latch.
     */
    private void showMaterialParts(String materialID) {
        if (mMaterialRender != null) {
            SenseArMaterialPart [] ps = mMaterialRender.getCurrentMaterialPartsInfo();

            if (ps == null || ps.length == 0) {
                return;
            }

            SenseArActionInfo actionInfo = new SenseArActionInfo();

            // 每次手势触发后在第2~4个部件之间轮换显示
            if (ps.length >= 5) {
                ps[0].partEnable = true;
                ps[1].partEnable = true;

                if (mTriggerTimes == 0) {
                    ps[2].partEnable = true;
                    ps[3].partEnable = false;
                    ps[4].partEnable = false;
                } else if (mTriggerTimes == 1) {
                    ps[2].partEnable = false;
                    ps[3].partEnable = true;
                    ps[4].partEnable = false;
                } else if (mTriggerTimes == 2) {
                    ps[2].partEnable = false;
                    ps[3].partEnable = false;
                    ps[4].partEnable = true;
                }

            }

            // Example: with mTriggerTimes at 0, the trigger frame latches the code and sets it to
            // 1. On the release frame the flags are rebuilt with part 3 on, and that array is
            // pushed.
            if (materialID.equals("20170109124245233850861")) {
                if (mActionInfo != 16384) {
                    actionInfo = mMaterialRender.getCurrentFrameActionInfo();
                    Log.d(TAG, "action info " + actionInfo.handAction[0]);
                    if (actionInfo.handAction[0] == 16384) {
                        mActionInfo = 16384;
                        mTriggerTimes++;
                        if (mTriggerTimes > 2) mTriggerTimes = 0;
                    }
                } else {
                    if (mActionInfo == 16384) {
                        actionInfo = mMaterialRender.getCurrentFrameActionInfo();
                        if (actionInfo.handAction[0] == 0) {
                            mMaterialRender.enableMaterialParts(ps);
                            mActionInfo = 0;
                        }
                    }
                }
            } else if (materialID.equals("20170109124355279333705")) {
                // Follows the same latch-and-release sequence with its own trigger code. Both ids
                // share mActionInfo and mTriggerTimes.
                if (mActionInfo != 4096) {
                    actionInfo = mMaterialRender.getCurrentFrameActionInfo();
                    Log.d(TAG, "action info " + actionInfo.handAction[0]);
                    if (actionInfo.handAction[0] == 4096) {
                        mActionInfo = 4096;
                        mTriggerTimes++;
                        if (mTriggerTimes > 2) mTriggerTimes = 0;
                    }
                } else {
                    if (mActionInfo == 4096) {
                        actionInfo = mMaterialRender.getCurrentFrameActionInfo();
                        if (actionInfo.handAction[0] == 0) {
                            mMaterialRender.enableMaterialParts(ps);
                            mActionInfo = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing while the render is null, so it only attaches after onSurfaceCreated has
     * obtained the render.
     */
    public void setMaterialRenderListener(SenseArMaterialRender.MaterialRenderListener listenser) {
        if (mMaterialRender != null) {
            mMaterialRender.setMaterialRenderListener(listenser);
        }
    }

    public void setCptMaterialRenderListener(String key, final SenseArMaterialRender.CptMaterialRenderListener listener) {
        if (mMaterialRender != null) {

        }
    }

    /**
     * Returns null while the render has not been obtained or after a pause has released it.
     */
    public SenseArMaterialRender.STMobileSensorParaType getNeededSensorParaType() {
        return mMaterialRender == null ? null : mMaterialRender.getNeededSensorParaType();
    }

    /**
     * Also clears the second style, which ends any split started by filterSwitch. The style is
     * applied on the next filtered frame.
     */
    public void setFilterStyle(String path) {
        mFilterStyle = path;
        mFilterStyleSecond = null;
    }

    /**
     * No range check here, unlike filterSwitch.
     */
    public void setFilterStrength(float strength) {
        mFilterStrength = strength;
    }

    /**
     * Sets both styles at once. A strength or ratio outside 0 to 1 is ignored and the earlier
     * value stays; a null second style turns split mode off.
     */
    public void filterSwitch(String first, float firstStrength, String second, float secondStrength, float ratio) {
        mFilterStyle = first;
        if (firstStrength >= 0 && firstStrength <= 1) {
            mFilterStrength = firstStrength;
        }
        mFilterStyleSecond = second;
        if (secondStrength >= 0 && secondStrength <= 1) {
            mFilterStrengthSecond = secondStrength;
        }
        if (mTextureDivideRender != null) {
            if (ratio >= 0 && ratio <= 1) {
                mTextureDivideRender.setDividePercent(ratio);
            }
        }
    }

    /**
     * Turning it off skips both filter passes. The requested style and strength are kept for when
     * filtering is turned back on.
     */
    public void enableFilter(boolean enable) {
        mNeedFilter = enable;
    }
    
    /**
     * Has no default value; onDrawToTexture needs it set before frames reach the beauty pass.
     */
    private CameraPreviewCallback mPreviewCallback;
    public void setPreviewCallback(CameraPreviewCallback callback) {
        mPreviewCallback = callback;
    }
}
