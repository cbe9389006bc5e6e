/*
 * Turns effect settings from the UI into new Param objects and pushes them into a FilterGroup,
 * with one static method per effect type. Each method takes the same path. It returns at once when
 * the group is null, asks the group whether a filter of its type is present, builds a new Param
 * from the arguments, and then decides whether the input is active. Active input adds the matching
 * filter if it is absent and then calls updateParam. Inactive input calls updateParam only when
 * the filter already exists, so no method here adds a filter for inactive input, and none removes
 * one.
 */
package com.zaltatro.shortvideo.media.effect.base;

import com.zaltatro.shortvideo.media.AnimationFilter;
import com.zaltatro.shortvideo.media.AnimationParam;
import com.zaltatro.shortvideo.media.ResourceLoad;
import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BeautyFaceFilter;
import com.zaltatro.shortvideo.media.effect.BeautyFaceParam;
import com.zaltatro.shortvideo.media.effect.BigEyeFilter;
import com.zaltatro.shortvideo.media.effect.BigEyeParam;
import com.zaltatro.shortvideo.media.effect.FilterGroup;
import com.zaltatro.shortvideo.media.effect.GifBackFilter;
import com.zaltatro.shortvideo.media.effect.GifBackParam;
import com.zaltatro.shortvideo.media.effect.LogoParam;
import com.zaltatro.shortvideo.media.effect.LookupFilter;
import com.zaltatro.shortvideo.media.effect.LookupParam;
import com.zaltatro.shortvideo.media.effect.LyricFilter;
import com.zaltatro.shortvideo.media.effect.LyricParam;
import com.zaltatro.shortvideo.media.effect.PictureFilter;
import com.zaltatro.shortvideo.media.effect.PictureParam;
import com.zaltatro.shortvideo.media.effect.SplitScreenFilter;
import com.zaltatro.shortvideo.media.effect.SplitScreenParam;
import com.zaltatro.shortvideo.media.effect.Sticker2DFilter;
import com.zaltatro.shortvideo.media.effect.Sticker2DParam;
import com.zaltatro.shortvideo.media.effect.Sticker3DFilter;
import com.zaltatro.shortvideo.media.effect.Sticker3DParam;
import com.zaltatro.shortvideo.media.effect.ThinFaceFilter;
import com.zaltatro.shortvideo.media.effect.ThinFaceParam;
import com.zaltatro.shortvideo.media.effect.TranslateFilter;
import com.zaltatro.shortvideo.media.effect.TranslateParam;
import com.zaltatro.shortvideo.media.effect.UnityPictureDynamicFilter;
import com.zaltatro.shortvideo.media.effect.UnityPictureDynamicParam;
import com.zaltatro.shortvideo.media.effect.UnityTimeEffectFilter;
import com.zaltatro.shortvideo.media.effect.UnityTimeEffectParam;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 把“对界面的操作”这些包装好，比如对美颜的操作，调用相应的换到Param去
 */
public class UpdateParamTools {

    /**
     * Log tag passed to every MediaEffectLog call below; it holds the simple class name,
     * "UpdateParamTools".
     */
    public static String TAG = UpdateParamTools.class.getSimpleName();

    /**
     * 美颜接口，内部方法：完成 addfilter 与 updatefilter
     *
     * @param range
     * @param white
     * @param lookupImagePath
     * @param filterGroup
     */
    public static void setBeautyFaceParam(float range, float white, String lookupImagePath, FilterGroup filterGroup) {

        // A null group makes the call a no-op that logs nothing; every setter below opens with the
        // same guard.
        if (null == filterGroup) {
            return;
        }

        // Presence is read once, before any change, and this one flag decides both whether to add
        // a filter and whether inactive input should still update.
        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_BEAUTY_FACEU);

        // A new param is built on every call, inactive calls included, so turning the effect off
        // sends the zero or empty values to an existing filter instead of leaving the previous
        // ones in place.
        BeautyFaceParam beautyFaceParam = new BeautyFaceParam();
        beautyFaceParam.blur = range;
        beautyFaceParam.white = white;
        beautyFaceParam.lookupImagePath = lookupImagePath;

        // Active only when at least one strength is positive and a non-empty lookup image path is
        // given. For example, range 0.5, white 0 and path "a.png" is active. Range 0.5 with a null
        // or "" path goes to the else branch even though a strength is set.
        if ((range > 0.0f || white > 0.0f) && null != lookupImagePath && !lookupImagePath.equals("")) {

            // The filter is added only on the first active call; later active calls skip this and
            // only update.
            if (false == bIsAdd) {
                BeautyFaceFilter beautyFaceFilter = new BeautyFaceFilter();
                filterGroup.addFilter(beautyFaceFilter);
                MediaEffectLog.i(TAG, "setBeautyFaceParam addFilter FILTER_TYPE_BEAUTY_FACEU");
            }

            // Reached for both new and existing filters, so the values sent are the same either
            // way.
            filterGroup.updateParam(FilterCommon.FILTER_TYPE_BEAUTY_FACEU, beautyFaceParam);
            MediaEffectLog.i(TAG, "setBeautyFaceParam" + beautyFaceParam.toString());
        } else {
            // With inactive input, an existing filter stays in the group and gets the zero values.
            // With no filter yet, nothing happens, so switching off an effect that was never on
            // changes nothing.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_BEAUTY_FACEU, beautyFaceParam);
                MediaEffectLog.i(TAG, "setBeautyFaceParam" + beautyFaceParam.toString());
            }
        }
    }

    /**
     * 大眼的处理
     *
     * @param range
     * @param filterGroup
     */
    public static void setBigEyeParam(float range, FilterGroup filterGroup) {

        if (null == filterGroup) {
            return;
        }

        // Same check-build-decide sequence as the beauty setter, keyed on FILTER_TYPE_BIGEYE.
        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_BIGEYE);

        BigEyeParam bigEyeParam = new BigEyeParam();
        bigEyeParam.range = range;

        // Only a strictly positive range enables the effect. A range of 0 or below is still sent
        // to an existing filter through the else branch, and does nothing when no filter exists.
        if (range > 0.0f) {

            if (false == bIsAdd) {
                BigEyeFilter bigEyeFilter = new BigEyeFilter();
                filterGroup.addFilter(bigEyeFilter);
                MediaEffectLog.i(TAG, "setBigEyeParam addFilter FILTER_TYPE_BIGEYE");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_BIGEYE, bigEyeParam);
            MediaEffectLog.i(TAG, "setBigEyeParam" + bigEyeParam.toString());
        } else {
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_BIGEYE, bigEyeParam);
                MediaEffectLog.i(TAG, "setBigEyeParam" + bigEyeParam.toString());
            }
        }
    }

    /**
     * 瘦脸的处理
     *
     * @param range
     * @param filterGroup
     */
    public static void setThinFaceParam(float range, FilterGroup filterGroup) {
        if (null == filterGroup) {
            return;
        }

        // Keyed on FILTER_TYPE_THINFACE, so it is tracked apart from big eye even though both take
        // a single range.
        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_THINFACE);

        ThinFaceParam thinFaceParam = new ThinFaceParam();
        thinFaceParam.range = range;

        // Same rule as big eye: for example, 0.3 adds and updates, while 0 only updates an
        // existing filter.
        if (range > 0.0f) {

            if (false == bIsAdd) {
                ThinFaceFilter thinFaceFilter = new ThinFaceFilter();
                filterGroup.addFilter(thinFaceFilter);
                MediaEffectLog.i(TAG, "setThinFaceParam addFilter FILTER_TYPE_THINFACE");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_THINFACE, thinFaceParam);
            MediaEffectLog.i(TAG, "setThinFaceParam" + thinFaceParam.toString());
        } else {
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_THINFACE, thinFaceParam);
                MediaEffectLog.i(TAG, "setThinFaceParam" + thinFaceParam.toString());
            }
        }
    }

    /**
     * lookup接口，FILTER_TYPE_LOOKUP
     * 支持1~2张滤镜操作
     *
     * @param filter_path            滤镜路径1
     * @param filter_path_range      滤镜范围1
     * @param filter_path_next       滤镜路径2
     * @param filter_path_next_range 滤镜范围2
     * @param range_next             滤镜切换过程中，范围变化
     * @param filterGroup
     */
    public static void filterSwitch(String filter_path, float filter_path_range, String filter_path_next, float filter_path_next_range,
                                    float range_next, FilterGroup filterGroup) {

        if (null == filterGroup) {
            return;
        }

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_LOOKUP);

        // Both path and range slots and the slide value are copied as given, so the param carries
        // every path even when its range is what makes it inactive.
        LookupParam lookupParam = new LookupParam();
        lookupParam.path = filter_path;
        lookupParam.range = filter_path_range;
        lookupParam.path1 = filter_path_next;
        lookupParam.range1 = filter_path_next_range;
        lookupParam.slideValue = range_next;

        // Active when either slot alone has a non-empty path and a positive range. For example, an
        // empty first path with range 0 plus "b.png" with range 0.8 in the second slot is active,
        // while two non-empty paths both at range 0 are not. range_next plays no part in this
        // decision.
        if ((null != filter_path && !filter_path.equals("") && filter_path_range > 0.0f)
                || (null != filter_path_next && !filter_path_next.equals("") && filter_path_next_range > 0.0f)) {

            if (false == bIsAdd) {
                LookupFilter lookupFilter = new LookupFilter();
                filterGroup.addFilter(lookupFilter);
                MediaEffectLog.i(TAG, "filterSwitch addFilter FILTER_TYPE_LOOKUP");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_LOOKUP, lookupParam);
            MediaEffectLog.i(TAG, "filterSwitch" + lookupParam.toString());
        } else {
            // Inactive input still reaches an existing lookup filter, so both slots are replaced
            // with whatever empty or zero values were passed.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_LOOKUP, lookupParam);
                MediaEffectLog.i(TAG, "filterSwitch" + lookupParam.toString());
            }
        }
    }

    /**
     * sticker2DFilter接口 FILTER_TYPE_2DSTICKER 的 addfilter 与 update 都在这里
     *
     * @param jsonPath       动画文件路径
     * @param assetsRootPath 资源文件路径
     * @param filterGroup
     */
    public static void setSticker2DFilter(String jsonPath, String assetsRootPath, FilterGroup filterGroup) {

        if (null == filterGroup) {
            return;
        }

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_2DSTICKER);

        Sticker2DParam sticker2DParam = new Sticker2DParam();
        // The assets root is stored as the parent path of the JSON file.
        sticker2DParam.jsonPath = jsonPath;
        sticker2DParam.jsonParentPath = assetsRootPath;

        // Both strings must be non-null and non-empty. If either is null or "", an existing 2D
        // sticker is updated with those values instead of a filter being added.
        if (null != jsonPath && !jsonPath.equals("") && null != assetsRootPath && !assetsRootPath.equals("")) {

            if (false == bIsAdd) {
                Sticker2DFilter sticker2DFilter = new Sticker2DFilter();
                filterGroup.addFilter(sticker2DFilter);
                MediaEffectLog.i(TAG, "setSticker2DFilter addFilter FILTER_TYPE_2DSTICKER");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_2DSTICKER, sticker2DParam);
            MediaEffectLog.i(TAG, "setSticker2DFilter" + sticker2DParam.toString());
        } else {
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_2DSTICKER, sticker2DParam);
                MediaEffectLog.i(TAG, "setSticker2DFilter" + sticker2DParam.toString());
            }
        }
    }


    /**
     * sticker3DFilter接口 FILTER_TYPE_3DSTICKER 的 addFilter 和 update 都在这里
     *
     * @param jsonPath
     * @param assetsRootPath
     * @param filterGroup
     */
    public static void setSticker3DFilter(String jsonPath, String assetsRootPath, FilterGroup filterGroup) {
        // Same rules as the 2D sticker setter, but keyed on FILTER_TYPE_3DSTICKER, so the two
        // sticker filters are added and updated on their own.
        if (null == filterGroup)
            return;
        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_3DSTICKER);
        Sticker3DParam sticker3DParam = new Sticker3DParam();
        sticker3DParam.jsonPath = jsonPath;
        sticker3DParam.jsonParentPath = assetsRootPath;
        if (null != jsonPath && !jsonPath.equals("") && null != assetsRootPath && !assetsRootPath.equals("")) {
            if (false == bIsAdd) {
                Sticker3DFilter sticker3DFilter = new Sticker3DFilter();
                filterGroup.addFilter(sticker3DFilter);
                MediaEffectLog.i(TAG, "setSticker3DFilter addFilter FILTER_TYPE_3DSTICKER");
            }
            filterGroup.updateParam(FilterCommon.FILTER_TYPE_3DSTICKER, sticker3DParam);
            MediaEffectLog.i(TAG, "setSticker3DFilter" + sticker3DParam.toString());
        } else {
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_3DSTICKER, sticker3DParam);
                MediaEffectLog.i(TAG, "setSticker3DFilter" + sticker3DParam.toString());
            }
        }
    }

    /**
     * 时间特效
     *
     * @param type        时间特效类型
     * @param filterGroup
     */
    public static void setTimeEffectType(int type, FilterGroup filterGroup) {

        if (null == filterGroup) {
            return;
        }

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT);

        // The param's list is given exactly one entry here, carrying the requested type.
        UnityTimeEffectParam unityTimeEffectParam = new UnityTimeEffectParam();
        UnityTimeEffectParam.UnityTimeEffectInternalParam unityTimeEffectInternalParam
                = new UnityTimeEffectParam.UnityTimeEffectInternalParam();
        // Start and end are set to -1.0f on this path, while setTimeEffectParam copies real times
        // from each EffectParam. Both methods target the same FILTER_TYPE_UNITY_TIMEEFFECT filter.
        unityTimeEffectInternalParam.startTime = -1.0f;
        unityTimeEffectInternalParam.endTime = -1.0f;
        unityTimeEffectInternalParam.filterType = type;
        unityTimeEffectParam.mUnityTimeEffectInternalParams.add(unityTimeEffectInternalParam);

        // Types 0 through 5 inclusive are active. Any other value, such as -1 or 6, only updates
        // an existing filter, whose single entry then holds that out-of-range type.
        if (type >= 0 && type <= 5) {

            if (false == bIsAdd) {
                UnityTimeEffectFilter unityTimeEffectFilter = new UnityTimeEffectFilter();
                filterGroup.addFilter(unityTimeEffectFilter);
                MediaEffectLog.i(TAG, "setTimeEffectType addFilter FILTER_TYPE_UNITY_TIMEEFFECT");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT, unityTimeEffectParam);
            MediaEffectLog.i(TAG, "setTimeEffectType" + unityTimeEffectParam.toString());
        } else {

            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT, unityTimeEffectParam);
                MediaEffectLog.i(TAG, "setTimeEffectType" + unityTimeEffectParam.toString());
            }
        }
    }


    /**
     * setPictureParam接口 FILTER_TYPE_PICTURE 的 addFilter 和 update 都在这里
     *
     * @param pictureParamNode
     * @param filterGroup
     */
    public static void setPictureParam(PictureParamNode pictureParamNode, FilterGroup filterGroup, int srcWidth, int srcHeight) {
        if (null == filterGroup)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_PICTURE);
        PictureParam pictureParam = new PictureParam();
        // The surface size is stored before the null check on the node, so it reaches the filter
        // in both branches.
        pictureParam.mSurfaceWidth = srcWidth;
        pictureParam.mSurfaceHeight = srcHeight;

        // A non-null node is the only condition for activating; its mode, path and gauss fields
        // are copied without being checked.
        if (null != pictureParamNode) {
            pictureParam.pictureEffectMode = pictureParamNode.pictureEffectMode;
            pictureParam.localPicPath = pictureParamNode.localPicPath;
            pictureParam.gaussParam = pictureParamNode.gaussParam;

            // RGB is copied into a new three-slot array, so later writes to the node's array do
            // not change the param, and exactly three floats are read from the source. A null RGB
            // leaves the param's RGB as its constructor set it.
            if (null != pictureParamNode.RGB) {
                pictureParam.RGB = new float[3];
                System.arraycopy(pictureParamNode.RGB, 0,
                        pictureParam.RGB, 0, pictureParam.RGB.length);
            }

            // Added only when absent, after all fields are copied, so the first updateParam sees a
            // complete param.
            if (false == bIsAdd) {
                PictureFilter pictureFilter = new PictureFilter();
                filterGroup.addFilter(pictureFilter);
                MediaEffectLog.i(TAG, "setPictureParam addFilter FILTER_TYPE_PICTURE");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_PICTURE, pictureParam);
            MediaEffectLog.i(TAG, "setPictureParam" + pictureParam.toString());
        } else {
            // With a null node, an existing picture filter gets a param that carries only the
            // surface size.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_PICTURE, pictureParam);
                MediaEffectLog.i(TAG, "setPictureParam" + pictureParam.toString());
            }
        }
    }


    /**
     * setGifBackParam接口 FILTER_TYPE_GIFBACK 的 addfilter 和 update 都在这里
     *
     * @param gifBackParamNodeList
     * @param filterGroup
     * @param surfaceWidth
     * @param surfaceHeight
     */

    public static void setGifBackParam(List<GifBackParamNode> gifBackParamNodeList, FilterGroup filterGroup, int surfaceWidth, int surfaceHeight) {
        if (null == filterGroup)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_GIFBACK);
        GifBackParam gifBackParam = new GifBackParam();

        // Surface size is set in both branches, as in setPictureParam.
        gifBackParam.mSurfaceWidth = surfaceWidth;
        gifBackParam.mSurfaceHeight = surfaceHeight;

        // Active when the list has at least one node; a null list and an empty list are treated
        // the same way.
        if (null != gifBackParamNodeList && gifBackParamNodeList.size() > 0) {
            for (int i = 0; i < gifBackParamNodeList.size(); i++) {
                // Each caller node becomes a new internal entry in list order, so the param holds
                // no reference to the caller's node objects.
                GifBackParam.GifBackInternalParam thisNode = new GifBackParam.GifBackInternalParam();
                GifBackParamNode fromNode = gifBackParamNodeList.get(i);

                thisNode.imagePath = fromNode.imagePath;
                // A null RGB leaves the entry's RGB unset; otherwise a new three-slot array
                // receives the source values.
                if (null != fromNode.RGB) {
                    thisNode.RGB = new float[3];
                    System.arraycopy(fromNode.RGB, 0, thisNode.RGB, 0, fromNode.RGB.length);
                }
                // sourceIndex is copied as given, without a range check against anything else.
                thisNode.sourceIndex = fromNode.sourceIndex;
                gifBackParam.mGifBackInternalParamList.add(thisNode);
            }

            if (false == bIsAdd) {
                GifBackFilter gifBackFilter = new GifBackFilter();
                filterGroup.addFilter(gifBackFilter);
                MediaEffectLog.i(TAG, "setGifBackParam addFilter FILTER_TYPE_GIFBACK");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_GIFBACK, gifBackParam);
            MediaEffectLog.i(TAG, "setGifBackParam" + gifBackParam.toString());
        } else {
            // A null or empty list sends an existing filter a param with no entries and only the
            // surface size.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_GIFBACK, gifBackParam);
                MediaEffectLog.i(TAG, "setGifBackParam" + gifBackParam.toString());
            }
        }
    }

    /**
     * Sends an ordered list of translate entries (filter type, start time, end time) to the
     * FILTER_TYPE_UNITY_TANSLATE filter. It follows the same add-once-then-update rule as the
     * other list setters, and a null or empty list only updates an existing filter with no
     * entries. No surface size is passed here.
     */
    public static void setTranslateParam(List<TranslateParamNode> translateParamNodeList, FilterGroup filterGroup) {
        if (null == filterGroup)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_UNITY_TANSLATE);
        TranslateParam translateParam = new TranslateParam();
        // Clearing the just-built list makes sure the param holds only the entries copied from the
        // caller below.
        translateParam.mTranslateInternalParamList.clear();

        if (null != translateParamNodeList && translateParamNodeList.size() > 0) {
            for (int i = 0; i < translateParamNodeList.size(); i++) {
                TranslateParam.TranslateInternalParam thisNode = new TranslateParam.TranslateInternalParam();
                TranslateParamNode fromNode = translateParamNodeList.get(i);

                // The three fields are copied as given, with no check that a start time comes
                // before its end time.
                thisNode.filterType = fromNode.filterType;
                thisNode.startTime = fromNode.startTime;
                thisNode.endTime = fromNode.endTime;

                translateParam.mTranslateInternalParamList.add(thisNode);
            }

            if (false == bIsAdd) {
                TranslateFilter translateFilter = new TranslateFilter();
                filterGroup.addFilter(translateFilter);
                MediaEffectLog.i(TAG, "setTranslateParam addFilter FILTER_TYPE_UNITY_TANSLATE");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_UNITY_TANSLATE, translateParam);
            MediaEffectLog.i(TAG, "setTranslateParam" + translateParam.toString());
        } else {
            // An existing translate filter gets an empty entry list when the caller passes none.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_UNITY_TANSLATE, translateParam);
                MediaEffectLog.i(TAG, "setTranslateParam" + translateParam.toString());
            }
        }
    }

    /**
     * setAnimationParam接口 FILTER_TYPE_ANIMATION 的 addfilter 和 update 都在这里
     *
     * @param animationParamNodeList
     * @param filterGroup
     * @param surfaceWidth
     * @param surfaceHeight
     * @param resourceLoad
     */
    public static void setAnimationParam(List<AnimationParamNode> animationParamNodeList, FilterGroup filterGroup,
                                         int surfaceWidth, int surfaceHeight, ResourceLoad resourceLoad) {
        // Besides a null group, a null resourceLoad also makes the call a no-op, because both
        // branches below pass the param to it.
        if (null == filterGroup || null == filterGroup || null == resourceLoad)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_ANIMATION);
        AnimationParam animationParam = new AnimationParam();
        animationParam.mSurfaceWidth = surfaceWidth;
        animationParam.mSurfaceHeight = surfaceHeight;
        // Starts from an empty entry list, so each call sends only this call's nodes.
        animationParam.mAnimationInternalParamList.clear();

        if (null != animationParamNodeList && animationParamNodeList.size() > 0) {
            for (int i = 0; i < animationParamNodeList.size(); i++) {
                AnimationParam.AnimationInternalParam thisNode = new AnimationParam.AnimationInternalParam();
                AnimationParamNode fromNode = animationParamNodeList.get(i);

                // Each entry copies timing, path and source index in list order; the values are
                // not checked.
                thisNode.startTime = fromNode.startTime;
                thisNode.endTime = fromNode.endTime;
                thisNode.path = fromNode.path;
                thisNode.sourceIndex = fromNode.sourceIndex;
                animationParam.mAnimationInternalParamList.add(thisNode);
            }

            if (false == bIsAdd) {
                // The filter is built around the same ResourceLoad instance that receives the
                // params, so filter and loader share it.
                AnimationFilter animationFilter = new AnimationFilter(resourceLoad);
                filterGroup.addFilter(animationFilter);
                MediaEffectLog.i(TAG, "setAnimationParam addFilter FILTER_TYPE_ANIMATION");
            }

            // The loader is given the param before the group is updated, and this order is the
            // same in both branches.
            resourceLoad.AddResource(animationParam);
            filterGroup.updateParam(FilterCommon.FILTER_TYPE_ANIMATION, animationParam);
            MediaEffectLog.i(TAG, "setAnimationParam" + animationParam.toString());
        } else {
            // 已添加时，以空列表更新资源与参数
            if (true == bIsAdd) {
                resourceLoad.AddResource(animationParam);
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_ANIMATION, animationParam);
                MediaEffectLog.i(TAG, "setAnimationParam" + animationParam.toString());
            }
        }

    }

    /**
     * setPictureDynamicParam 接口 ，FILTER_UNITY_PICTURE_DYNAMIC 的 addfilter 和 update 都在这里
     *
     * @param pictureDynamicParamNodeList
     * @param filterGroup
     */
    public static void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodeList, FilterGroup filterGroup) {
        // Sends a list of dynamic-picture entries (type, speed, duration) to
        // FILTER_TYPE_UNITY_PICTURE_DYNAMIC; unlike the picture and split-screen setters, no
        // surface size is set.
        if (null == filterGroup || null == filterGroup)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_UNITY_PICTURE_DYNAMIC);
        UnityPictureDynamicParam unityPictureDynamicParam = new UnityPictureDynamicParam();
        unityPictureDynamicParam.mUnityPictureDynamicInternalParamList.clear();

        // Active when the list is non-empty; each node becomes a new entry in list order.
        if (null != pictureDynamicParamNodeList && pictureDynamicParamNodeList.size() > 0) {
            for (int i = 0; i < pictureDynamicParamNodeList.size(); i++) {
                UnityPictureDynamicParam.UnityPictureDynamicInternalParam thisNode = new UnityPictureDynamicParam.UnityPictureDynamicInternalParam();
                PictureDynamicParamNode fromNode = pictureDynamicParamNodeList.get(i);

                thisNode.type = fromNode.type;
                thisNode.speed = fromNode.speed;
                thisNode.duration = fromNode.duration;
                unityPictureDynamicParam.mUnityPictureDynamicInternalParamList.add(thisNode);
            }

            if (false == bIsAdd) {
                UnityPictureDynamicFilter unityPictureDynamicFilter = new UnityPictureDynamicFilter();
                filterGroup.addFilter(unityPictureDynamicFilter);
                MediaEffectLog.i(TAG, "setPictureDynamicParam addFilter FILTER_TYPE_UNITY_PICTURE_DYNAMIC");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_UNITY_PICTURE_DYNAMIC, unityPictureDynamicParam);
            MediaEffectLog.i(TAG, "setPictureDynamicParam" + unityPictureDynamicParam.toString());
        } else {
            // A null or empty list sends an existing filter a param with no entries.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_UNITY_PICTURE_DYNAMIC, unityPictureDynamicParam);
                MediaEffectLog.i(TAG, "setPictureDynamicParam" + unityPictureDynamicParam.toString());
            }
        }

    }

    /**
     * Sends the surface size and an ordered list of split-screen entries to
     * FILTER_TYPE_SPLIT_SCREEN, adding the filter on the first call whose list is non-empty.
     */
    public static void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodeList, FilterGroup filterGroup, int surfaceWidth, int surfaceHeight) {
        if (null == filterGroup || null == filterGroup)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_SPLIT_SCREEN);
        SplitScreenParam splitScreenParam = new SplitScreenParam();

        splitScreenParam.mSurfaceWidth = surfaceWidth;
        splitScreenParam.mSurfaceHeight = surfaceHeight;
        // Starts from an empty entry list, so the filter receives only this call's nodes.
        splitScreenParam.mSplitScreenInternalParamList.clear();

        if (null != splitScreenParamNodeList && splitScreenParamNodeList.size() > 0) {
            for (int i = 0; i < splitScreenParamNodeList.size(); i++) {
                SplitScreenParam.SplitScreenInternalParam thisNode = new SplitScreenParam.SplitScreenInternalParam();
                SplitScreenParamNode fromNode = splitScreenParamNodeList.get(i);

                // partCount, the anchor coordinates and scale are copied as given, with no range
                // checks.
                thisNode.partCount = fromNode.partCount;
                thisNode.anchorPointX = fromNode.anchorPointX;
                thisNode.anchorPointY = fromNode.anchorPointY;
                thisNode.scale = fromNode.scale;

                splitScreenParam.mSplitScreenInternalParamList.add(thisNode);
            }

            if (false == bIsAdd) {
                SplitScreenFilter sliptScreenFilter = new SplitScreenFilter();
                filterGroup.addFilter(sliptScreenFilter);
                MediaEffectLog.i(TAG, "setSplitScreenParam addFilter FILTER_TYPE_SPLIT_SCREEN");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_SPLIT_SCREEN, splitScreenParam);
            MediaEffectLog.i(TAG, "setSplitScreenParam" + splitScreenParam.toString());
        } else {
            // A null or empty list keeps an existing split-screen filter in the group and updates
            // it with the surface size and no entries.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_SPLIT_SCREEN, splitScreenParam);
                MediaEffectLog.i(TAG, "setSplitScreenParam" + splitScreenParam.toString());
            }
        }

    }

    /**
     * setTimeEffectParam接口 FILTER_UNITY_TIMEEFFECT 的 addfilter 和 update 都在这里
     *
     * @param alltEffectParam
     * @param filterGroup
     */

    public static void setTimeEffectParam(ArrayList<EffectParam> alltEffectParam, FilterGroup filterGroup) {
        // Fills the same FILTER_TYPE_UNITY_TIMEEFFECT filter as setTimeEffectType, but with one
        // entry per EffectParam instead of one entry with fixed times.
        if (null == filterGroup || null == filterGroup)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT);

        UnityTimeEffectParam unityTimeEffectParam = new UnityTimeEffectParam();

        // Unlike setTimeEffectType, there is no range check on the effect type; any non-empty list
        // is active.
        if (null != alltEffectParam && alltEffectParam.size() > 0) {
            for (int i = 0; i < alltEffectParam.size(); i++) {
                UnityTimeEffectParam.UnityTimeEffectInternalParam unityTimeEffectInternalParam
                        = new UnityTimeEffectParam.UnityTimeEffectInternalParam();
                // Start time, end time and type come from the EffectParam getters in list order,
                // so overlapping or unsorted ranges reach the filter as they are.
                unityTimeEffectInternalParam.startTime = alltEffectParam.get(i).getmStartTime();
                unityTimeEffectInternalParam.endTime = alltEffectParam.get(i).getmEndTime();
                unityTimeEffectInternalParam.filterType = alltEffectParam.get(i).getmEffectType();
                unityTimeEffectParam.mUnityTimeEffectInternalParams.add(unityTimeEffectInternalParam);
            }

            if (false == bIsAdd) {
                UnityTimeEffectFilter unityTimeEffectFilter = new UnityTimeEffectFilter();
                filterGroup.addFilter(unityTimeEffectFilter);
                MediaEffectLog.i(TAG, "setTimeEffectParam addFilter FILTER_TYPE_UNITY_TIMEEFFECT");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT, unityTimeEffectParam);
            MediaEffectLog.i(TAG, "setTimeEffectParam" + unityTimeEffectParam.toString());
        } else {
            // A null or empty list on an existing filter sends it a param with no entries.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT, unityTimeEffectParam);
                MediaEffectLog.i(TAG, "setTimeEffectParam" + unityTimeEffectParam.toString());
            }
        }

    }

    /**
     * @param isHasLyric          1 有歌词
     * @param lyricPaht           歌词路径
     * @param offset              歌词偏移
     * @param filterGroup         滤镜组
     * @param scaledTextureWidth  上屏宽度
     * @param scaledTextureHeight 上屏高度
     */

    public static void setLyric(int isHasLyric, String lyricPaht, int offset, FilterGroup filterGroup, int scaledTextureWidth, int scaledTextureHeight) {
        if (null == filterGroup || null == filterGroup)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_LYRIC);
        LyricParam lyricParam = new LyricParam();

        // Only the exact value 1 is active; 0, -1 and 2 all go to the else branch.
        if (1 == isHasLyric) {
            lyricParam.path = lyricPaht;
            lyricParam.offsettime = offset;
            // Width and background size follow the scaled texture, while height is fixed at 100
            // and both offsets at 0. For example, a 720 by 1280 texture gives w 720, h 100 and a
            // 720 by 1280 background.
            lyricParam.w = scaledTextureWidth;
            lyricParam.h = 100;
            lyricParam.ox = 0;
            lyricParam.oy = 0;
            lyricParam.bgWidth = scaledTextureWidth;
            lyricParam.bgHeight = scaledTextureHeight;

            if (false == bIsAdd) {
                LyricFilter lyricFilter = new LyricFilter();
                filterGroup.addFilter(lyricFilter);
                MediaEffectLog.i(TAG, "setLyric addFilter FILTER_TYPE_LYRIC");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_LYRIC, lyricParam);
            MediaEffectLog.i(TAG, "setLyric" + lyricParam.toString());
        } else {
            // With inactive input, an existing lyric filter gets a param whose fields were never
            // set here, so it carries the LyricParam defaults rather than the passed path or
            // offset.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_LYRIC, lyricParam);
                MediaEffectLog.i(TAG, "setLyric" + lyricParam.toString());
            }
        }
    }

    /**
     * @param isHasWaterMark 1 有水印文件
     * @param waterPaht      水印文件路径
     * @param waterID        水印文件id
     * @param filterGroup    滤镜组
     */
    public static void setWaterParam(int isHasWaterMark, String waterPaht, String waterID, FilterGroup filterGroup) {
        if (null == filterGroup || null == filterGroup)
            return;

        boolean bIsAdd = filterGroup.hasFilter(FilterCommon.FILTER_TYPE_LOGOSTICKER);
        LogoParam logoParam = new LogoParam();

        // Same exact-1 rule as setLyric; any other value only updates an existing watermark
        // filter.
        if (1 == isHasWaterMark) {
            logoParam.path = waterPaht;
            logoParam.id = waterID;

            if (false == bIsAdd) {
                // The watermark uses a plain BaseFilter built from the type constant and its own
                // new LogoParam, not a dedicated subclass. The path and id arrive only through the
                // updateParam call that follows.
                BaseFilter logoFilter = new BaseFilter(FilterCommon.FILTER_TYPE_LOGOSTICKER, new LogoParam());
                filterGroup.addFilter(logoFilter);
                MediaEffectLog.i(TAG, "setWaterParam addFilter FILTER_TYPE_LOGOSTICKER");
            }

            filterGroup.updateParam(FilterCommon.FILTER_TYPE_LOGOSTICKER, logoParam);
            MediaEffectLog.i(TAG, "setWaterParam" + logoParam.toString());
        } else {
            // Inactive input sends an existing watermark filter a LogoParam with neither path nor
            // id set.
            if (true == bIsAdd) {
                filterGroup.updateParam(FilterCommon.FILTER_TYPE_LOGOSTICKER, logoParam);
                MediaEffectLog.i(TAG, "setWaterParam" + logoParam.toString());
            }
        }
    }
}
