/*
 * A ScrollView with no scrollbar and no over-scroll effect. It takes over a touch gesture once the
 * finger has moved vertically beyond the touch slop from where it went down, so inner views keep
 * horizontal and small moves.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
	private int downX;
	private int downY;
	private int touchSlop;

	public NestedScrollView(Context context) {
		super(context);
		initScrollView();
	}

	public NestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollView();
	}

	public NestedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollView();
	}

	private void initScrollView() {
		// The slop is the platform's scaled distance a touch may wander before it counts as a
		// scroll.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setScrollBarSize(0);
		setOverScrollMode(OVER_SCROLL_NEVER); //hide the over-scroll effect
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY = (int) event.getRawY();
			// Only vertical distance counts; e.g. with a 16px slop, a move 20px down from the
			// press is intercepted, while 30px sideways is not.
			if (Math.abs(moveY - downY) > touchSlop) {
				return true;
			}
		}

		return super.onInterceptTouchEvent(event);
	}

}
