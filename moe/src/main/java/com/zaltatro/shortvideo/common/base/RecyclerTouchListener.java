/*
 * Turns touches on a RecyclerView into item taps and long presses. Each event the RecyclerView
 * passes to this listener feeds one GestureDetector, whose single-tap and long-press callbacks
 * look up the child under the touch point and, when there is one, call the subclass's onItemTap or
 * onItemLongPress with its holder. Lookups use the RecyclerView given to the constructor, so the
 * listener belongs on that same view.
 */
package com.zaltatro.shortvideo.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Tells taps and long presses on a RecyclerView's items, with the item's holder. */
public abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderUnder(e);
                if (holder != null) {
                    onItemTap(holder);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderUnder(e);
                if (holder != null) {
                    onItemLongPress(holder);
                }
            }
        });
    }

    private RecyclerView.ViewHolder holderUnder(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A touch on empty space between or past the items finds no child and gives null, which
        // both callbacks skip.
        return child != null ? recyclerView.getChildViewHolder(child) : null;
    }

    public abstract void onItemTap(RecyclerView.ViewHolder vh);

    public abstract void onItemLongPress(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so the items still get their touches and their
        // own click handlers run as well.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
