package com.zaltatro.framework.lyric3.cell;

import android.graphics.Canvas;

import com.zaltatro.framework.lyric3.BaseLyricView;

/**
 * This is the header drawn for a cell. Subclasses must implement draw. The text-size and gravity
 * callbacks do nothing by default.
 */
public abstract class AbsCellHeader
{
	/**
	 * Starts at 0 until setHeight is called.
	 */
	private int mHeight;
	
	public int getHeight()
	{
		return mHeight;
	}
	
	public void setHeight(int height)
	{
		mHeight = height;
	}
	/**
	 * 字体有更新
	 * @param txtSize
	 */
	public void onTextSizeChange(float txtSize) {
    }
	/**
	 * 对齐方式有更新
	 * @param gravity
	 */
	public void onGravityChange(int gravity) {
		
	}
	/**
	 * 绘制cell的头部
	 * @param canvas
	 * @param top
	 * @param view
	 */
	public abstract void draw(Canvas canvas, float top, BaseLyricView view);
}
