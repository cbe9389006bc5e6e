/*
 * Plain data holder implementing Marker for one text sticker: its default text, font size limits,
 * character limit, typeface and colour, background and icon resource ids, sticker id, and four
 * float edge coordinates.
 */
package com.zaltatro.shortvideoapp.module.cover.entity;

import android.graphics.Typeface;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class StickEntity implements Marker {
    public String id;
    public String mDefaultText;//默认文字
    public int mMimTextSize;//最小字体尺寸
    public float mMaxTextSize;// 最大字体尺寸
    public int mMaxTextNum;// 最多能写多少个字
    public int mBgResId;

    public int mIconResId;
    public int stickerId;
    public Typeface mTypeface;

    public int mDefaultTextColor;
    public float left;
    public float right;
    public float top;
    public float bottom;
}
