/*
 * Draws a square circular progress ring: a background arc, a foreground arc sweeping clockwise
 * from the top by progress over maxProgress, and a centered whole-number percentage. Each
 * constructor sets defaults and then calls initAttrs, which reads styled attributes and builds the
 * three paints. onMeasure fixes the size and derives the stroke width and arc bounds from it, so
 * stroke settings only take effect after layout. Setters change a paint or field and then post a
 * redraw or request a new layout.
 */
package com.zaltatro.moe.videoupload.eidtvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.moe.R;

public class CircleProgressWheel extends View {// 圆形的进度条
    private Context context;
    private RectF arcBounds = new RectF();
    /**
     * Treated as units of a 500-wide reference side: scaleToSize turns 10 on a 250 px view into a
     * 5 px stroke.
     */
    private int barSize = 10;
    private int textSize = 20;
    private int textColor = 0xFFFFFFFF;
    private int progressColor = Color.parseColor("#28BEB4");//进度条的颜色
    private int progress;
    private int maxProgress;
    private int defaultColor = Color.parseColor("#28BEB4");//默认值-进度条背景颜色
    private float strokeWidth;
    private final int startOffset = 2;
    private float padding;
    /**
     * Degrees of the foreground arc, 360 times progress over maxProgress; 25 of 100 gives 90.
     */
    private float sweepAngle;

    private Paint progressPaint;
    private Paint defaultPaint;
    private TextPaint textPaint;

    public CircleProgressWheel(Context context) {
        super(context);

        progress = 0;
        maxProgress = 100;
        this.context = context;
        initAttrs(null, 0);
    }

    public CircleProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        progress = 0;
        maxProgress = 100;
        this.context = context;
        initAttrs(attrs, 0);
    }

    public CircleProgressWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        progress = 0;
        maxProgress = 100;
        this.context = context;
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // Each value below is read by its index in the styleable array, so the indices must follow
        // the declared attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoolshotCircleProgressWheel);
        barSize = (int) typedArray.getDimension(0, barSize);
        textSize = (int) typedArray.getDimension(4, textSize);
        textColor = typedArray.getColor(3, textColor);
        progressColor = typedArray.getColor(1, progressColor);
        defaultColor = typedArray.getColor(2, defaultColor);
        // This progress shows up in the text, and the arc draws sweepAngle, which is computed from
        // it below.
        progress = typedArray.getInteger(6, 0);
        maxProgress = typedArray.getInteger(5, 100);
        // The 1f factor forces float division; with integer math 30/120 would be 0 instead of
        // 0.25, which gives 90 degrees.
        sweepAngle = 360f * (1f * progress / maxProgress);
        // The TypedArray must not be used after recycle, so every attribute is read before this
        // call.
        typedArray.recycle();

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);// 设置空心
        // Round caps add half the stroke width past each end of the arc.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);//设置半圆
        progressPaint.setAntiAlias(true);

        //进度条背景Paint
        defaultPaint = new Paint();
        defaultPaint.setColor(defaultColor);
        defaultPaint.setStyle(Paint.Style.STROKE);// 设置空心
        defaultPaint.setStrokeCap(Paint.Cap.ROUND);//设置半圆
        defaultPaint.setAntiAlias(true);
        //文字的paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * The background arc is drawn before the progress arc so that the progress arc paints over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //先画进度条的背景Paint
        canvas.drawArc(arcBounds, 0, 359, false, defaultPaint);
        //再画进度条Paint，从顶部(-90度)开始
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        //文字画上去
        drawCenterText(canvas);
    }

    private void drawCenterText(Canvas canvas) {
        //计算文字的基线，和位置等一系列的操作
        textPaint.setStrokeWidth(2);
        // The int cast truncates the percentage, so 2 of 3 shows 66%, not 67%.
        String text = (int) (1.0f * progress / maxProgress * 100) + "%";
        float textHeight = measureTextHeight(text, textPaint);
        float textWidth = textPaint.measureText(text, 0, text.length());
        textPaint.setStyle(Paint.Style.FILL);
        float textX = (getWidth() - textWidth) / 2;
        // Placing the baseline a quarter of the measured text height below center roughly centers
        // the glyphs vertically.
        float textY = getHeight() / 2 + textHeight / 4;
        canvas.drawText(text, textX, textY, textPaint);
    }


    private float measureTextHeight(String text, TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Font height is descent minus ascent, rounded up, plus 2 px; the text itself does not
        // change the result.
        return (int) (Math.ceil(fm.descent - fm.ascent) + 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are resolved first, and the smaller one is then used for both sides.
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        // A 300x200 spec gives 200x200; the stroke is then 10/500*200 = 4 px, the padding 0.8 px,
        // and the arc is inset 4.8 px on each side.
        setMeasuredDimension(min, min);

        final int mHeight = min;
        final int mWidth = min;

        strokeWidth = scaleToSize(barSize, mWidth);
        padding = scaleToSize(2, mWidth);
        // The arc is inset by a full stroke width plus padding, which keeps the stroke inside the
        // view.
        arcBounds.set(strokeWidth + padding, strokeWidth + padding,
                mWidth - strokeWidth - padding, mHeight - strokeWidth - padding);

        progressPaint.setStrokeWidth(strokeWidth);
        defaultPaint.setStrokeWidth(strokeWidth);
    }


    public float scaleToSize(float value, float mWidth) {
        return value / 500f * mWidth;
    }

    //================================================================================
    // Setter方法
    //================================================================================
    //设置总的最大值
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // postInvalidate only schedules a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        float percent = 1f * progress / maxProgress;
        // The text reads progress, while the arc reads this cached angle.
        sweepAngle = 360f * percent;
        postInvalidate();
    }

    public void setCricleColorWheel(int color) {
        this.progressColor = color;
        progressPaint.setColor(progressColor);
        postInvalidate();
    }

    public void setCricleDefaultWheel(int color) {
        this.defaultColor = color;
        defaultPaint.setColor(defaultColor);
        postInvalidate();
    }

    public void setCricleBarSize(int cricleBarSize) {
        this.barSize = cricleBarSize;
        // Stroke width is derived from barSize only in onMeasure, so this needs a new layout
        // rather than just a redraw.
        requestLayout();
    }

    public void setCricleTextSize(int cricleTextSize) {
        this.textSize = cricleTextSize;
        // drawCenterText uses this paint on every draw, so a redraw is enough for the new size to
        // show.
        textPaint.setTextSize(textSize);
        postInvalidate();
    }

    public void setCricleTextColor(int Color) {
        this.textColor = Color;
        textPaint.setColor(textColor);
        postInvalidate();
    }
}
