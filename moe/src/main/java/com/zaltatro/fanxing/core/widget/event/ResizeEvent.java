package com.zaltatro.fanxing.core.widget.event;

/** The screen's height changed under a ResizeLayout: its new and old size. */
public class ResizeEvent {

    public final int width;

    public final int height;

    public final int oldWidth;

    public final int oldHeight;

    public ResizeEvent(int width, int height, int oldWidth, int oldHeight) {
        this.width = width;
        this.height = height;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
    }
}
