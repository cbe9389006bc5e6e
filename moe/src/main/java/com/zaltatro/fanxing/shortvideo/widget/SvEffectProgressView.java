/*
 * Draws a horizontal timeline of effects as a pill-shaped bar. A full-width rounded background
 * comes first, then one coloured block per EffectParam, placed by scaling its start and end times
 * against maxValue. onMeasure fills the corner-radius arrays from the view height, and onDraw
 * reads them, so drawing depends on a prior measure pass. Neither setter calls invalidate, so new
 * values appear only on the next draw.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

public class SvEffectProgressView extends View {
    /**
     * Keys are effect types as returned by EffectParam.getmEffectType(). A type missing from this
     * map falls back to fx_black in onDraw.
     */
    private SparseIntArray effectColors;//特效类型对应的颜色
    private Paint paint;//画笔
    private int viewWidth;//View的宽
    private int viewHeight;//View的高
    private long maxValue;//所有特效的最大时长
    private List<EffectParam> params;//所有特效的参数
    private RectF rect;//绘制的矩形
    private Path path;//绘制圆角矩形的路径
    private float[] leftRadii, rightRadii; //特效块左、右圆角的8个半径值（顺时针）

    public SvEffectProgressView(Context context) {
        super(context);
        initView();
    }

    public SvEffectProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SvEffectProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SvEffectProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        rect = new RectF();
        path = new Path();
        leftRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        rightRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        // The null checks mean only the first initView call fills the map and creates the paint.
        if (effectColors == null) {
            effectColors = new SparseIntArray();
            effectColors.put(1, AppResources.ColorRes.fx_sv_effect_1);
            effectColors.put(5, AppResources.ColorRes.fx_sv_effect_2);
            effectColors.put(3, AppResources.ColorRes.fx_sv_effect_3);
            effectColors.put(0, AppResources.ColorRes.fx_sv_effect_4);
            effectColors.put(4, AppResources.ColorRes.fx_sv_effect_5);
            effectColors.put(2, AppResources.ColorRes.fx_sv_effect_6);
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }

    /**
     * 所有特效中的最大时长
     */
    public void setMaxValue(long mMaxValue) {
        this.maxValue = mMaxValue;
    }

    /**
     * 每个特效对应的时长
     */
    public void setParam(List<EffectParam> mParam) {
        this.params = mParam;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        // Path.addRoundRect takes radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. leftRadii rounds only indices 0-1 and 6-7, which are the two left corners.
        // rightRadii rounds only 2-5, the two right corners. Half the height makes each rounded
        // end a semicircle.
        leftRadii[0] = viewHeight / 2.0F;
        leftRadii[1] = viewHeight / 2.0F;
        leftRadii[6] = viewHeight / 2.0F;
        leftRadii[7] = viewHeight / 2.0F;

        rightRadii[2] = viewHeight / 2.0F;
        rightRadii[3] = viewHeight / 2.0F;
        rightRadii[4] = viewHeight / 2.0F;
        rightRadii[5] = viewHeight / 2.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero maxValue would divide by zero in the block positions below. A zero viewWidth
        // means the view has not been measured yet.
        if (maxValue == 0 || viewWidth == 0)
            return;

        //绘制底层圆角矩形框
        paint.setColor(getResources().getColor(AppResources.ColorRes.fx_c_666666));
        rect.set(0, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(rect, viewHeight / 2.0F, viewHeight / 2.0F, paint);

        // The background is still drawn when there are no params, so an empty bar shows instead of
        // nothing.
        if (params == null || params.isEmpty()) return;

        for (final EffectParam param : params) {
            FanxingLogger.debug("SvEffectProgressView", "onDraw: ");
            int colorId = effectColors.get(param.getmEffectType(), AppResources.ColorRes.fx_black);
            paint.setColor(getResources().getColor(colorId));
            // Times are mapped linearly onto the width. For example, a start time of 2000 with
            // maxValue 10000 and viewWidth 500 gives l = 100.
            float l = param.getmStartTime() * viewWidth / maxValue;
            float t = 0;
            float b = viewHeight;
            float r = param.getmEndTime() * viewWidth / maxValue;

            // A block ending within 30 time units of maxValue is stretched to the right edge. For
            // example, maxValue 10000 and end time 9980 give r = viewWidth, so the block meets the
            // rounded end of the background.
            if (maxValue - param.getmEndTime() <= 30) {
                r = viewWidth;
            }
            rect.set(l, t, r, b);
            // The shape follows which edges the block touches. Both edges give a full pill, the
            // left or right edge alone gives only that side rounded, and an interior block is a
            // plain rectangle.
            if (l == 0 && r == viewWidth) {
                canvas.drawRoundRect(rect, viewHeight / 2.0F, viewHeight / 2.0F, paint);
            } else if (l == 0 || r == viewWidth) {
                // The shared path is reused for each block, so it has to be cleared before adding
                // the next shape.
                path.reset();
                if (l == 0) {
                    path.addRoundRect(rect, leftRadii, Path.Direction.CW);
                } else {
                    path.addRoundRect(rect, rightRadii, Path.Direction.CW);
                }
                canvas.drawPath(path, paint);
            } else {
                canvas.drawRect(rect, paint);
            }
        }
    }
}
