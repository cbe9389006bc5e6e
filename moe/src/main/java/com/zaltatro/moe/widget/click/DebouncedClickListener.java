/*
 * Click listener that drops taps arriving within intervalMillis (default 800) of the last accepted
 * tap and passes the rest to onViewClick.
 */
package com.zaltatro.moe.widget.click;

import android.view.View;

/**
 * 防止连点的View.OnClickListener
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    private final String eventName = "OnClickEvent";
    private long lastClickTime;
    private int intervalMillis = 800;

    public DebouncedClickListener() {
    }
    public DebouncedClickListener(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long offset = currentTime - lastClickTime;
        // Example with 800 ms: taps at t, t+500 and t+900 run at t and t+900 only, since a dropped
        // tap does not move lastClickTime.
        if (offset > intervalMillis) {
            lastClickTime = currentTime;
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
