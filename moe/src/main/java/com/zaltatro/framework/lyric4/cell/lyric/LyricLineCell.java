/*
 * Stacks two cells as one lyric row, the sung line above its second line with the view's row
 * margin between them. Measure, layout and draw each pass to both children, and the pair takes its
 * outer margins from them.
 */
package com.zaltatro.framework.lyric4.cell.lyric;

import android.content.Context;
import android.graphics.Canvas;

import com.zaltatro.framework.lyric4.AttachInfo;
import com.zaltatro.framework.lyric4.cell.Cell;

/** A sung line with its translation or transliteration below it, a row margin apart. */
public class LyricLineCell extends Cell {
    private final Cell mOrigin;
    private final Cell mSecond;
    private final AttachInfo mAttachInfo;

    public LyricLineCell(Context context, Cell origin, Cell second, AttachInfo attachInfo) {
        super(context);
        mOrigin = origin;
        mSecond = second;
        mAttachInfo = attachInfo;
    }

    /**
     * The top margin comes from the upper child and the bottom margin from the lower one. Child
     * heights of 40 and 30 with a row margin of 10 give 80.
     */
    @Override
    protected int onMeasureHeight(int width, int height) {
        mOrigin.measure(width, height);
        mSecond.measure(width, height);
        mMarginTop = mOrigin.getMarginTop();
        mMarginBottom = mSecond.getMarginBottom();
        return mOrigin.getHeight() + mAttachInfo.getCellRowMargin() + mSecond.getHeight();
    }

    @Override
    public int getSingleLineHeight() {
        return mOrigin.getSingleLineHeight();
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        mOrigin.layout(left, top, right, top + mOrigin.getHeight());
        int secondTop = top + mOrigin.getHeight() + mAttachInfo.getCellRowMargin();
        mSecond.layout(left, secondTop, right, secondTop + mSecond.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // Each child draws inside its own save and restore, so the scale a SingleLineCell applies
        // to the highlighted line stays off the other child.
        canvas.save();
        mOrigin.draw(canvas);
        canvas.restore();
        canvas.save();
        mSecond.draw(canvas);
        canvas.restore();
    }
}
