/*
 * Keeps the last value of each edit effect and hands it to an EditPlayerGLManager once one is
 * bound. The effect setters store their argument in a field and forward it only while a manager is
 * set, so calls made before init are held and replayed in a fixed order by setCacheEffect when
 * init binds the manager. setTemplateJsonfilePath is the one setter that builds its own data: it
 * reads a template JSON file, turns its colour list into per-source background nodes and its
 * sticker list into timed animation frames, and routes both through setGifBackParam and
 * setAnimationParam. That build reads the cached video duration and source list, so those need to
 * be set before the template is applied, or before init when it is replayed.
 */
package com.zaltatro.shortvideo.media.api.player;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;
import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.shortvideo.media.utils.GsonUtil;
import com.zaltatro.shortvideo.media.utils.Indexs;
import com.zaltatro.shortvideo.media.utils.JsonRootBean;
import com.zaltatro.shortvideo.media.utils.Rgb;
import com.zaltatro.shortvideo.media.utils.Stickers;

import java.util.ArrayList;
import java.util.List;

public class EditEffectWrapper {

    /**
     * Stays -1 until setTimeEffect is called, and that -1 is what setCacheEffect then passes to
     * the manager.
     */
    private int mTimeEffectType = -1;
    private float mBlur = 0f;
    private float mWhite = 0f;
    /**
     * Slide value passed along with the two filters; filterSetOnlyOne resets it to 0 together with
     * the second path and strength.
     */
    private float mSlideValue;
    private String mFirstPath = null;
    private float mFirstStrength = 0.0f;
    private String mSecondPath = null;
    private float mSecondStrength = 0.0f;
    
    private PictureParamNode mPictureParamNode = null;
    private List<TranslateParamNode> mTranslateParamNodeList = null;
    private List<GifBackParamNode> mGifBackParamNodeList = null;
    private List<AnimationParamNode> mAnimationParamNodeList = null;
    /**
     * Prefix joined directly in front of each sticker base name with no separator added, so a
     * directory given here needs its trailing separator.
     */
    private String mTemplateJsonfileParentPath = null;
    private String mTemplateJsonfilePath = null;
    private List<PictureDynamicParamNode> mPictureDynamicParamNodeList = null;
    private List<SplitScreenParamNode> mSplitScreenParamNodeList = null;
    /**
     * Null until init; while null the setters only cache, and setTemplateJsonfilePath skips its
     * JSON build.
     */
    private EditPlayerGLManager mEditPlayerGLManager = null;
    
    /**
     * Compared with sticker frame end times in milliseconds to decide how far the frames run; it
     * is never forwarded to the manager.
     */
    private long mVideoDuration = 0;
    private List<SourceInfo> mVideoSourceInfoList = null;

    /**
     *  绑定播放器并应用已缓存的效果
     *  @param  pEditPlayerGLManager   
     */
    public void init(EditPlayerGLManager pEditPlayerGLManager){
        // Stored before the replay because each setter called by setCacheEffect forwards only when
        // this field is non-null.
        mEditPlayerGLManager = pEditPlayerGLManager;
        setCacheEffect();
    }

    public void setVideoDuration( long duration ) {
        mVideoDuration = duration;
    }
    
    public void setVideoSourceInfoList( List<SourceInfo> videoSourceInfoList ) {
        mVideoSourceInfoList = videoSourceInfoList;
    }
    
    public void setTimeEffect(int type) {
        mTimeEffectType = type;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.setEffectType(type);
        }
    }

    /**
     * Clearing the cached second filter and slide keeps a later replay in setCacheEffect from
     * restoring a second filter left by an earlier filterSwitch call.
     */
    public void filterSetOnlyOne(String firstPath, float strength) {
        mFirstPath = firstPath;
        mFirstStrength = strength;
        mSecondPath = null;
        mSecondStrength = 0.0f;
        mSlideValue = 0.0f;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.filterSwitch(firstPath, strength, null, 0.0f, 0.0f);
        }
    }

    public void filterSwitch(String firstPath, float firstStrength, String secondPath, float secondStrength, float slideValue) {
        mFirstPath = firstPath;
        mFirstStrength = firstStrength;

        mSecondPath = secondPath;
        mSecondStrength = secondStrength;

        mSlideValue = slideValue;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.filterSwitch(firstPath, firstStrength, secondPath, secondStrength, slideValue);
        }
    }

    public void setBeautyFace(float blur, float white) {
        mBlur = blur;
        mWhite = white;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.setBeautyFace(blur, white);
        }
    }
    
    public void setPictureParam(PictureParamNode pictureParamNode) {
        mPictureParamNode = pictureParamNode;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.setPictureParam(pictureParamNode);
        }
    }
    
    public void setGifBackParam(List<GifBackParamNode> gifBackParamNodeList) {
        mGifBackParamNodeList = gifBackParamNodeList;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.setGifBackParam(gifBackParamNodeList);
        }
    }

    public void setAnimationParam(List<AnimationParamNode> animationParamNodeList) {
        mAnimationParamNodeList = animationParamNodeList;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.setAnimationParam(animationParamNodeList);
        }
    }
    
    public void setTranslateParam(List<TranslateParamNode> translateParamNodeList) {
        mTranslateParamNodeList = translateParamNodeList;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.setTranslateParam(translateParamNodeList);
        }
    }
    
    /**
     * Both paths are cached even with no manager bound; the JSON is parsed only while bound, so
     * before init the parse waits for the replay. Null or empty paths, a null or empty file
     * string, or JSON that maps to null leave both gif and animation lists cleared.
     */
    public void setTemplateJsonfilePath(String templateJsonfileParentPath, String templateJsonfilePath) {
        mTemplateJsonfileParentPath = templateJsonfileParentPath;
        mTemplateJsonfilePath = templateJsonfilePath;
        //先置为空
        setGifBackParam(null);
        // Clearing through the setters also clears their cached fields, so applying a template
        // drops earlier gif and animation settings even before init.
        setAnimationParam(null);
        if(mEditPlayerGLManager != null) {
            //视频需要设置的背景色rgb list
            if(templateJsonfileParentPath != null && !templateJsonfileParentPath.equals("") &&
                    templateJsonfilePath != null && !templateJsonfilePath.equals("") ) {
                
                String jsonString = FileUtils.getFileString(templateJsonfilePath);
                if(jsonString != null && !jsonString.equals("")) {
                    JsonRootBean jsonRootBean = GsonUtil.jsonToObj(jsonString, JsonRootBean.class);
    
                    if (jsonRootBean != null) {
                        List<Rgb> rgb = jsonRootBean.getRgb();
                        if (rgb != null && rgb.size() > 0 ) {
                            //赋值操作
                            List<GifBackParamNode> gifBackParamNodeList = new ArrayList<GifBackParamNode>();
                            int rgbSize = rgb.size();
                            int rgbIndex = 0;
                            // With a null or empty source list the empty list built above is still
                            // sent through setGifBackParam, so the manager gets an empty list
                            // rather than null.
                            if(mVideoSourceInfoList != null && mVideoSourceInfoList.size() > 0) {
                                // The first source always takes the first colour; components are
                                // scaled from 0–255 to 0–1, so 255 becomes 1.0 and 128 about
                                // 0.502.
                                GifBackParamNode gifBackParamNode = new GifBackParamNode();
                                gifBackParamNode.RGB = new float[3];
                                gifBackParamNode.RGB[0] = rgb.get(rgbIndex).getR()/255.0f;
                                gifBackParamNode.RGB[1] = rgb.get(rgbIndex).getG()/255.0f;
                                gifBackParamNode.RGB[2] = rgb.get(rgbIndex).getB()/255.0f;
                                gifBackParamNode.sourceIndex = rgb.get(rgbIndex).getVideoIndex();
                                gifBackParamNodeList.add(gifBackParamNode);
                                
                                // Each later source moves to the next colour unless its
                                // mIsyclePlay flag is true, in which case it reuses the previous
                                // source's colour, and the index wraps to 0 past the end. With
                                // three colours and flags false, false, true, false the sources
                                // get colours 0, 1, 1, 2; with two colours they get 0, 1, 1, 0.
                                for( int i = 1; i < mVideoSourceInfoList.size(); i++ ) {
                                    if(mVideoSourceInfoList.get(i).mIsyclePlay == false) {
                                        rgbIndex = rgbIndex + 1;
                                    }
                                    if(rgbIndex >= rgbSize) {
                                        rgbIndex = 0;
                                    }
                                    gifBackParamNode = new GifBackParamNode();
                                    gifBackParamNode.RGB = new float[3];
                                    gifBackParamNode.RGB[0] = rgb.get(rgbIndex).getR()/255.0f;
                                    gifBackParamNode.RGB[1] = rgb.get(rgbIndex).getG()/255.0f;
                                    gifBackParamNode.RGB[2] = rgb.get(rgbIndex).getB()/255.0f;
                                    gifBackParamNode.sourceIndex = rgb.get(rgbIndex).getVideoIndex();
                                    gifBackParamNodeList.add(gifBackParamNode);
                                }
                            }
                            setGifBackParam(gifBackParamNodeList);
                        }
                        List<Stickers> stickers = jsonRootBean.getStickers();
                        int frameRate = jsonRootBean.getFrameRate();
                        // startTime, endTime, the frame counter, preValidImgPath and the source
                        // offset are declared outside the sticker loop, so all stickers share one
                        // timeline and each starts where the previous one stopped.
                        long startTime = 0;
                        // Frame length is an integer number of milliseconds, so 30 fps gives 33. A
                        // frameRate of 0 gives 0 here and throws ArithmeticException only with stickers.
                        long duration = frameRate != 0 ? 1000/frameRate : 0;
                        long endTime = duration;
                        //视频时长之后额外保留两帧
                        long remainImgTime = duration * 2;
                        long videoDuration = mVideoDuration;
                        //记录上一次有效的图片
                        String preValidImgPath = null;

                        //赋值操作
                        if (stickers != null && stickers.size() > 0 ) {
                            List<AnimationParamNode> animationParamNodeList = new ArrayList<AnimationParamNode>();
                            // Starts at 1 because endTime already holds the first frame's end; it
                            // is incremented before each new end time is computed.
                            int encodeImgNum = 1;

                            //index文件
                            List<Indexs> indexs = null;
                            // Added to a matching range position to form each node's sourceIndex;
                            // it grows across passes and across stickers.
                            int sourceIndex = 0;
                            
                            for (int i = 0; i < stickers.size(); i++) {
                                Stickers st = stickers.get(i);
                                // Skipped stickers add no frames and leave the shared timeline
                                // untouched. Accepted cycle counts are -1 (repeat until the time
                                // limit), -2 (play once, then hold the last image until the time
                                // limit) and any positive pass count; 0 and values below -2 are
                                // skipped.
                                if(st == null || st.getCount() <= 0 || st.getBaseName() == null || st.getType() == null ||
                                        ( -1 != st.getCycleNum() && -2 != st.getCycleNum() &&  st.getCycleNum() <= 0)  ) {
                                    continue;
                                }
                                indexs = st.getIndexs();
                                int stickersIndex = 0;
                                int cycleNum = 0; 
                                // At 30 fps with a 100 ms video the limit is 100 + 66 = 166,
                                // giving frames ending at 33, 66, 100, 133 and 166. Once one
                                // sticker stops on this limit, every later sticker's loop exits at
                                // once because endTime is shared; only a positive cycle count can
                                // leave time for the next sticker.
                                while( endTime <= videoDuration + remainImgTime ) {
                                    // With a cycle count of 2 and a count of 3 this stops after
                                    // six frames, unless the time limit comes first.
                                    if( st.getCycleNum() > 0 && cycleNum >= st.getCycleNum() ) {
                                        break;
                                    }
                                    AnimationParamNode animationParamNode = new AnimationParamNode();
                                    animationParamNode.startTime = startTime;
                                    animationParamNode.endTime = endTime;
                                    // With a parent of /t/, base a_, frame 3 and type .png the
                                    // path is /t/a_3.png.
                                    animationParamNode.path = templateJsonfileParentPath + st.getBaseName() + stickersIndex + st.getType();
                                    //文件不存在时沿用上一张有效图片
                                    if(true == FileUtils.isFileExist(animationParamNode.path) ) {
                                        preValidImgPath = animationParamNode.path; 
                                    } else {
                                        // Null if no existing file has been seen yet, and possibly
                                        // a path from an earlier sticker, since preValidImgPath is
                                        // shared.
                                        animationParamNode.path = preValidImgPath;
                                    }
                                    
                                    if(indexs != null && indexs.size() > 0) {
                                        // Held frames of a -2 sticker use the last image's number.
                                        int frameNo = Math.min(stickersIndex, st.getCount() - 1);
                                        // The first range whose start and end include the frame
                                        // number decides the index; if none matches, sourceIndex
                                        // keeps whatever value the new node was created with.
                                        for(int j = 0; j < indexs.size(); j++) {
                                            if( frameNo >= indexs.get(j).getStartIndex() && frameNo <= indexs.get(j).getEndIndex() ) {
                                                animationParamNode.sourceIndex = sourceIndex + j;
                                                break;
                                            }
                                        }
                                    }
                                    
                                    // The counter advances before the pass check below, so the
                                    // node just built is the one checked as the last image of a
                                    // pass.
                                    stickersIndex = stickersIndex + 1;
                                    startTime = endTime;
                                    encodeImgNum = encodeImgNum + 1;
                                    // Recomputed from the frame count rather than by adding
                                    // duration, so integer rounding does not build up: at 30 fps
                                    // the ends run 33, 66, 100 instead of 33, 66, 99.
                                    endTime = 1000*encodeImgNum/frameRate;
                                    
                                    if(stickersIndex >= st.getCount()) {
                                        // With -2 stickersIndex is never reset and keeps growing
                                        // past the count, so this branch runs for every later
                                        // frame, and each held frame gets the last image's path,
                                        // or the last existing path if that file is missing.
                                        if (-2 == st.getCycleNum()) {
                                            //保留最后一张图片
                                            String lastImgPath = templateJsonfileParentPath + st.getBaseName() + ( st.getCount() - 1 ) + st.getType();
                                            if (true == FileUtils.isFileExist(lastImgPath)) {
                                                animationParamNode.path = lastImgPath;
                                            } else {
                                                animationParamNode.path = preValidImgPath;
                                            }
                                        } else {
                                            // Other cycle counts finish a pass here and restart at
                                            // frame 0; with -1 the pass count grows but is never
                                            // checked.
                                            cycleNum = cycleNum + 1;
                                            stickersIndex = 0;
                                        }

                                        if(-2 != st.getCycleNum() && indexs != null && indexs.size() > 0) {
                                            // Each finished pass, except with -2, moves the source
                                            // offset past this sticker's ranges.
                                            sourceIndex = sourceIndex + indexs.size();
                                        }
                                    }
                                    
                                    // Added after the pass handling so a -2 hold frame carries the
                                    // last image path set just above.
                                    animationParamNodeList.add( animationParamNode );
                                }
                            }
                            // Reached only with a non-empty sticker list; otherwise the animation
                            // list stays null from the clear at the start.
                            setAnimationParam(animationParamNodeList);
                        }
                    }
                }
            }
        }
    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodeList)
    {
        mPictureDynamicParamNodeList = pictureDynamicParamNodeList;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.setPictureDynamicParam(pictureDynamicParamNodeList);
        }
    }

    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodeList)
    {
        mSplitScreenParamNodeList = splitScreenParamNodeList;
        if(mEditPlayerGLManager != null) {
            mEditPlayerGLManager.setSplitScreenParam(splitScreenParamNodeList);
        }
    }

    /**
     * Values never set are replayed as their defaults, such as time effect -1 and beauty 0. A
     * template, once set, runs after the gif and animation replay and clears both lists before
     * rebuilding them, so its result is what the manager ends with. With no template set, the
     * cached gif and animation lists stay.
     */
    private void setCacheEffect() {
        setTimeEffect(mTimeEffectType);
        setBeautyFace(mBlur, mWhite);
        // After filterSetOnlyOne this replays the same call it made, since the cached second path
        // is null and its strength and slide are 0.
        filterSwitch(mFirstPath, mFirstStrength, mSecondPath, mSecondStrength, mSlideValue);
        setPictureParam(mPictureParamNode);
        setGifBackParam(mGifBackParamNodeList);
        setTranslateParam(mTranslateParamNodeList);
        setAnimationParam(mAnimationParamNodeList);
        // Only the file path is checked here; null or empty paths are handled inside, where they
        // stop the build after both lists are cleared.
        if(mTemplateJsonfilePath != null) {
            setTemplateJsonfilePath(mTemplateJsonfileParentPath, mTemplateJsonfilePath);
        }
        setPictureDynamicParam(mPictureDynamicParamNodeList);
        setSplitScreenParam(mSplitScreenParamNodeList);
    }
}
