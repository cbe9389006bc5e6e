/*
 * What LyricManager calls on each registered view: setLyricData when a view is added or a lyric
 * set, getPen to measure words, refresh and resetRowIndex.
 */
package com.zaltatro.framework.lyric;

import android.graphics.Paint;

/** What the lyric players ask of a lyric view. */
public interface ILyricView {
    float getContentWidth();

    Paint getPen();

    float getRowHeight();

    void refresh();

    void resetRowIndex();

    String getCurrentLyrics();

    void setDefaultMsg(String defaultMsg);

    boolean isLyricLoaded();

    float getTextSize();

    void setLyricData(LyricData data);

    LyricData getLyricData();

    boolean isLyricSplited();

    boolean isLyrViewShown();

    void release();
}
