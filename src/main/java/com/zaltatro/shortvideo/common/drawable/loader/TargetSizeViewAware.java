package com.zaltatro.shortvideo.common.drawable.loader;

import android.widget.ImageView;

public class TargetSizeViewAware extends com.nostra13.universalimageloader.core.c.b_2 {

    private int width;
    private int height;

    /**
     * Pass 0 or less for either dimension to keep the superclass value for that dimension.
     */
    public TargetSizeViewAware(ImageView imageView, int width, int height) {
        super(imageView);
        this.width = width;
        this.height = height;
    }

    @Override
    public int a() {
        // A positive width replaces super.a(); otherwise super.a() is used unchanged.
        return this.width > 0 ? this.width : super.a();
    }

    @Override
    public int b() {
        return this.height > 0 ? this.height : super.b();
    }

}
