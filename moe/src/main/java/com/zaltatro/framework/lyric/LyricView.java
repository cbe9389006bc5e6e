/*
 * A base view that holds lyric data, one shared Paint and text metrics derived from it. Each draw
 * goes to a subclass, which paints either the lyric rows or the default message. The constructor
 * sets a 16sp pen, then initSetting derives the metrics and padding; setTextSize repeats that
 * derivation. Setting or releasing data posts a redraw, and setLyricData raises the resetRowIndex
 * flag, which this class sets but never clears.
 */
package com.zaltatro.framework.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The base of the lyric views: its pen, colours and metrics; it draws the lyric when one is set
 * and the default message otherwise. Subclasses draw the rows.
 */
public abstract class LyricView extends View implements ILyricView {
    protected Paint pen;
    protected LyricData lyricData;
    protected String defaultMsg = "";
    protected int frontColor = Color.YELLOW;
    protected int backgroundColor = Color.WHITE;
    protected float rowHeight;
    protected float wordHeight;
    protected float rowMargin;
    protected float leading;
    protected float paddingLeft;
    protected float paddingRight;
    protected float paddingTop;
    protected float paddingBottom;
    protected boolean resetRowIndex;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The pen size must be set before initSetting, because every metric is read from the pen's
        // font metrics.
        pen.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        initSetting();
    }

    /** Reads the metrics of the pen and the padding of the view. */
    protected void initSetting() {
        Paint.FontMetrics metrics = pen.getFontMetrics();
        // Ascent is negative, so for ascent −15 and descent 4 the word height is 19 and rowMargin
        // becomes 9.5.
        wordHeight = metrics.descent - metrics.ascent;
        rowHeight = wordHeight;
        leading = metrics.leading;
        rowMargin = wordHeight / 2f;
        // Padding is cached here, so later padding changes are not seen until initSetting runs
        // again, for example through setTextSize.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLyricLoaded()) {
            showLyric(canvas);
        } else if (defaultMsg != null) {
            showDefaultMsg(canvas);
        }
    }

    protected abstract void showLyric(Canvas canvas);

    protected abstract void showDefaultMsg(Canvas canvas);

    public void setTextSize(float textSize) {
        pen.setTextSize(textSize);
        initSetting();
        requestLayout();
    }

    @Override
    public float getTextSize() {
        return pen.getTextSize();
    }

    public void setFrontColor(int color) {
        frontColor = color;
    }

    /** The colour of the lyric not sung yet (the view draws no background of its own). */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public float getContentWidth() {
        // Uses the cached padding: width 500 with padding 20 and 30 gives 450.
        return getWidth() - paddingLeft - paddingRight;
    }

    @Override
    public Paint getPen() {
        return pen;
    }

    @Override
    public float getRowHeight() {
        return rowHeight;
    }

    @Override
    public synchronized void refresh() {
        invalidate();
    }

    @Override
    public void resetRowIndex() {
        resetRowIndex = true;
    }

    @Override
    public String getCurrentLyrics() {
        // With no data this returns an empty string rather than null.
        return lyricData == null ? "" : lyricData.getCurrentLyrics();
    }

    @Override
    public void setDefaultMsg(String msg) {
        setDefaultMsg(msg, true);
    }

    public void setDefaultMsg(String msg, boolean invalidate) {
        defaultMsg = msg;
        if (invalidate) {
            postInvalidate();
        }
    }

    @Override
    public boolean isLyricLoaded() {
        // An empty words array counts as not loaded, so the default message is drawn instead.
        return lyricData != null && lyricData.getWords() != null && lyricData.getWords().length > 0;
    }

    @Override
    public synchronized void setLyricData(LyricData data) {
        // postInvalidate lets this run off the UI thread, and the monitor is shared with refresh
        // and release.
        lyricData = data;
        resetRowIndex = true;
        postInvalidate();
    }

    @Override
    public LyricData getLyricData() {
        return lyricData;
    }

    @Override
    public boolean isLyricSplited() {
        return false;
    }

    @Override
    public boolean isLyrViewShown() {
        return isShown();
    }

    @Override
    public synchronized void release() {
        // With the data cleared, isLyricLoaded turns false and the next draw shows the default
        // message.
        lyricData = null;
        postInvalidate();
    }
}
