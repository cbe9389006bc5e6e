package com.zaltatro.framework.lyric4.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One block of a lyric view (a line, a header, a spacer): it measures itself to a width, is laid
 * out at a rectangle in the view's content coordinates, and draws there. Margins keep space above
 * and below it.
 */
public abstract class Cell {
    protected final Context mContext;
    protected int mWidth;
    protected int mHeight;
    protected int mMarginTop;
    protected int mMarginBottom;
    protected final Rect mCellRect = new Rect();
    private boolean mPressed;

    public Cell(Context context) {
        mContext = context;
    }

    /** Takes the width and sets the height; width and height are the view's size in pixels. */
    public void measure(int width, int height) {
        mWidth = width;
        mHeight = onMeasureHeight(width, height);
    }

    protected abstract int onMeasureHeight(int width, int height);

    public void layout(int left, int top, int right, int bottom) {
        mCellRect.set(left, top, right, bottom);
    }

    public abstract void draw(Canvas canvas);

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    /** The height one line of this cell takes in a column of cells, its margins included. */
    public int getSingleLineHeight() {
        return mMarginTop + mHeight + mMarginBottom;
    }

    public Rect getCellRect() {
        return mCellRect;
    }

    /** Where the cell draws its content. */
    public Rect getVisibleRect() {
        return mCellRect;
    }

    public boolean isInClickArea(float x, float y) {
        return mCellRect.contains((int) x, (int) y);
    }

    public boolean isPressed() {
        return mPressed;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }
}
