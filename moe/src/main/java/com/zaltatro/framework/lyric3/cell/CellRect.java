/*
 * Caches a cell rectangle's vertical span and fill color. Setting the span derives the height as
 * end minus start, for example 40 to 100 gives 60, and marks the rectangle visible; draw fills a
 * rectangle of that height at a caller-given origin and width.
 */
package com.zaltatro.framework.lyric3.cell;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 歌词cell的矩形坐标缓存
 */
public class CellRect {	
	/**矩形盒子的高度*/
	private float cellRectHeight = 0;
	
	public float getCellRectHeight() {
		return cellRectHeight;
	}

	public float getStartPosition() {
		return mStartPosition;
	}

	/**
	 * 矩形起始位置
	 */
	private float mStartPosition;
	/**
	 * 矩形结束位置
	 */
	private float mEndPosition;
	/**
	 * 矩形需要的绘制颜色
	 */
	private int mColor;
	/** 是否可以显示的标识 */
	public boolean isVisible;

	public void setStartAndEndPosition(float start, float end) {
		mStartPosition = start;
		mEndPosition = end;
		cellRectHeight = mEndPosition - mStartPosition;
		isVisible = true;
	}

	public float getEndPosition() {
		return mEndPosition;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}
	
	public void draw(Canvas canvas, float startX, float startY, int width, Paint paint)
	{
		// The paint's color is saved and restored, so a paint shared with text drawing keeps its
		// color.
		int orinColor = paint.getColor();
		paint.setColor(mColor);
		canvas.drawRect(startX, startY, startX + width, startY + cellRectHeight, paint);
		paint.setColor(orinColor);
	}
	
	/**
	 * 清除矩形的位置值
	 */
	public void clear() {
		mStartPosition = 0;
		mEndPosition = 0;
		cellRectHeight = 0;	
	}
}
