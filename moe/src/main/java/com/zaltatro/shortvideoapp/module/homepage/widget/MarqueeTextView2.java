/*
 * Draws one line of text, with an optional left icon, scrolling leftward in an endless loop, using
 * its own Paint instead of TextView's drawing. Two copies alternate: offsetX places the first and
 * scrollOffset the second, each drawn at x = -offset. A copy returns to the right edge once it has
 * left the view and the other copy has passed turnPoint. computeMetrics sets widths and baseline
 * from the measured size and restarts both offsets; run invalidates every 16 ms while not paused,
 * and each onDraw advances the offsets. startMarquee and stopMarquee, also driven by screen state,
 * control that loop.
 */
package com.zaltatro.shortvideoapp.module.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 滚动字幕
 */

public class MarqueeTextView2 extends TextView implements Runnable {

    private static final String TAG = MarqueeTextView2.class.getSimpleName();

    private Paint mPaint;
    private String text;
    /**
     * textWidth includes padding and the icon; resetDistance is the offset at which a copy has
     * fully left the left edge.
     */
    private float textWidth, resetDistance;
    /**
     * Offset at which the other copy may be reset; for overflowing text this leaves a gap of half
     * the view width between copies.
     */
    private float turnPoint;
    private float baseLineY;
    private float scrollSpeed = 2.4f;

    /**
     * 是否处于暂停状态。
     */
    private volatile boolean paused = false;

    private float offsetX = 0;
    private float scrollOffset = 0f;


    private float textSize;
    private Drawable iconDrawable;
    /**
     * When false, scrolling stops once the text fits in the view.
     */
    private boolean mAlwaysMarquee = true;
    private int mViewWidth;

    public MarqueeTextView2(Context context) {
        super(context);
        initAttributes(null);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Text size defaults to 12sp. scrollSpeed becomes 1.2 dp per frame, e.g. 3.6 px on a density-3
     * screen, about 225 px per second at 16 ms frames.
     */
    public void initAttributes(AttributeSet attrs) {
        float density = getContext().getResources().getDisplayMetrics().density;
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, AppResources.StyleableAttrs.MarqueeTextView2, 0, 0);
        try {
            textSize = styledAttributes.getDimension(AppResources.StyleableAttrs.MarqueeTextView2_marquee_textsize, DisplayUtils.spToPx(getContext(), 12.0F));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            styledAttributes.recycle();
        }
        scrollSpeed = density * 1.2f;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.WHITE);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The first compound drawable, the left one, is kept as the icon and may be null.
        if (getCompoundDrawables() != null && getCompoundDrawables().length >= 1) {
            this.iconDrawable = getCompoundDrawables()[0];
        }
    }

    /**
     * Recomputing metrics restarts both copies from their start positions before the redraw.
     */
    public void setData(String text) {
        this.text = text;
        computeMetrics();
        postInvalidate();
    }

    @Override
    public void onScreenStateChanged(int screenState) {

        super.onScreenStateChanged(screenState);
        // Screen on starts scrolling; any other state pauses it.
        if (screenState == SCREEN_STATE_ON) {
            startMarquee();
        } else {
            stopMarquee();
        }
    }


    private void computeMetrics() {


        // Empty text keeps the previous metrics.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Before the first measure pass this width is 0; onMeasure recomputes once real sizes
        // exist.
        this.mViewWidth = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        LogUtils.debug(TAG, text + ":height=" + height);
        LogUtils.debug(TAG, text + ":width=" + this.mViewWidth);

        /** 测量文字宽度 */
        float measureText = mPaint.measureText(text);
        float measureTextWidth = getPaddingLeft() + measureText + getPaddingRight();

            /* 在前面加图片 */
        if (iconDrawable != null) {
            // Icon width plus padding on both sides, the same shift onDraw applies to the text.
            measureTextWidth += iconDrawable.getIntrinsicWidth()+getCompoundDrawablePadding()*2;
        }

        textWidth = measureTextWidth;
        /* 到终点resetDistance才重置偏移量 */
        resetDistance = textWidth + scrollSpeed;

        /* 越过该位置后才允许重置另一段文字的偏移量 */
        if (measureTextWidth > this.mViewWidth) {
            // Example: view 100 and text 300 give turnPoint 250; text 80 in a 200 view gives 40.
            turnPoint = measureTextWidth - this.mViewWidth / 2;
        } else {
            turnPoint = measureTextWidth / 2;
        }
        offsetX = 0;
        // The second copy starts past the right edge: with view 100 and turnPoint 250 it is drawn
        // at x = 350 and reaches x = 100 just as the first copy hits turnPoint, whose tail is then
        // at x = 50.
        scrollOffset = -(this.mViewWidth + turnPoint);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centres the font box vertically: height 40, top -20, bottom 5 give 20 + 12.5 - 5 = 27.5.
        // height / 2 is integer division.
        baseLineY = (height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2f) - fontMetrics.bottom;
        LogUtils.debug(TAG, text + ": baseLineY=" + baseLineY);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Metrics depend on measured size, so every measure pass recomputes them and resets the
        // offsets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is never called, so only this text and icon are drawn.
        if (canvas == null || TextUtils.isEmpty(text)) {
            return;
        }

        if (iconDrawable != null) {
            canvas.save();
            // The icon moves with the first copy, inset by the drawable padding and centred
            // vertically.
            canvas.translate(-offsetX + getCompoundDrawablePadding(), (getMeasuredHeight() - iconDrawable.getIntrinsicHeight()) / 2);
            iconDrawable.draw(canvas);
            canvas.restore();
        }

        float offset = -offsetX;
        if (iconDrawable != null) {
            offset += iconDrawable.getIntrinsicWidth() + getCompoundDrawablePadding() * 2;
        }
        canvas.drawText(text, offset, baseLineY, mPaint);

        // Removing the pending run stops the loop until startMarquee posts it again.
        if (paused||(!mAlwaysMarquee&&!isTextOverflow())) {
            removeCallbacks(this);
            return;
        }

        // A first copy that has left stays parked until drawScrolledFrame moves it to -mViewWidth,
        // the right edge.
        if (offsetX >= resetDistance) {
            drawScrolledFrame(canvas);
        } else {
            // Past turnPoint the first copy may send a finished second copy back to the right
            // edge.
            if (offsetX >= turnPoint) {
                offsetX += scrollSpeed;
                if (scrollOffset >= resetDistance) {
                    scrollOffset = -this.mViewWidth;
                }
                drawScrolledFrame(canvas);
                return;
            }

            offsetX += scrollSpeed;
            drawScrolledFrame(canvas);
        }
    }

    private boolean isTextOverflow() {
        return textWidth > this.getMeasuredWidth();
    }

    public void setAlwaysMarquee(boolean mAlwaysMarquee) {
        this.mAlwaysMarquee = mAlwaysMarquee;
    }

    /**
     * Draws the second copy and advances scrollOffset; it resets a finished first copy only once
     * the second has passed turnPoint, mirroring onDraw.
     */
    private void drawScrolledFrame(Canvas canvas) {

        if (iconDrawable != null) {
            canvas.save();
            canvas.translate(-scrollOffset + getCompoundDrawablePadding(), (getMeasuredHeight() - iconDrawable.getIntrinsicHeight()) / 2);
            iconDrawable.draw(canvas);
            canvas.restore();
        }

        float offset = -scrollOffset;

        if (iconDrawable != null) {
            offset += iconDrawable.getIntrinsicWidth() + getCompoundDrawablePadding() * 2;
        }

        canvas.drawText(text, offset, baseLineY, mPaint);

        // A finished second copy stops advancing until onDraw resets it.
        if (scrollOffset >= resetDistance) {

            if (offsetX >= resetDistance) {
                offsetX = -this.mViewWidth;
            }

            return;
        }

        if (scrollOffset >= turnPoint) {
            if (offsetX >= resetDistance) {
                offsetX = -this.mViewWidth;
            }
            scrollOffset += scrollSpeed;
            return;
        }

        scrollOffset += scrollSpeed;
    }

    /**
     * Removing before posting keeps a single pending run, so repeated starts don't double the
     * frame rate.
     */
    public void startMarquee() {
        paused = false;
        removeCallbacks(this);
        post(this);
    }

    public void stopMarquee() {
        paused = true;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        // postInvalidate works from any thread; the 16 ms repost gives roughly 60 frames per
        // second.
        postInvalidate();
        if (!paused) {
            postDelayed(this, 16);
        }
    }
}
