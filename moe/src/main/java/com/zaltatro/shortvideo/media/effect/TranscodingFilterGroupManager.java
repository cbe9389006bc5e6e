/*
 * Drives a TranscodingFilterGroup that re-renders decoded frames. init computes an offscreen size
 * that fits the possibly rotated input inside the output surface. It then registers the filter
 * chain and seeds the picture and read-pixels parameters with the surface size. The set...Param
 * methods forward effect settings through UpdateParamTools only after init. Each render call fills
 * one reused MediaData from either a texture or a YUV buffer and hands it to the group. destroy
 * releases the resource loader and the group; init cannot succeed afterwards because the group
 * reference is then null.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.EGLContext;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.ResourceLoad;
import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.UpdateParamTools;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TranscodingFilterGroupManager {
    private final String TAG = TranscodingFilterGroupManager.class.getSimpleName();

    private TranscodingFilterGroup mTranscodingFilterGroup = null;
    private boolean mIsInit = false;
    /**
     * The offscreen size produced by scaleTextureSize; setLyric also uses it.
     */
    private int mScaledTextureWidth = 0;
    private int mScaledTextureHeight = 0;
    private ResourceLoad mResourceLoad = null;
    /**
     * The output surface size, handed to the picture, GIF, animation and split-screen setters.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * A single MediaData reused for every frame; each render overwrites only the fields it sets,
     * and the rest keep values from earlier calls.
     */
    private MediaData mMediaData = null;

    public TranscodingFilterGroupManager(){
        mTranscodingFilterGroup = new TranscodingFilterGroup();
        mMediaData = new MediaData();
    }

    /**
     * Shrinks the size to fit inside the output while keeping its aspect ratio; sizes already
     * inside are kept and never enlarged. Example: 1080x1920 into 720x720 gives ratios 1.5 and
     * 2.667, so both sides are divided by 2.667, giving 405x720. The int cast truncates. init has
     * already checked that the output sizes are positive, so the divisions are safe.
     */
    private void scaleTextureSize(int textureWidth, int textureHeight, int outputWidth, int outputHeight) {
        mScaledTextureWidth = textureWidth;
        mScaledTextureHeight = textureHeight;
        if (textureWidth > outputWidth || textureHeight > outputHeight) {
            final float ratioWidth = textureWidth *1.0f / outputWidth;
            final float ratioHeight = textureHeight * 1.0f / outputHeight;
            // The larger ratio belongs to the tighter side; dividing both dimensions by it keeps
            // the other side inside its bound as well.
            if (ratioWidth > ratioHeight) {
                mScaledTextureWidth = (int)(textureWidth / ratioWidth);
                mScaledTextureHeight = (int)(textureHeight / ratioWidth);
            } else {
                mScaledTextureWidth = (int)(textureWidth / ratioHeight);
                mScaledTextureHeight = (int)(textureHeight / ratioHeight);
            }
        }
    }

    public void init(EGLContext context, int textureInputWidth, int textureInputHeight, int outputWidth, int outputHeight, int rotateAngle) {
        // Any non-positive size, or a null group after destroy, skips the whole setup and leaves
        // mIsInit false, so every setter and render stays a no-op.
        if (null != mTranscodingFilterGroup && textureInputWidth > 0 && textureInputHeight > 0 && outputWidth > 0 && outputHeight > 0) {
            // The loader is built from the supplied EGL context and later passed to
            // setAnimationParam; destroy releases it.
            mResourceLoad = new ResourceLoad(context);
            mSurfaceWidth = outputWidth;
            mSurfaceHeight = outputHeight;

            //如果输入图像有旋转角度，则长宽要对换
            int widthTmp = textureInputWidth;
            int heightTmp = textureInputHeight;
            if (90 == rotateAngle || 270 == rotateAngle)
            {
                widthTmp = textureInputHeight;
                heightTmp = textureInputWidth;
            }

            scaleTextureSize(widthTmp, heightTmp, outputWidth, outputHeight);   //重新计算FBO宽高
            // The group receives the unswapped input size for the source and the scaled,
            // rotation-aware size for its framebuffers.
            mTranscodingFilterGroup.init(textureInputWidth, textureInputHeight, mScaledTextureWidth, mScaledTextureHeight);
            // Filters are registered in this sequence; the picture filter goes in as a ready-made
            // PictureFilter instance rather than by type id.
            mTranscodingFilterGroup.addFilter(FilterCommon.FILTER_TYPE_LOOKUP);
            mTranscodingFilterGroup.addFilter(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT);
            mTranscodingFilterGroup.addFilter(FilterCommon.FILTER_TYPE_UNITY_PICTURE_DYNAMIC);
            mTranscodingFilterGroup.addFilter(FilterCommon.FILTER_TYPE_SPLIT_SCREEN);
            mTranscodingFilterGroup.addFilter(FilterCommon.FILTER_TYPE_GIFBACK);

            PictureFilter pictureFilter = new PictureFilter();
            mTranscodingFilterGroup.addFilter(pictureFilter);

            mTranscodingFilterGroup.addFilter(FilterCommon.FILTER_TYPE_ANIMATION);
            mTranscodingFilterGroup.addFilter(FilterCommon.FILTER_TYPE_UNITY_TANSLATE);
            mTranscodingFilterGroup.addFilter(FilterCommon.FILTER_TYPE_LOGOSTICKER);

            // Picture and read-pixels parameters are keyed by filter type and use the output
            // surface size, not the scaled texture size.
            PictureParam param = new PictureParam();
            param.mSurfaceWidth = outputWidth;
            param.mSurfaceHeight = outputHeight;
            mTranscodingFilterGroup.updateParam(FilterCommon.FILTER_TYPE_PICTURE, param);

            ReadPixelsParam readPixelsParam = new ReadPixelsParam();
            readPixelsParam.mSurfaceWidth = outputWidth;
            readPixelsParam.mSurfaceHeight = outputHeight;
            mTranscodingFilterGroup.updateParam(FilterCommon.FILTER_TYPE_READPIXELS, readPixelsParam);

            MediaEffectLog.i(TAG, "init textureWidth=" + textureInputWidth + " textureHeight=" + textureInputHeight
                                + " surfaceWidth=" + outputWidth + " outputHeight=" + outputHeight);

            mIsInit = true;
        }
    }

    public void destroy() {
        // The loader is released even if init never completed. The group is destroyed only when
        // mIsInit is set, and nulling it turns later init and render calls into no-ops.
        if(null != mResourceLoad) {
            mResourceLoad.release();
            mResourceLoad = null;
        }

        if(null != mTranscodingFilterGroup && ( true == mIsInit)) {
            mTranscodingFilterGroup.destory();
            mTranscodingFilterGroup = null;
            mIsInit = false;
            MediaEffectLog.i(TAG, "destroy");
        }

    }

    public void setTimeEffectParam(ArrayList< EffectParam> effectParamList)
    {
        // Like every setter below, this ignores calls made before init or after destroy.
        if (true == mIsInit) {
            UpdateParamTools.setTimeEffectParam(effectParamList, mTranscodingFilterGroup);
        }
    }

    public void setLookupParam(String filterPath, float fFilterItemAlphaValue)
    {
        if (true == mIsInit) {
            // Applies a single lookup: the second filter is null with zero strength and zero
            // slide, so only filterPath at fFilterItemAlphaValue takes effect.
            UpdateParamTools.filterSwitch(filterPath, fFilterItemAlphaValue, null, 0f, 0f, mTranscodingFilterGroup);
        }
    }

    public void setLyric(int index, String lyricPath, int moveWidthPercent)
    {
        if (true == mIsInit) {
            // Lyric placement uses the scaled texture size, unlike the picture-style setters,
            // which take the surface size.
            UpdateParamTools.setLyric(index, lyricPath, moveWidthPercent, mTranscodingFilterGroup, mScaledTextureWidth, mScaledTextureHeight);
        }
    }

    public void setWaterParam(int index, String waterPath, String exportPath)
    {
        if (true == mIsInit) {
            UpdateParamTools.setWaterParam(index, waterPath, exportPath, mTranscodingFilterGroup);
        }
    }

    public void setPictureParam(PictureParamNode pictureParamNode)
    {
        if (true == mIsInit) {
            UpdateParamTools.setPictureParam(pictureParamNode, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setGifBackParam(List<GifBackParamNode> gifBackParamNodeList)
    {
        if (true == mIsInit) {
            UpdateParamTools.setGifBackParam(gifBackParamNodeList, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setTranslateParam(List<TranslateParamNode> translateParamNodeList)
    {
        if (true == mIsInit) {
            UpdateParamTools.setTranslateParam(translateParamNodeList, mTranscodingFilterGroup);
        }
    }

    public void setAnimationParam(List<AnimationParamNode> animationParamNodeList)
    {
        if (true == mIsInit) {
            UpdateParamTools.setAnimationParam(animationParamNodeList, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight, mResourceLoad);
        }
    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodeList)
    {
        if (true == mIsInit) {
            UpdateParamTools.setPictureDynamicParam(pictureDynamicParamNodeList, mTranscodingFilterGroup);
        }
    }

    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodeList)
    {
        if (true == mIsInit) {
            UpdateParamTools.setSplitScreenParam(splitScreenParamNodeList, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    /**
     * Writes only the fields below; fields set by an earlier YUV render stay in mMediaData.
     * faceCount is stored in mSourceIndex.
     */
    public void render(int textureID, int width, int height, boolean isOESTexture, int dataCoordTransformTypeTmp, long timestamp, byte[] data, int faceCount, int rotateAngle) {
        if(null != mTranscodingFilterGroup && true == mIsInit) {
            mMediaData.mTextureId = textureID;
            mMediaData.mIsOESTexture = isOESTexture;
            mMediaData.mTimestampMs = timestamp;
            mMediaData.mOutputRgbaArray = data;
            mMediaData.mWidth = width;
            mMediaData.mHeight = height;
            mMediaData.mSourceIndex = faceCount;
            // Reset to identity on every frame so no matrix from a previous frame carries over.
            Matrix.setIdentityM(mMediaData.mTransform, 0);
            mMediaData.mDataCoordTransformType = dataCoordTransformTypeTmp;
            mMediaData.mRotateAngle = rotateAngle;

            mTranscodingFilterGroup.processTextureData(mMediaData);
        }
    }

    /**
     * Leaves mTransform, mIsOESTexture and mDataCoordTransformType as the last texture render set
     * them.
     */
    public void render(ByteBuffer yuvBuffer, long timestamp, int width, int height,
                       int strideWidth, int strideHeight, byte[] data, int faceCount, int rotateAngle)
    {
        if (null != mTranscodingFilterGroup && true == mIsInit) {
            mMediaData.mInputYuvBuffer = yuvBuffer;
            mMediaData.mTimestampMs = timestamp;
            mMediaData.mOutputRgbaArray = data;
            mMediaData.mWidth = width;
            mMediaData.mHeight = height;
            mMediaData.mStrideWidth = strideWidth;
            mMediaData.mStrideHeight = strideHeight;
            mMediaData.mSourceIndex = faceCount;
            mMediaData.mRotateAngle = rotateAngle;
            // The NV21 output is allocated on the first YUV frame only: a full Y plane plus an
            // interleaved VU plane of half that size. For example, 1280x720 needs 921600 + 460800
            // = 1382400 bytes. Later frames with other dimensions keep this first buffer.
            if (null == mMediaData.mOutputNV21Array)
            {
                mMediaData.mOutputNV21Array = new byte[width * height * 3 / 2];
            }

            mTranscodingFilterGroup.processYuvData(mMediaData);
        }
    }
}
