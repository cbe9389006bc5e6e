/*
 * Turns decoded video frames into a displayed image. Each frame is drawn by the video effect into
 * a texture, optionally run through one or two SenseAr filter styles, and the result is drawn at
 * the viewport size. Setters only record pending style, strength and split values; render applies
 * them to the filter on the next frame, and filtering starts only after filterSwitch has been
 * called at least once. Textures are created on the first render from the size given to
 * setVideoDimension, and initGL and releaseGL need a current GL context.
 */
package com.zaltatro.shortvideo.media.record;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.filter.ImageInputRender;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.gles.TextureDivideRender;
import com.zaltatro.shortvideo.media.record.utils.TextureRotationUtil;
import com.sensetime.sensear.SenseArFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OpenGLRender {
    public static String TAG = OpenGLRender.class.getSimpleName();
    /**
     * Size given by setVideoDimension; used for the filter textures and for filter processing.
     */
    private int mInputWidth;
    private int mInputHeight;
    /**
     * Size from setViewPort, used for the final draw.
     */
    private int mOutputWidth;
    private int mOutputHeight;
    private int mPosX;
    private int mPosY;
    /**
     * Three textures created on the first render: index 0 holds the effect output, 1 the first
     * filter result and 2 the second.
     */
    private int[] mFilterTextureId;

    private SenseArFilter mSenseArFilter = new SenseArFilter();
    private String mFilterStyle = null;
    /**
     * Style and strength last sent to the filter instance. They are compared with the pending
     * values so that setStyle and setParam are called only on a change.
     */
    private String mCurrentFilterStyle = null;
    private float mFilterStrength = 1.0f;
    private float mCurrentFilterStrength = 1.0f;

    // 双滤镜
    private String mFilterStyleSecond = null;
    private float mFilterStrengthSecond = 1.0f;
    /**
     * render filters only when this is true and filterSwitch has set mParamIsSet.
     */
    private boolean mNeedFilter = true;
    private boolean mParamIsSet = false;

    private FloatBuffer mVertexBuffer = null;
    private ImageInputRender mImageInputRender = null;

    private TextureDivideRender mTextureDivideRender = new TextureDivideRender();

    public void setVideoDimension(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public OpenGLRender() {
        mImageInputRender = new ImageInputRender();
        // Direct buffer in native byte order at four bytes per float, rewound so that readers
        // start at the first vertex.
        mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) mVertexBuffer.put(TextureRotationUtil.CUBE)).position(0);
    }

    /**
     * The last applied style and strength are reapplied only when createInstance returns 0. The
     * split renderer is initialized once, with the split at half.
     */
    public void initGL() {
        int ret = mSenseArFilter.createInstance();
        if (ret == 0) {
            mSenseArFilter.setStyle(mCurrentFilterStyle);
            mSenseArFilter.setParam(0, mCurrentFilterStrength);
        }
        mImageInputRender.init();
        mVideoEffect.initGL();
        if (mTextureDivideRender != null && !mTextureDivideRender.isInitialized()) {
            mTextureDivideRender.init();
            mTextureDivideRender.setDividePercent(0.5f);
        }
        SVLog.d(TAG, "initGL");
    }

    /**
     * Each object is destroyed and then nulled, and the texture array is cleared, so the next
     * render creates new textures.
     */
    @CalledByNative
    public void releaseGL() {
        if (mVideoEffect != null) {
            mVideoEffect.destroy();
            mVideoEffect = null;
        }

        if (mSenseArFilter != null) {
            mSenseArFilter.destroyInstance();
            mSenseArFilter = null;
        }

        if (mTextureDivideRender != null) {
            mTextureDivideRender.destroy();
            mTextureDivideRender = null;
        }

        if (mImageInputRender != null) {
            mImageInputRender.destroy();
            mImageInputRender = null;
        }

        if (mFilterTextureId != null) {
            GLES20.glDeleteTextures(mFilterTextureId.length, mFilterTextureId, 0);
            mFilterTextureId = null;
        }

        SVLog.d(TAG, "releaseGL");
    }

    /**
     * Selecting a single style drops the second one, so render returns to a single pass.
     */
    public void setFilterStyle(String filterStyle) {
        mFilterStyle = filterStyle;
        mFilterStyleSecond = null;
    }

    public void setFilterStrength(float strength) {
        mFilterStrength = strength;
    }

    /**
     * A strength outside 0 to 1 keeps its previous value, so -1 leaves mFilterStrength unchanged,
     * and a slide value outside that range leaves the split unchanged. A null second file selects
     * single-filter mode.
     */
    public void filterSwitch(String fileFirst, float strengthFirst, String fileSecond, float strengthSecond, float slideValue) {
        mFilterStyle = fileFirst;
        if (strengthFirst >= 0 && strengthFirst <= 1.0f) {
            mFilterStrength = strengthFirst;
        }

        mFilterStyleSecond = fileSecond;
        if (strengthSecond >= 0 && strengthSecond <= 1.0f) {
            mFilterStrengthSecond = strengthSecond;
        }

        if (mTextureDivideRender != null && slideValue >= 0 && slideValue <= 1.0f) {
            mTextureDivideRender.setDividePercent(slideValue);
        }
        // The only place mParamIsSet is set, which enables filtering in render.
        mParamIsSet = true;
        SVLog.d(TAG, "filterSwitch firstPath=" + fileFirst + " firstStrength=" + strengthFirst + " secondPath=" + fileSecond + " secondStrength=" + strengthSecond + " slideValue=" + slideValue);
    }

    public void enableFilter(boolean en) {
        mNeedFilter = en;
    }

    VideoEffect mVideoEffect = new VideoEffect();

    @CalledByNative
    public void setEffectEnable(boolean isEnable) {
        mVideoEffect.setEffectEnable(isEnable);
    }

    @CalledByNative
    public void setEffectType(int effectType) {
        mVideoEffect.setEffectType(effectType);
    }

    /**
     * Texture sizes are fixed on the first call; a later setVideoDimension does not resize them.
     */
    @CalledByNative
    public void render(byte[] yuvData, int width, int height, int strideWidth, int strideHeight, long pts) {
        if (mFilterTextureId == null) {
            mFilterTextureId = OpenGlUtils.createTextures(GLES20.GL_TEXTURE_2D, mInputWidth, mInputHeight, 3);
            mTextureDivideRender.onOutputSizeChanged(width, height);
            mTextureDivideRender.initCameraFrameBuffer(mInputWidth, mInputHeight);
        }

        // Draws the frame through the effect into texture 0, which is the input to both filter
        // passes.
        mVideoEffect.render(yuvData, 0, pts, width, height, strideWidth, strideHeight, mFilterTextureId[0], null);

        int renderID = mFilterTextureId[0];
        if (mNeedFilter && mParamIsSet) {
            // Pending strength and style are sent to the filter only when they differ from what it
            // last received; styles are compared by reference.
            if(mCurrentFilterStrength != mFilterStrength){
                mSenseArFilter.setParam(0, mFilterStrength);
                mCurrentFilterStrength = mFilterStrength;
            }
            if(mCurrentFilterStyle != mFilterStyle) {
                mSenseArFilter.setStyle(mFilterStyle);
                mCurrentFilterStyle = mFilterStyle;
            }
            int ret = mSenseArFilter.processTexture(renderID, mInputWidth, mInputHeight, mFilterTextureId[1]);
            // Both passes read texture 0. The instance is switched to the second style and
            // strength, then back to the current first values, so the change checks above stay
            // valid for the next frame.
            if (mFilterStyleSecond != null) {
                // 双滤镜
                mSenseArFilter.setParam(0, mFilterStrengthSecond);
                mSenseArFilter.setStyle(mFilterStyleSecond);

                int retSecond = mSenseArFilter.processTexture(renderID, mInputWidth, mInputHeight, mFilterTextureId[2]);

                mSenseArFilter.setParam(0, mFilterStrength);
                mSenseArFilter.setStyle(mCurrentFilterStyle);
                // If either pass fails, the unfiltered texture is shown even when the other pass
                // succeeded.
                if (ret == 0 && retSecond == 0) {
                    // Combines both filtered textures into one, split at the divide percent.
                    renderID = mTextureDivideRender.onDrawToTexture(mFilterTextureId[1], mFilterTextureId[2]);
                } else {
                    SVLog.e(TAG, "filter second process error:" + mFilterStyleSecond);
                }
            } else   {
                if (ret == 0) {
                    // In a single pass, a failure leaves the unfiltered texture 0 on screen.
                    renderID = mFilterTextureId[1];
                } else {
                    SVLog.e(TAG, "filter process error:" + mFilterStyle);
                }
            }
        }
        // Draws the chosen texture at the size set by setViewPort.
        mImageInputRender.onDrawFrame(renderID, mOutputWidth, mOutputHeight);
    }

    public void setViewPort(int x, int y, int width, int height) {
        mPosX = x;
        mPosY = y;
        mOutputWidth = width;
        mOutputHeight = height;
    }
}
