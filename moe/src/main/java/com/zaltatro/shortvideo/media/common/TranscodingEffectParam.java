/*
 * Plain mutable holder for transcoding effect settings, with public fields that callers fill in
 * directly. Every field starts as null or zero. The class does no validation, copying or
 * defaulting of its own, so consumers have to handle any list or path that was never set.
 */
package com.zaltatro.shortvideo.media.common;

import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;

import java.util.ArrayList;
import java.util.List;

public class TranscodingEffectParam {
    public ArrayList<EffectParam> effectList = null;
    public String lyricPath = null;
    public String waterPath = null;
    public String waterid = null;
    public int offset = 0;

    /**
     * These are ints rather than booleans, and this class gives them no meaning beyond the stored
     * value.
     */
    public int hasLyric = 0;
    public int hasWaterMark = 0;
    public String filterStyle = null;
    public float filterStrength = 0;

    public PictureParamNode pictureParamNode = null;
    public List<TranslateParamNode> translateParamNodeList = null;

    public String templateJsonfileParentPath = null;
    public String templateJsonfilePath = null;
    public List<PictureDynamicParamNode> pictureDynamicParamNodeList = null;
    public List<SplitScreenParamNode> splitScreenParamNodeList = null;

}
