/*
 * ImageViewAware whose reported width and height can be forced, so the loader decodes to a chosen
 * size instead of the view's measured one.
 */
package com.zaltatro.shortvideo.common.drawable.loader;

import android.widget.ImageView;

public class TargetSizeViewAware extends com.nostra13.universalimageloader.core.imageaware.ImageViewAware {

    /**
     * Zero or negative in either field means that dimension comes from the wrapped view.
     */
    private int width;
    private int height;

    public TargetSizeViewAware(ImageView imageView, int width, int height) {
        super(imageView);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        // A positive width replaces super.getWidth(); otherwise super.getWidth() is used unchanged.
        return this.width > 0 ? this.width : super.getWidth();
    }

    @Override
    public int getHeight() {
        return this.height > 0 ? this.height : super.getHeight();
    }

}
