package com.zaltatro.fanxing.shortvideo.player.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * A list that can be told to take no touches, so that they go on to the views below it.
 */
public class CustomRecycleView extends RecyclerView {

    private boolean acceptTouchEvent = true;

    public CustomRecycleView(Context context) {
        super(context);
    }

    public void setAcceptTouchEvent(boolean accept) {
        this.acceptTouchEvent = accept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return acceptTouchEvent && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return acceptTouchEvent && super.onTouchEvent(e);
    }
}
