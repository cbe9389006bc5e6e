package com.zaltatro.moe.videoupload.eidtvideo.view;

/**
 * What the video trimmer tells its screen while the range is dragged: a drag starts, the play position to show,
 * the chosen range in milliseconds, and the drag's end.
 */
public interface OnTrimVideoListener {
    void onDragTrim();

    void onDragSeekTo(long msec);

    void onDragProgressPos(long startPos, long endPos);

    void onStopDragTrim();
}
