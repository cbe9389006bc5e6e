/*
 * Draws text in one color, clipped to the band from x 0 to w and from y to y plus cellHeight and
 * raised by dx; restoreToCount removes the clip afterwards.
 */
package com.zaltatro.framework.lyric3.render;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ClipRender implements IRender {

	@Override
	public void draw(Canvas canvas, Paint paint, String text, float dx, float x,
			float y, float w, float cellHeight, int color) {
		int layer = canvas.save();
		canvas.clipRect(0, y, w, y + cellHeight);
		paint.setColor(color);
		canvas.drawText(text, x, y - dx, paint);
		canvas.restoreToCount(layer);
	}

}
