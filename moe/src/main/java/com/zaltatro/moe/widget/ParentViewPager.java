/*
 * A ViewPager whose interception depends on two flags: with both intercept and slide enabled it
 * claims every event, otherwise it defers to ViewPager. IllegalArgumentException from ViewPager is
 * caught in both touch methods.
 */
package com.zaltatro.moe.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ParentViewPager extends ViewPager {
	private boolean slideEnabled = false;
	private boolean interceptEnabled = true;

	public ParentViewPager(Context context) {
		super(context);
	}

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlide(boolean slide) {
		this.slideEnabled = slide;
	}

	public void setInterceptTouchEvent(boolean intercept) {
		this.interceptEnabled = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With both flags on, this returns true without asking ViewPager and takes the gesture
		// from child views.
		boolean intercepted = true;
		// A down or up clears slideEnabled, so setSlide(true) lasts only until the next gesture
		// starts or ends.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN)
			slideEnabled = false;
		if (!interceptEnabled || !slideEnabled)
			try {
				// An IllegalArgumentException thrown by ViewPager is printed and counted as not
				// intercepted.
				intercepted = super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				intercepted = false;
			}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN)
			slideEnabled = false;
		try {
			handled = super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return handled;
	}
}
