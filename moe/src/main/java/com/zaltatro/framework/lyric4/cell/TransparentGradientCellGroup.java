package com.zaltatro.framework.lyric4.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * A column of cells that fades the cells near the top and bottom edges of the host view's window:
 * full within the middle half, fading to clear at the edges.
 */
public class TransparentGradientCellGroup extends RestrictedDrawCellGroup {

    public TransparentGradientCellGroup(Context context, View host) {
        super(context, host);
    }

    @Override
    protected void drawCell(Canvas canvas, Cell cell) {
        int alpha = getAlpha(cell.getCellRect());
        if (alpha >= 255) {
            super.drawCell(canvas, cell);
            return;
        }
        int layer = canvas.saveLayerAlpha(cell.getCellRect().left, cell.getCellRect().top,
                cell.getCellRect().right, cell.getCellRect().bottom, alpha);
        super.drawCell(canvas, cell);
        canvas.restoreToCount(layer);
    }

    /** 255 for a cell whose centre is within the middle half of the window, down to 0 at its edges. */
    int getAlpha(Rect cellRect) {
        int height = mHost.getHeight();
        int fade = height / 4;
        if (fade <= 0) {
            return 255;
        }
        int centerY = cellRect.centerY() - mHost.getScrollY();
        int toEdge = Math.min(centerY, height - centerY);
        if (toEdge >= fade) {
            return 255;
        }
        return Math.max(0, 255 * toEdge / fade);
    }
}
