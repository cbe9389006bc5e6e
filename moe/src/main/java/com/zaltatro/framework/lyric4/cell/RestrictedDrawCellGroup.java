package com.zaltatro.framework.lyric4.cell;

import android.content.Context;
import android.view.View;

/** A column of cells that draws only the cells inside the host view's scrolled window. */
public class RestrictedDrawCellGroup extends CellGroup {

    public RestrictedDrawCellGroup(Context context, View host) {
        super(context, host);
    }

    @Override
    protected boolean shouldDraw(Cell cell) {
        int top = mHost.getScrollY();
        int bottom = top + mHost.getHeight();
        return cell.getCellRect().bottom > top && cell.getCellRect().top < bottom;
    }
}
