/*
 * A ViewPager that clears the disallow-intercept flag on itself and its ancestors before each
 * touch event it dispatches, so it can still take over swipes after a child asked it not to.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FindSongViewPager extends ViewPager {

	public FindSongViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	 @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 requestDisallowInterceptTouchEvent(false);
		 return super.dispatchTouchEvent(ev);
	}
}
