/*
 * Turns taps and long presses on a RecyclerView into per-item callbacks. Every touch event goes to
 * a GestureDetectorCompat, whose listener finds the child under the event and passes its view
 * holder to onItemClick or onItemLongPress. Both hooks do nothing until a subclass overrides them.
 */
package com.zaltatro.moe.community.widget;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;

public class RecyclerItemTouchListener<T> implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public RecyclerItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView and its children still handle the event; the
        // detector only observes it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onItemLongPress(TempletBaseVH<T> vh) {

    }

    public void onItemClick(TempletBaseVH<T> vh) {

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                // The unchecked cast requires the adapter's holders to be TempletBaseVH; a touch
                // over empty space finds no child and is ignored.
                TempletBaseVH<T> vh = (TempletBaseVH<T>) recyclerView.getChildViewHolder(childView);
                onItemClick(vh);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                TempletBaseVH<T> vh = (TempletBaseVH<T>) recyclerView.getChildViewHolder(childView);
                onItemLongPress(vh);
            }
        }
    }
}
