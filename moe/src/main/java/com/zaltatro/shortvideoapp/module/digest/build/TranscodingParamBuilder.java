/*
 * Collects transcoding effect settings and copies them onto a new TranscodingEffectParam in build.
 * These settings are the effect list, lyric, filter, watermark, offset, translate nodes and
 * picture-dynamic nodes. The result is intended for MediaProcessBuilder.setProcessParam. That
 * builder later overwrites hasWaterMark, and it clears filterStyle and filterStrength unless
 * filtering is enabled.
 */
package com.zaltatro.shortvideoapp.module.digest.build;

import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;

import java.util.ArrayList;
import java.util.List;

public class TranscodingParamBuilder {
    private ArrayList<EffectParam> effectList;
    private String lyricPath;
    /**
     * With no style set, the filter style stays null and its strength 0.0f, and both are passed as
     * they are.
     */
    private String filterStyle = null;
    private float filterStrength = 0.0f;
    private String waterPath;
    private String waterId;
    private int offset;
    private int hasLyric;
    private int hasWaterMark;
    private List<TranslateParamNode> translateParamNodes;
    private List<PictureDynamicParamNode> pictureDynamicParamNodes;

    public TranscodingParamBuilder setEffectList(ArrayList<EffectParam> effectList) {
        this.effectList = effectList;
        return this;
    }

    public TranscodingParamBuilder setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
        return this;
    }

    public TranscodingParamBuilder setWaterPath(String waterPath) {
        this.waterPath = waterPath;
        return this;
    }

    public TranscodingParamBuilder setWaterId(String waterid) {
        this.waterId = waterid;
        return this;
    }

    public TranscodingParamBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public TranscodingParamBuilder setHasLyric(int hasLyric) {
        this.hasLyric = hasLyric;
        return this;
    }

    public TranscodingParamBuilder setHasWaterMark(int hasWaterMark) {
        this.hasWaterMark = hasWaterMark;
        return this;
    }

    public TranscodingParamBuilder setFilterStyle(String filterStyle) {
        this.filterStyle = filterStyle;
        return this;
    }

    public TranscodingParamBuilder setFilterStrength(float filterStrength) {
        this.filterStrength = filterStrength;
        return this;
    }

    /**
     * Returns void, unlike the chained setters, and keeps the caller's list rather than a copy.
     */
    public void setTranslateParamNodes(List<TranslateParamNode> translateList) {
        this.translateParamNodes = translateList;
    }

    /**
     * Returns void and keeps the given list reference.
     */
    public void setPictureDynamicParamNodes(List<PictureDynamicParamNode> dynamicParamNodeList) {
        this.pictureDynamicParamNodes = dynamicParamNodeList;
    }

    /**
     * A new param is created on each call, but every list is shared by reference with this builder
     * and with any earlier results.
     */
    public TranscodingEffectParam build() {
        TranscodingEffectParam param = new TranscodingEffectParam();
        param.effectList = this.effectList;
        param.filterStrength = this.filterStrength;
        param.filterStyle = this.filterStyle;
        param.hasLyric = this.hasLyric;
        param.hasWaterMark = this.hasWaterMark;
        param.lyricPath = this.lyricPath;
        param.offset = this.offset;
        param.waterid = this.waterId;
        param.waterPath = this.waterPath;
        param.translateParamNodeList = this.translateParamNodes;
        param.pictureDynamicParamNodeList = this.pictureDynamicParamNodes;
        return param;
    }

    /**
     * Returns the stored list itself, so changes to it also affect params that were already built.
     */
    public List<TranslateParamNode> getTranslateParamNodes() {
        return translateParamNodes;
    }

    public List<PictureDynamicParamNode> getPictureDynamicParamNodes() {
        return pictureDynamicParamNodes;
    }


}
