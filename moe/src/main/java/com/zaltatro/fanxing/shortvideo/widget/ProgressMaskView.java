/*
 * Paints colored bars along a timeline, one per effect, into an offscreen bitmap made at the first
 * measure. setMaxValue gives the full-length value and setParam the effects; neither redraws, so
 * the caller must invalidate afterwards. onDraw clears the bitmap, then maps each effect's start
 * and end times onto the width, choosing a color from its type.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

/**
 *  描述: 短视频编辑滤镜类型
 */
public class ProgressMaskView extends View {

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    private int viewWidth;
    private int viewHeight;
    private int maxValue;

    private List<EffectParam> effectParams;

    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcOverMode;

    /**
     * Maps an effect type to a color resource; types 0 to 5 each have one, and any other falls
     * back to fx_black in onDraw.
     */
    private SparseIntArray colorMap;

    public ProgressMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        if (colorMap == null) {
            colorMap = new SparseIntArray();
            colorMap.put(1, AppResources.ColorRes2.fx_sv_effect_1);
            colorMap.put(5, AppResources.ColorRes2.fx_sv_effect_2);
            colorMap.put(3, AppResources.ColorRes2.fx_sv_effect_3);
            colorMap.put(0, AppResources.ColorRes2.fx_sv_effect_4);
            colorMap.put(4, AppResources.ColorRes2.fx_sv_effect_5);
            colorMap.put(2, AppResources.ColorRes2.fx_sv_effect_6);
        }

        if (paint == null) {
            paint = new Paint();
            srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            paint.setXfermode(srcOverMode);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        // The bitmap is made at the first measure only and keeps that size afterwards.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bars are scaled by dividing by maxValue, so nothing is drawn while it is zero.
        if (maxValue == 0) {
            return;
        }
        // CLEAR wipes the whole bitmap, then the mode is set back so the bars draw normally.
        paint.setXfermode(clearMode);
        this.canvas.drawPaint(paint);
        paint.setXfermode(srcOverMode);

        // With no effects the cleared bitmap is not drawn either, so the view shows nothing.
        if (effectParams == null || effectParams.isEmpty()) {
            return;
        }

        for (EffectParam effectParam : effectParams) {

            paint.setColor(getResources().getColor(colorMap.get(effectParam.getmEffectType(), AppResources.ColorRes2.fx_black)));

            // Example: start 2000, end 5000, width 600 px and maximum 10000 give a bar from 120 to
            // 300 px.
            float left = effectParam.getmStartTime() * getMeasuredWidth() / maxValue;
            float top = 0;
            float right = effectParam.getmEndTime() * getMeasuredWidth() / maxValue;
            // getBottom is the bottom edge in the parent, at least the height when the top is not
            // negative, so each bar reaches the bitmap's bottom.
            float bottom = getBottom();

            this.canvas.drawRect(left , top , right , bottom , paint);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);

    }

    public void setMaxValue(int mMaxValue) {
        this.maxValue = mMaxValue;
    }

    public void setParam(List<EffectParam> mParam) {
        this.effectParams = mParam;
    }
}
