/*
 * Contract for a tab view whose horizontal scroll offset and visibility are driven from outside.
 */
package com.zaltatro.fanxing.shortvideo.widget;

/**
 * TabView需要实现的接口
 * */

public interface ScrollableTab {

    void scrollTo(int x, int y);

    void setVisibility(int visibility);

    int getItemScrollX();

}
