package com.zaltatro.fanxing.core.widget.wheel;

/** Told when a drag or fling of a WheelView starts and when the wheel has come to rest on an item. */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
