package com.zaltatro.framework.lyric4.cell.lyric;

import android.content.Context;
import android.graphics.Canvas;

import com.zaltatro.framework.lyric4.cell.Cell;

/** Blank space of a fixed height, above the first line or below the last. */
public class EmptyCell extends Cell {
    private final int mFixedHeight;

    public EmptyCell(Context context, int height) {
        super(context);
        mFixedHeight = height;
    }

    @Override
    protected int onMeasureHeight(int width, int height) {
        return mFixedHeight;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
