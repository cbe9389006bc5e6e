/*
 * A focusable marker that reports touch drags, focus gains, redraws and D-pad keys to one
 * MarkerListener, and never moves itself. Touch positions are passed as raw screen X coordinates.
 * While it is being touched it stops its parent from intercepting events, so a scrolling parent
 * cannot take over the drag. Holding left or right raises the step count passed to the listener,
 * and releasing any key resets that count.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MarkerView extends RelativeLayout {

	public static interface MarkerListener
	{
		public void onDragStart(MarkerView marker,float touchX);
		public void onDragMove(MarkerView marker,float touchX);
		public void onDragEnd(MarkerView marker,float touchX);
		public void onDrawn();
		public void onFocusGained(MarkerView marker);
		public void onKeyMoveLeft(MarkerView markerView,int repeatCount);
		public void onKeyMoveRight(MarkerView markerView,int repeatCount);
		public void onCenterPressed(MarkerView markerView);
		public void onKeyReleased();
	}
	
	private MarkerListener listener;
	private int keyPressCount;
	
	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		keyPressCount = 0;
		listener = null;
	}

	public void setListener(MarkerListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
				listener.onDragStart(this,event.getRawX());
            // Each of the three actions sets the parent's flag: DOWN and MOVE block interception
            // and UP releases it.
            getParent().requestDisallowInterceptTouchEvent(true);
	            
			break;
			
		case MotionEvent.ACTION_UP:
			if (listener != null)
				listener.onDragEnd(this,event.getRawX());
            getParent().requestDisallowInterceptTouchEvent(false);
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (listener != null)
				listener.onDragMove(this,event.getRawX());
            getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		
		// Every touch is consumed, even without a listener, so the rest of the gesture keeps
		// coming to this view.
		return true;
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// The listener hears a focus gain before the parent class handles the change; focus losses
		// are not reported.
		if (gainFocus && listener != null)
			listener.onFocusGained(this);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (listener != null)
			listener.onDrawn();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyPressCount++;
		// Steps grow with the square root of held presses: count 1 gives sqrt(1) = 1, count 6
		// gives sqrt(4) = 2, and count 16 gives sqrt(9) = 3.
		int steps = (int) Math.sqrt((keyPressCount / 2) + 1);
		if (listener != null) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				listener.onKeyMoveLeft(this, steps);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				listener.onKeyMoveRight(this, steps);
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				listener.onCenterPressed(this);
				return true;
			}
		}
		// Other keys, and any key when there is no listener, fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyPressCount = 0;
		if (listener != null)
			listener.onKeyReleased();
		return super.onKeyUp(keyCode, event);
	}

}
