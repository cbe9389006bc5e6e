package com.zaltatro.moe.self.entity;

import android.graphics.Color;

/**
 * Posted on EventBus when a home banner's picture is ready: its url and the colour taken from it,
 * for the header behind it. {@link #COLOR_NOT_DATA} means no colour could be taken.
 */
public class BannerColorBitmapEntity {

    /** Transparent: an opaque banner picture never gives it as its colour. */
    public static final Integer COLOR_NOT_DATA = Color.TRANSPARENT;

    private final String imgUrl;
    private final Integer color;

    public BannerColorBitmapEntity(String imgUrl, Integer color) {
        this.imgUrl = imgUrl;
        this.color = color;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getColor() {
        return color;
    }
}
