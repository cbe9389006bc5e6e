/*
 * Image view whose width follows its measured height at a fixed 212 to 378 proportion, whatever
 * width its parent offers.
 */
package com.zaltatro.shortvideoapp.module.videoedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class VideoEditImage extends SVFrescoImageView {

    public VideoEditImage(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public VideoEditImage(Context context) {
        super(context);
    }

    public VideoEditImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEditImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoEditImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Width is height times dpToPx(212) over dpToPx(378), so both dimensions scale together
        // and the width spec is ignored. Example: if those conversions give 424 and 756, a height
        // of 756 gives width 424.
        int width = (int) (height * DisplayUtils.dpToPx(getContext(), 212) * 1f / DisplayUtils.dpToPx(getContext(), 378) * 1.f);
        setMeasuredDimension(width, height);
    }
}
