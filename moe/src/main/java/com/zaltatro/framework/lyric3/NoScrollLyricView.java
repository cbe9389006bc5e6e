/*
 * A KTV lyric view whose freezeScroll hook always returns true, so scrolling that the base class
 * gates on this hook stays off; everything else is inherited unchanged.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollLyricView extends KtvBaseLyricView
{	
    public NoScrollLyricView(Context context)
    {
        this(context, null);
    }

    public NoScrollLyricView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NoScrollLyricView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
	@Override
	protected boolean freezeScroll() {
		return true;
	}
}
