/*
 * Draws text in one color inside an offscreen layer bounded by the band from y to y plus
 * cellHeight, shifted 0.3 left and 0.87 plus dx up; restoreToCount composites the layer back.
 */
package com.zaltatro.framework.lyric3.render;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LayerRender implements IRender {

	@Override
	public void draw(Canvas canvas, Paint paint, String text, float dx, float x,
			float y, float w, float cellHeight, int color) {
		int layer = canvas.saveLayer(0, y, w, y + cellHeight, null, Canvas.ALL_SAVE_FLAG);
		paint.setColor(color);
		canvas.drawText(text, x-0.3f, y -0.87f - dx, paint);
		canvas.restoreToCount(layer);
	}
}
