package com.zaltatro.fanxing.core.modul.liveroom.animation;

import android.graphics.Canvas;

/**
 * Implementations draw themselves for a given time and report when they are done.
 */
public interface DrawableAnimation {
	/**
	 * Draw on the canvas
	 */
	void draw(Canvas canvas, long drawingTime);

	/**
	 * Is the animation finished
	 */
	boolean isFinished();
}
