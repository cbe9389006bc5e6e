/*
 * Lyric cell rectangle that draws exactly as its CellRect parent does.
 */
package com.zaltatro.shortvideoapp.module.fromting;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.framework.lyric3.cell.CellRect;

public class SvLyricCellRect extends CellRect {

    @Override
    public void draw(Canvas canvas, float left, float top, int width, Paint paint) {
        super.draw(canvas, left, top, width, paint);
    }
}
