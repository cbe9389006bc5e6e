/*
 * Turns raw touch events into drag and fling callbacks on a GestureListener. A move counts as a
 * drag only once the finger has travelled at least the system touch slop from the down point; from
 * then on, each move reports its delta. On release after a drag, a VelocityTracker measures speed,
 * and a fling is reported if either axis reaches the minimum fling velocity.
 */
package com.zaltatro.moe.activity.lookbigimage;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector  implements TouchDetector {
    /**
     * Obtained on each ACTION_DOWN and recycled on up or cancel, so it is null between gestures.
     */
    private VelocityTracker velocityTracker;  
    private boolean dragging;  
      
    float lastX;  
    float lastY;  
      
    final float touchSlop;  
    final float minFlingVelocity;  
  
    /**
     * Used without a null check on drag and fling, so setListener must be called before touches
     * arrive.
     */
    protected GestureListener listener;  


    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;  
    }  
  
    public TouchGestureDetector(Context context) {  
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        // Both values are scaled for screen density, in pixels and in pixels per second.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();  
        touchSlop = configuration.getScaledTouchSlop();  
    }  
  
    float getEventX(MotionEvent event) {  
        return event.getX();  
    }  
  
    float getEventY(MotionEvent event) {  
        return event.getY();  
    }  
  
    @Override
    public boolean isInProgress() {  
        return false;  
    }  
    
	@Override
	public boolean onTouchEvent(MotionEvent curEvent) {
		switch (curEvent.getAction()) {

		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			if (null != velocityTracker) {
				velocityTracker.addMovement(curEvent);
			} else {
				Log.i("CupcakeGestureDetector", "Velocity tracker is null");
			}
			lastX = getEventX(curEvent);
			lastY = getEventY(curEvent);
			dragging = false;
			break;

		case MotionEvent.ACTION_MOVE: {
			float x = getEventX(curEvent);
			float y = getEventY(curEvent);
			// Before dragging starts, lastX and lastY stay at the down point, so small moves add
			// up. With a slop of 8, a move of dx 3, dy 4 is 5 away and not yet a drag.
			float dx = x - lastX;
			float dy = y - lastY;
			if (!dragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}
			if (dragging) {
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;
				if (null != velocityTracker) {
					velocityTracker.addMovement(curEvent);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			// Recycle Velocity Tracker
			if (dragging) {
				if (null != velocityTracker) {
					lastX = getEventX(curEvent);
					lastY = getEventY(curEvent);

					// Compute velocity within the last 1000ms
					velocityTracker.addMovement(curEvent);
					// 1000 gives velocities in pixels per second, the same unit as
					// minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);
					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
							.getYVelocity();

					// If the velocity is greater than minVelocity,
					// perform a fling
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// The velocities are negated, so the listener receives the opposite of the
						// finger's direction.
						listener.onFling(lastX, lastY ,-vX,-vY);
					}
				}
			}
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Recycle Velocity Tracker
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Always returns true, whatever the action.
		return true;
	}  

}
