/*
 * Narrows the single-cell view further: the playing cell is not enlarged, lyrics are reported as
 * not split, and the scroll animation and touch hooks all return false, turning those features
 * off.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

public class SingleLineLyricView extends SingleCellLyricView
{
	public SingleLineLyricView(Context context)
	{
		this(context, null);
	}

	public SingleLineLyricView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SingleLineLyricView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onInit()
	{
		super.onInit();
		
		setPlayCellBig(false);
	}
	
	@Override
	public boolean isLyricSplited() {
	    return false;
	}
	
	@Override
	protected boolean isNeedScrollAnimation() {
	    return false;
	}
	
	@Override
	protected boolean canTouch() {
	    return false;
	}
}
