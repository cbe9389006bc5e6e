/*
 * Draws one line of text that scrolls left endlessly, repeating copies of it to fill the width.
 * onDraw moves textOffset by elapsed time times speed. run() invalidates the view and reposts
 * itself every refreshDelay ms while the state is START. start and pause switch the state and
 * manage those callbacks. setText adds a trailing gap, measures the text and rewinds the offset.
 */
package com.zaltatro.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.shortvideo.player.R;

public class MarqueeView extends View implements Runnable {
    private TextPaint textPaint;
    private String text = "";
    private float textWidth;/**文字宽度*/
    /**
     * Pixels per second: e.g. speed 50 over a 100 ms frame moves the text 5 px.
     */
    private float speed = 50;/**滑动速度*/
    /**
     * Starts at 0 and only decreases, and the modulo keeps it within (-textWidth, 0].
     */
    private float textOffset;/**文字滑动偏移量*/
    /**
     * Zero means there is no previous frame, so the first frame after start or setText does not
     * jump.
     */
    private long lastFrameTime;/**上一帧绘制时间*/

    private int scrollState;
    private static final int SCROLL_STATE_START = 0;/**开始/正在滚动*/
    private static final int SCROLL_STATE_PAUSED = 1;/**暂停*/
    private static final int SCROLL_STATE_RESET = 2;/**复位*/

    /**
     * Milliseconds between redraws while scrolling, about ten frames a second.
     */
    int refreshDelay = 100;

    public MarqueeView(Context context) {this(context, null);}

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {this(context, attrs, 0);}

    public MarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        text = ta.getString(R.styleable.MarqueeView_txt);
        speed = ta.getDimension(R.styleable.MarqueeView_speed, 50);
        int textColor = ta.getColor(R.styleable.MarqueeView_txt_color, 0x00000000);
        int textShadowColor = ta.getColor(R.styleable.MarqueeView_txt_shadow, 0x00000000);
        // The default of 14 is in raw pixels, not scaled units.
        float txtSize = ta.getDimensionPixelSize(R.styleable.MarqueeView_txt_size, 14);
        ta.recycle();

        textPaint.setTextSize(txtSize);
        textPaint.setColor(textColor);
        textPaint.setShadowLayer(1, 1, 1, textShadowColor);

        // Begins reset, so nothing moves until start() is called.
        scrollState = SCROLL_STATE_RESET;
        setText(text);
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(text) && speed != 0) {
            final long now = SystemClock.uptimeMillis();
            // The offset advances only while scrolling and after a previous frame, so a paused
            // view redraws at a fixed position.
            if (lastFrameTime > 0 && scrollState == SCROLL_STATE_START) {
                final float elapsedTime = now - lastFrameTime;
                textOffset -= elapsedTime * speed / 1000;
                // Wraps the offset; e.g. textWidth 200 and offset -205 becomes -5.
                textOffset = textOffset % textWidth;
            }
            if (scrollState == SCROLL_STATE_START) {
                lastFrameTime = now;
            }
            float offset = 0;
            // Draws copies until past the right edge, with the baseline at -ascent so the text's
            // top meets the view's top. E.g. width 300, textWidth 200, offset -50 draws at -50 and
            // 150.
            while (offset < (getMeasuredWidth() - textOffset)) {
                canvas.drawText(text, textOffset + offset, -textPaint.ascent(), textPaint);
                offset += textWidth;
            }
        }
        super.onDraw(canvas);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredWidth;
        final int measuredHeight;
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from font metrics alone, whatever the height spec.
        measuredHeight = (int) (textPaint.descent() - textPaint.ascent());
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // For a non-exact width, asks for at least the full text width.
                measuredWidth = (int) Math.max(measuredWidth, textWidth);
                break;
            case MeasureSpec.EXACTLY:
            default:
                break;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setText(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The four trailing spaces act as the gap between repeats and are included in
            // textWidth. A null or empty string is ignored and keeps the old text.
            this.text = str + "    ";
            textWidth = textPaint.measureText(this.text);
            textOffset = 0;
            lastFrameTime = 0;
            requestLayout();
        }
    }

    /**
     * Already scrolling is a no-op. From PAUSED the offset is kept, while from RESET it rewinds to
     * 0. Clearing lastFrameTime keeps the paused time from being counted.
     */
    public void start() {
        if (scrollState == SCROLL_STATE_START) {
            return;
        }
        if (scrollState == SCROLL_STATE_PAUSED) {
            lastFrameTime = 0;
            scrollState = SCROLL_STATE_START;
            // Removing before posting keeps only one redraw loop running.
            removeCallbacks(this);
            post(this);
        } else if (scrollState == SCROLL_STATE_RESET) {
            textOffset = 0;
            lastFrameTime = 0;
            scrollState = SCROLL_STATE_START;
            removeCallbacks(this);
            post(this);
        }
    }

    /**
     * Stops the redraw loop, and onDraw stops advancing the offset.
     */
    public void pause() {
        scrollState = SCROLL_STATE_PAUSED;
        removeCallbacks(this);
    }

    /**
     * Reposts only while scrolling, so pause ends the loop after the current tick.
     */
    @Override public void run() {
        invalidate();
        if (scrollState == SCROLL_STATE_START) {
            removeCallbacks(this);
            postDelayed(this, refreshDelay);
        }
    }
}
