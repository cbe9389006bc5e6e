package com.zaltatro.framework.lyric4.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of cells inside a host view: measured as the cells stacked with their margins, laid out
 * top to bottom, drawn in order (a pressed cell on a light backdrop).
 */
public abstract class CellGroup extends Cell {
    protected final View mHost;
    protected final List<Cell> mCells = new ArrayList<Cell>();
    private final Paint mPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CellGroup(Context context, View host) {
        super(context);
        mHost = host;
        mPressedPaint.setColor(0x33FFFFFF);
    }

    public void addChildCell(Cell cell) {
        mCells.add(cell);
    }

    /** The cell at the index, or null outside the group. */
    public Cell getChildCell(int index) {
        return index >= 0 && index < mCells.size() ? mCells.get(index) : null;
    }

    public int getCellSize() {
        return mCells.size();
    }

    public boolean isEmpty() {
        return mCells.isEmpty();
    }

    @Override
    protected int onMeasureHeight(int width, int height) {
        int total = 0;
        for (Cell cell : mCells) {
            cell.measure(width, height);
            total += cell.getMarginTop() + cell.getHeight() + cell.getMarginBottom();
        }
        return total;
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        int y = top;
        for (Cell cell : mCells) {
            y += cell.getMarginTop();
            cell.layout(left, y, right, y + cell.getHeight());
            y += cell.getHeight() + cell.getMarginBottom();
        }
    }

    /** Shows the cell pressed or not, and redraws the view. */
    public void updateCellPressedStatus(Cell cell, boolean pressed, View view) {
        if (cell != null) {
            cell.setPressed(pressed);
            view.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Cell cell : mCells) {
            if (shouldDraw(cell)) {
                drawCell(canvas, cell);
            }
        }
    }

    protected boolean shouldDraw(Cell cell) {
        return true;
    }

    /** Each cell draws on its own canvas state, so a cell that moves the canvas moves only itself. */
    protected void drawCell(Canvas canvas, Cell cell) {
        canvas.save();
        if (cell.isPressed()) {
            canvas.drawRect(cell.getCellRect(), mPressedPaint);
        }
        cell.draw(canvas);
        canvas.restore();
    }
}
