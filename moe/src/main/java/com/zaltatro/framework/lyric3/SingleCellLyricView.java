/*
 * Shows lyrics one cell at a time: init fixes the start offset to the first row and limits a cell
 * to one line.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric3.util.StartOffsetMode;

public class SingleCellLyricView extends EventLyricView
{
	public SingleCellLyricView(Context context)
	{
		this(context, null);
	}

	public SingleCellLyricView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SingleCellLyricView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onInit()
	{
		super.onInit();
		
		setStartOffsetMode(StartOffsetMode.FIRST);
		setMaxCellLine(1);
	}
	
	@Override
	protected void onAfterCellMeasure()
	{
		// The base measurement runs first, so the full view height then replaces whatever cell
		// height it computed.
		super.onAfterCellMeasure();
		//歌词cell值使用整个view的高度，用于scale效果的屏幕居中
		setCellHeight(getHeight());
	}
}
