/*
 * The words are joined into one string at construction. onMeasureHeight brings the three paints up
 * to the shared AttachInfo and measures the words with the default paint. draw reuses that
 * measurement to place the joined string, so it draws nothing until the cell has been measured.
 */
package com.zaltatro.framework.lyric4.cell.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.framework.lyric4.AttachInfo;
import com.zaltatro.framework.lyric4.cell.Cell;

/**
 * One lyric line on one row: centred while it fits, from the left edge when it is wider. Half the
 * row margin stands above it and half below. The line the song is at is drawn larger when the view
 * scales the highlighted line.
 */
public class SingleLineCell extends Cell {
    private static final float HIGHLIGHT_SCALE = 1.16f;

    protected final AttachInfo mAttachInfo;
    protected final int mLine;
    protected final String mLyric;
    private final String[] mLyricText;
    protected LyricLineInfo mLyricLineInfo;
    protected int mHighLightWordIndex = -1;
    protected int mHighLightWordPercentage;
    protected boolean mIsHighLighting;
    private final Paint mDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SingleLineCell(Context context, String[] lyricText, AttachInfo attachInfo, int line) {
        super(context);
        mLyricText = lyricText;
        mAttachInfo = attachInfo;
        mLine = line;
        // Null words join as empty text, and a null array gives an empty line.
        StringBuilder builder = new StringBuilder();
        if (lyricText != null) {
            for (String word : lyricText) {
                builder.append(word == null ? "" : word);
            }
        }
        mLyric = builder.toString();
    }

    public AttachInfo getAttachInfo() {
        return mAttachInfo;
    }

    @Override
    protected int onMeasureHeight(int width, int height) {
        updatePaints();
        mLyricLineInfo = new LyricLineInfo(mLyricText, mDefaultPaint);
        // The row margin is split by integer halves, with any odd unit going below: a margin of 9
        // gives 4 above and 5 below.
        mMarginTop = mAttachInfo.getCellRowMargin() / 2;
        mMarginBottom = mAttachInfo.getCellRowMargin() - mMarginTop;
        return mLyricLineInfo.getLineHeight();
    }

    private void updatePaints() {
        mDefaultPaint.setTextSize(mAttachInfo.getTextSize());
        mDefaultPaint.setColor(mAttachInfo.getDefaultColor());
        mHighLightPaint.setTextSize(mAttachInfo.getTextSize());
        mHighLightPaint.setColor(mAttachInfo.getHighLightColor());
        mStrokePaint.setTextSize(mAttachInfo.getTextSize());
        mStrokePaint.setColor(mAttachInfo.getStrokeColor());
    }

    protected Paint getDefaultPaint() {
        return mDefaultPaint;
    }

    protected Paint getHighLightPaint() {
        return mHighLightPaint;
    }

    protected Paint getStrokePaint() {
        return mStrokePaint;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mLyricLineInfo == null) {
            return;
        }
        // The paints are refreshed here too, so a new colour from AttachInfo shows on the next
        // draw. The width still comes from the last measure.
        updatePaints();
        float visibleWidth = getVisibleRect().width();
        // A 200 px line in a 300 px rect starts 50 px in. A 400 px line gives a negative half,
        // clamped to 0, so it starts at the left edge.
        float x = getVisibleRect().left + Math.max(0, (visibleWidth - mLyricLineInfo.getLineWidth()) / 2);
        // The font metrics' top is negative, so subtracting it drops the baseline until the
        // tallest glyphs reach the rect's top.
        float baseHeight = getVisibleRect().top - mDefaultPaint.getFontMetrics().top;
        if (mAttachInfo.isScaleHighLightWord() && mAttachInfo.getCurrentHighLightLine() == mLine) {
            // The canvas is scaled about the cell's centre and not restored here. The caller's
            // save and restore, as in LyricLineCell, keep the scale contained.
            canvas.scale(HIGHLIGHT_SCALE, HIGHLIGHT_SCALE, getCellRect().exactCenterX(), getCellRect().exactCenterY());
        }
        drawLyricLine(canvas, mLyric, x, baseHeight, mDefaultPaint);
    }

    /** Draws the line at x on the baseline; its outline first where the view strokes lines. */
    protected void drawLyricLine(Canvas canvas, String lyric, float x, float baseHeight, Paint defaultPaint) {
        // The outline is drawn first, shifted left and down by the stroke size, so the main text
        // is painted over it.
        if (mAttachInfo.isStroke()) {
            canvas.drawText(lyric, x - mAttachInfo.getStrokeSize(), baseHeight + mAttachInfo.getStrokeSize(), getStrokePaint());
        }
        canvas.drawText(lyric, x, baseHeight, defaultPaint);
    }
}
