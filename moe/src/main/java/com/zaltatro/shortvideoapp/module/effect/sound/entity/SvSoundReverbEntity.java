/*
 * Plain data holder for one reverb option: icon, description and effect type code, plus a mutable
 * isSelect flag that no constructor sets and that starts false.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.entity;

import android.support.annotation.DrawableRes;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 混响效果的实体类
 */
public class SvSoundReverbEntity implements Marker {
    @DrawableRes
    public int mIconRes;
    public String mDesc;
    public int mEffectType;
    public boolean isSelect;

    public SvSoundReverbEntity(){

    }

    public SvSoundReverbEntity(int iconRes, String desc, int effectType) {
        mIconRes = iconRes;
        mDesc = desc;
        mEffectType = effectType;
    }
}
