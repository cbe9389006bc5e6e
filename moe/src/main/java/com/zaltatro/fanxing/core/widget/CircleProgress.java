/*
 * Draws a circular progress indicator as up to three arcs on one oval, each starting at the top
 * (-90 degrees): a background, a secondary progress arc and a main progress arc. The background is
 * either the part of the circle the main arc leaves, or a full filled circle. Both constructors
 * build a DrawState that holds the bounds and paints, and the attribute constructor configures it
 * from XML. onSizeChanged recomputes the bounds, and onDraw turns progress and subProgress into
 * sweep angles relative to max. setProgress, setSubProgress and setProgressColor update state and
 * call invalidate, so the next onDraw picks the change up.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import com.zaltatro.shortvideo.ShortVideoRes;

public class CircleProgress extends View {

    private boolean antiClockwise;

    private int centerX = 0;

    private int centerY = 0;

    private float sweepRate = 0f;
    private int animationTime;

    public int getAnimationTime() {
        return animationTime;
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    /**
     * Holds the oval bounds and the three paints. Stroke width and style go through setters so
     * that all three paints change together, while padding is assigned directly and only takes
     * effect in updateBounds.
     */
    class DrawState {
        public RectF outerBounds;
        public RectF innerBounds;
        public boolean fill;
        public boolean bgFill;
        public int padding;
        public int strokeWidth;
        public int color;
        public int startAngle;
        public Paint mainPaint;
        public Paint subPaint;
        public Paint bgPaint;// 圆形底色
        public DrawState() {
            outerBounds = new RectF();
            innerBounds = new RectF();
            fill = true;
            bgFill = false;
            padding = 0;
            strokeWidth = 0;
            color = 0xffffcc00;
            startAngle = -90;
            mainPaint = new Paint();
            mainPaint.setAntiAlias(true);
            mainPaint.setStyle(Style.FILL);
            mainPaint.setStrokeWidth(strokeWidth);
            mainPaint.setColor(color);
            subPaint = new Paint();
            subPaint.setAntiAlias(true);
            subPaint.setStyle(Style.FILL);
            subPaint.setStrokeWidth(strokeWidth);
            subPaint.setColor(color);
            bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Style.FILL);
            bgPaint.setStrokeWidth(strokeWidth);
            bgPaint.setColor(0xffffffff);
        }

        public void setStrokeWidth(int width) {
            strokeWidth = width;
            mainPaint.setStrokeWidth(width);
            subPaint.setStrokeWidth(width);
            bgPaint.setStrokeWidth(width);
        }

        public void setColor(int color) {
            mainPaint.setColor(color);
            if (subPaint.getColor() == 0) {
                // 次进度色默认取主色的半透明版本
                int colorPaint = color & 0x00ffffff | 0x66000000;
                subPaint.setColor(colorPaint);
            }
        }
        
        /**
         * Forces FILL style and sets bgFill. onDraw then paints a solid full circle on innerBounds
         * in place of the remainder arc and the secondary arc. A later setFill(false) would switch
         * bgPaint back to stroke.
         */
        public void setBgColor(int color) {
            bgPaint.setColor(color);
            bgPaint.setStyle(Style.FILL);
            bgFill = true;
        }

        public void setSubColor(int color) {
            subPaint.setColor(color);
        }

        /**
         * With fill true, onDraw passes useCenter true to drawArc, which draws pie wedges. With
         * fill false it draws ring arcs stroked at strokeWidth.
         */
        public void setFill(boolean fill) {
            this.fill = fill;
            if (fill) {
                mainPaint.setStyle(Style.FILL);
                subPaint.setStyle(Style.FILL);
                bgPaint.setStyle(Style.FILL); // 添加底色风格
            } else {
                mainPaint.setStyle(Style.STROKE);
                subPaint.setStyle(Style.STROKE);
                bgPaint.setStyle(Style.STROKE);
            }
        }

        /**
         * Half the stroke is inset on each side so a stroked arc stays inside the view.
         * Without padding, innerBounds matches outerBounds.
         */
        public void updateBounds(int width, int height) {
            // A nonzero interval makes the code ignore view padding. Outer is inset by half the
            // stroke plus the interval, and inner by half the stroke only, so a filled background
            // on innerBounds extends past the progress ring. Example: 100x100, stroke 4, padding 6
            // gives outer (8,8,92,92) and inner (2,2,98,98). Integer division means a 5px stroke
            // insets only 2px.
            if (padding != 0) {
                outerBounds.set(strokeWidth / 2 + padding, strokeWidth / 2 + padding, width - strokeWidth / 2
                                - padding, height - strokeWidth / 2 - padding);
                innerBounds.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
            } else {
                // Otherwise the view's own padding shrinks the oval. Bounds are recomputed only
                // from onSizeChanged, so later changes to padding or stroke width wait for the
                // next size change.
                int sl = CircleProgress.this.getPaddingLeft();
                int sr = CircleProgress.this.getPaddingRight();
                int st = CircleProgress.this.getPaddingTop();
                int sb = CircleProgress.this.getPaddingBottom();

                outerBounds.set(strokeWidth / 2 + sl, strokeWidth / 2 + st, width - sr - strokeWidth / 2, height - sb
                                - strokeWidth / 2);
                innerBounds.set(outerBounds);
            }
        }
    }

    
    class AnimConfig {
        public boolean running;
        public int fromValue;
        public int duration;
        public float currentValue;

        public AnimConfig() {
            running = false;
            fromValue = 0;
            duration = 50;
            currentValue = 0f;
        }
    }

    public CircleProgress(Context context) {
        super(context);
        initDefaults();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        // Attributes are read after initDefaults, so an absent attribute falls back to a default.
        // The array is recycled at the end of the constructor.
        TypedArray array = context.obtainStyledAttributes(attrs, ShortVideoRes.styleable.FxCircleProgressBar);

        max = array.getInt(ShortVideoRes.styleable.FxCircleProgressBar_android_max, 100);
        progress = array.getInt(ShortVideoRes.styleable.FxCircleProgressBar_android_progress, 0);
        subProgress = array.getInt(ShortVideoRes.styleable.FxCircleProgressBar_android_secondaryProgress, 0);

        boolean bFill = array.getBoolean(ShortVideoRes.styleable.FxCircleProgressBar_fx_fill, true);

        // 2dp converted to pixels is the default stroke width. The width is applied only in stroke
        // mode, so filled wedges keep width 0.
        int default_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        int paintWidth = (int) array.getDimension(ShortVideoRes.styleable.FxCircleProgressBar_fx_progressWidth, default_width);

        // setFill runs before setBgColor, so the FILL style that setBgColor gives the background
        // paint survives. With the opposite order the background would become a stroke.
        drawState.setFill(bFill);
        if (!bFill) {
            boolean isBgFill = array.getBoolean(ShortVideoRes.styleable.FxCircleProgressBar_fx_bg_fill, false);// 底色填充
            if (isBgFill) {
                int paintColor = array.getColor(ShortVideoRes.styleable.FxCircleProgressBar_fx_bgColor, 0xffffcc00);
                drawState.setBgColor(paintColor);
            }
            drawState.setStrokeWidth(paintWidth);
        } 

        int paintColor = array.getColor(ShortVideoRes.styleable.FxCircleProgressBar_fx_progressColor, 0xffffcc00);
        drawState.setColor(paintColor);

        // The secondary color is read only when the main progress color attribute is present;
        // otherwise subPaint keeps its constructor color.
        if (array.hasValue(ShortVideoRes.styleable.FxCircleProgressBar_fx_progressColor)) {
            int subPaintColor = array.getColor(ShortVideoRes.styleable.FxCircleProgressBar_fx_progressSecondColor, 0xffffcc00);
            drawState.setSubColor(subPaintColor);
        }

        int default_inside = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
                        .getDisplayMetrics());
        // A nonzero interval makes updateBounds ignore view padding and inset the progress oval
        // inside the background circle.
        int interval = (int) array.getDimension(ShortVideoRes.styleable.FxCircleProgressBar_fx_progressInsideInterval, default_inside);
        drawState.padding = interval;

        array.recycle();
    }

    private void initDefaults() {
        drawState = new DrawState();
        animConfig = new AnimConfig();
        max = 100;
        progress = 0;
        subProgress = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If a background drawable is set, its minimum size replaces the spec size, and
        // resolveSize then fits that size to the parent's constraints. Both resolveSize calls pass
        // width, so the measured height follows the width value.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        bgDrawable = getBackground();
        if (bgDrawable != null) {
            width = bgDrawable.getMinimumWidth();
            height = bgDrawable.getMinimumHeight();
        }
        centerX = width / 2;
        centerY = height / 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawState.updateBounds(w, h);
    }
    private Drawable bgDrawable;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each sweep is its value over max times 360, so 25 of 100 gives 90 degrees. With max 0
        // the float division gives NaN instead of throwing.
        float secondRate = ((float) subProgress) / max;
        float secondSweep = 360 * secondRate;
        float mainRate = ((float) progress) / max;
        float mainSweep = 360 * mainRate;
        
        // A filled background replaces both the remainder arc and the secondary arc; the main arc
        // is drawn over it either way.
        if (drawState.bgFill) { // 添加底色绘制
            canvas.drawArc(drawState.innerBounds, 0, 360, drawState.bgFill, drawState.bgPaint);
        } else {
            // The background covers what the main arc leaves. Clockwise with mainSweep 90, it
            // starts at 0 and sweeps 270, ending back at -90. Anticlockwise, it starts at -180 and
            // sweeps -270.
            canvas.drawArc(drawState.outerBounds, antiClockwise ? -90 - mainSweep : -90 + mainSweep,
                            antiClockwise ? mainSweep - 360 : 360 - mainSweep,
                            drawState.fill, drawState.bgPaint);
        
            canvas.drawArc(drawState.outerBounds, -90, antiClockwise ? -secondSweep : secondSweep, drawState.fill,
                            drawState.subPaint);
        }
        
        // The main arc is drawn last so it sits above the background and the secondary arc.
        canvas.drawArc(drawState.outerBounds, -90, antiClockwise ? -mainSweep : mainSweep, drawState.fill,
                        drawState.mainPaint);
    }

    public int getMax() {
        return max;
    }

    /**
     * There is no invalidate here, so the new direction shows only at the next redraw.
     */
    public void setAntiClockwise(boolean enable) {
        this.antiClockwise = enable;
    }
    /**
     * The setters keep progress and subProgress within [0, max]. max is set only from the
     * attribute or the default 100.
     */
    private int max, progress, subProgress;
    private DrawState drawState;
    private AnimConfig animConfig;
    /**
     * Out-of-range values are clamped: with max 100, 150 becomes 100 and -5 becomes 0. A redraw is
     * then requested.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > max) {
            this.progress = max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamped to [0, max] the same way as setProgress, then redrawn.
     */
    public void setSubProgress(int progress) {
        this.subProgress = progress;
        if (this.subProgress < 0) {
            this.subProgress = 0;
        }
        if (this.subProgress > max) {
            this.subProgress = max;
        }
        invalidate();
    }

    public int getSubProgress() {
        return subProgress;
    }

    /**
     * Always recolors the main paint. The secondary paint changes only under setColor's zero-color
     * rule.
     */
    public void setProgressColor(int color) {
        drawState.setColor(color);
        invalidate();
    }
}
