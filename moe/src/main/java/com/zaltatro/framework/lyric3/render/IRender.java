package com.zaltatro.framework.lyric3.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws the sung part of a line: the text at (x, y - dx), limited to the width w of the cell band. */
public interface IRender {
    void draw(Canvas canvas, Paint paint, String text, float dx, float x, float y, float w, float cellHeight, int color);
}
