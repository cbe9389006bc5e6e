package com.zaltatro.moe.video.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The video feed's vertical list, whose scrolling the screen can switch off (while the player's
 * gestures or a load take the page) and on again.
 */
public class VideoListLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public VideoListLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
