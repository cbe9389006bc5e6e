/*
 * Outcome callbacks of the cut panel: clipped start and end, cancel, or reset.
 */
package com.zaltatro.shortvideoapp.module.cutmuisc;

public interface CutMusicCallback {
    public void onClipped(long start, long end);
    public void onCancel();
    public void onReset();
}
