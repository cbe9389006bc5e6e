/*
 * Adds no behaviour to DeskLyricView; the shorter constructors pass null attributes and style 0 to
 * the three-argument one.
 */
package com.zaltatro.framework.lyric;

import android.content.Context;
import android.util.AttributeSet;

public class TwoRowLyricView extends DeskLyricView {

	public TwoRowLyricView(Context context) {
		this(context, null);
	}

	public TwoRowLyricView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public TwoRowLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
