/*
 * Plain data holder for one sound-effect option: a drawable icon, a description, an effect type
 * code and a mask color resource, filled in through the four-argument constructor or field by
 * field after the empty one.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.entity;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvSoundEffectEntity implements Marker {

    @DrawableRes
    public int mIconRes;
    public String mDesc;
    public int mEffectType;
    @ColorRes
    public int mMaskColorRes;

    public SvSoundEffectEntity() {
    }

    public SvSoundEffectEntity(int iconRes, String desc, int effectType, int maskColorRes) {
        mIconRes = iconRes;
        mDesc = desc;
        mEffectType = effectType;
        mMaskColorRes = maskColorRes;
    }

}
