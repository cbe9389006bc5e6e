package com.zaltatro.framework.lyric3.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.cell.CellData;
import com.zaltatro.framework.lyric3.cell.CellView;

/** A view's own way to draw one row of a lyric cell. */
public interface IDrawer {
    void draw(Canvas canvas, float x, float top, boolean checkCellVisible, int row, CellData cellData,
              Paint paint, BaseLyricView lyricView, CellView cellView);
}
