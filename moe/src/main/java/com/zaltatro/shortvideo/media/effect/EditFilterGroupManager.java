/*
 * Drives an EditFilterGroup for editing playback. init registers the filter slots in a fixed
 * render order and pushes the surface size into the picture and screen parameters. After init,
 * each setter hands its node list to UpdateParamTools together with the stored surface size, and
 * processData forwards frames to the group. Every setter and processData do nothing until init has
 * completed. destroy clears that flag, so calls become no-ops again until the next init. The
 * surface width and height are state shared by init, setSurfaceSize and the setters that position
 * content.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.EGLContext;

import com.zaltatro.shortvideo.media.ResourceLoad;
import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.UpdateParamTools;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;

import java.util.List;

public class EditFilterGroupManager {
    private final String TAG = EditFilterGroupManager.class.getSimpleName();
    private EditFilterGroup mEditFilterGroup = null;
    private boolean mIsInit = false;
    private ResourceLoad mResourceLoad = null;

    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    public EditFilterGroupManager()
    {
        mEditFilterGroup = new EditFilterGroup();
    }

    public void init(EGLContext eglContext, int textureWidth, int textureHeight, int surfaceWidth, int surfaceHeight)
    {
        if (null == mEditFilterGroup)
        {
           return;
        }

        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;

        // The ResourceLoad built from the GL context is passed on only by setAnimationParam, and
        // destroy releases it.
        mResourceLoad = new ResourceLoad(eglContext);

        mEditFilterGroup.init(textureWidth, textureHeight);

        // filter types, added in render order
        mEditFilterGroup.addFilter(FilterCommon.FILTER_TYPE_LOOKUP);
        // These calls register slots by type id, while PictureFilter below is handed over as a
        // ready instance.
        mEditFilterGroup.addFilter(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT);
        mEditFilterGroup.addFilter(FilterCommon.FILTER_TYPE_UNITY_PICTURE_DYNAMIC);
        mEditFilterGroup.addFilter(FilterCommon.FILTER_TYPE_SPLIT_SCREEN);
        mEditFilterGroup.addFilter(FilterCommon.FILTER_TYPE_GIFBACK);
        PictureFilter pictureFilter = new PictureFilter();
        mEditFilterGroup.addFilter(pictureFilter);
        mEditFilterGroup.addFilter(FilterCommon.FILTER_TYPE_ANIMATION);
        mEditFilterGroup.addFilter(FilterCommon.FILTER_TYPE_UNITY_TANSLATE);

        // At this point the picture parameter carries only the surface size, and later setters
        // fill in the rest.
        PictureParam pictureParam = new PictureParam();
        pictureParam.mSurfaceWidth = surfaceWidth;
        pictureParam.mSurfaceHeight = surfaceHeight;
        mEditFilterGroup.updateParam(FilterCommon.FILTER_TYPE_PICTURE, pictureParam);

        ScreenParam screenParam = new ScreenParam();
        screenParam.mSurfaceWidth = surfaceWidth;
        screenParam.mSurfaceHeight = surfaceHeight;
        mEditFilterGroup.updateParam(FilterCommon.FILTER_TYPE_SCREEN, screenParam);


        // The flag is set last, so setters called while registration is still running are ignored.
        mIsInit = true;

        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" +
                textureHeight + " surfaceWidth=" + surfaceWidth + " surfaceHeight=" + surfaceHeight);
    }

    public void setTextureSize(int textureWidth, int textureHeight)
    {
        if (null == mEditFilterGroup)
        {
            return;
        }

        mEditFilterGroup.setTextureSize(textureWidth, textureHeight);
    }

    public void destroy()
    {
        // The ResourceLoad is released even when init never completed, which covers a destroy
        // after a partial setup.
        if (null != mResourceLoad)
        {
            mResourceLoad.release();
            mResourceLoad = null;
        }
        if (null == mEditFilterGroup)
        {
            return;
		}
		// Once mIsInit is cleared, a second destroy only reaches the ResourceLoad check and
		// otherwise does nothing.
		if (true == mIsInit) {
            mEditFilterGroup.destory();
            mIsInit = false;
            MediaEffectLog.i(TAG, "destroy");
        }
    }

    public void setSurfaceSize(int width, int height){
        // The size is stored before the init check, so values given early reach later setters, but
        // init overwrites them with its own arguments.
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        if (false == mIsInit || null == mEditFilterGroup)
        {
            return;
        }

        // Zero or negative sizes stay in the fields but are not pushed into any filter parameter.
        if (width <= 0 || height <= 0)
        {
            return;
        }

        // The existing parameter is reused so that its other fields survive, and a fresh one is
        // made only when the group returns none.
        GifBackParam gifBackParam = (GifBackParam)mEditFilterGroup.getParam(FilterCommon.FILTER_TYPE_GIFBACK);
        if (gifBackParam == null)
        {
            gifBackParam = new GifBackParam();
        }
        gifBackParam.mSurfaceWidth = width;
        gifBackParam.mSurfaceHeight = height;
        mEditFilterGroup.updateParam(FilterCommon.FILTER_TYPE_GIFBACK, gifBackParam);

        {
            PictureParam pictureParam = (PictureParam)mEditFilterGroup.getParam(FilterCommon.FILTER_TYPE_PICTURE);
            if (pictureParam == null)
            {
                pictureParam = new PictureParam();
            }

            pictureParam.mSurfaceWidth = width;
            pictureParam.mSurfaceHeight = height;
            mEditFilterGroup.updateParam(FilterCommon.FILTER_TYPE_PICTURE, pictureParam);

            // The screen parameter is always rebuilt, unlike the others, so it carries nothing
            // beyond the surface size.
            ScreenParam screenParam = new ScreenParam();
            screenParam.mSurfaceWidth = width;
            screenParam.mSurfaceHeight = height;
            mEditFilterGroup.updateParam(FilterCommon.FILTER_TYPE_SCREEN, screenParam);

        }

        {
            SplitScreenParam splitScreenParam = (SplitScreenParam)mEditFilterGroup.getParam(FilterCommon.FILTER_TYPE_SPLIT_SCREEN);
            if (splitScreenParam == null)
            {
                splitScreenParam = new SplitScreenParam();
            }

            splitScreenParam.mSurfaceWidth = width;
            splitScreenParam.mSurfaceHeight = height;
            mEditFilterGroup.updateParam(FilterCommon.FILTER_TYPE_SPLIT_SCREEN, splitScreenParam);

            MediaEffectLog.i(TAG, "setSurfaceSize width=" + width + " height=" + height);
        }
    }

    /**
     * 设置特效效果类型
     * @param effectType
     */
    public void setTimeEffectType(int effectType)
    {
        if (false == mIsInit)
        {
            return;
        }

        // The group is passed by reference, and UpdateParamTools writes the parameters into it.
        UpdateParamTools.setTimeEffectType(effectType, mEditFilterGroup);
    }

    public void filterSwitch(String firstPath, float firstStrength, String secondPath, float secondStrength, float slideValue)
    {
        if (false == mIsInit)
        {
            return;
        }

        UpdateParamTools.filterSwitch(firstPath, firstStrength, secondPath, secondStrength, slideValue, mEditFilterGroup);
    }

    public void setPictureParam(PictureParamNode pictureParamNode)
    {
        if (false == mIsInit)
        {
            return;
        }

        // The stored surface size travels with the node, so a setSurfaceSize call made afterwards
        // does not reposition content that was already set.
        UpdateParamTools.setPictureParam(pictureParamNode, mEditFilterGroup, mSurfaceWidth, mSurfaceHeight);
    }


    public void setGifBackParam(List<GifBackParamNode> gifBackParamNodeList)
    {
        if (false == mIsInit)
        {
            return;
        }

        UpdateParamTools.setGifBackParam(gifBackParamNodeList, mEditFilterGroup, mSurfaceWidth, mSurfaceHeight);
    }

    public void setTranslateParam(List<TranslateParamNode> translateParamNodeList)
    {
        if (false == mIsInit)
        {
            return;
        }

        UpdateParamTools.setTranslateParam(translateParamNodeList, mEditFilterGroup);
    }

    public void setAnimationParam(List<AnimationParamNode> animationParamNodeList)
    {
        if (false == mIsInit)
        {
            return;
        }

        // Of all the setters, only the animation setter also receives the ResourceLoad created in
        // init.
        UpdateParamTools.setAnimationParam(animationParamNodeList, mEditFilterGroup, mSurfaceWidth, mSurfaceHeight, mResourceLoad);
    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodeList)
    {
        if (false == mIsInit)
        {
            return;
        }

        UpdateParamTools.setPictureDynamicParam(pictureDynamicParamNodeList, mEditFilterGroup);
    }

    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodeList)
    {
        if (false == mIsInit)
        {
            return;
        }

        UpdateParamTools.setSplitScreenParam(splitScreenParamNodeList, mEditFilterGroup, mSurfaceWidth, mSurfaceHeight);
    }

    public void processData(MediaData mediaData)
    {
        if (null == mEditFilterGroup)
        {
            return;
        }

        if  (false == mIsInit)
        {
            return;
        }

        // The group applies its filters to mediaData; the frame is handed on only after init.
        mEditFilterGroup.processData(mediaData);

        return;
    }

}
