/*
 * Contract for the cover-selection screen's state, kept apart from any view: the chosen start and
 * end times, the scrolling and generating flags, and the recording session, exposed as a Service2.
 */
package com.zaltatro.shortvideoapp.module.cover.state;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideoapp.common.facade.Service2;

/**
 * Usage:定义选封面界面的状态，与界面无关
 */
public interface CoverState extends Service2 {
    void setDuration(int duration);

    void setStartTime(long start);

    void setEndTime(long end);

    long getStartTime();

    long getEndTime();

    void setScrolling(boolean scroll);

    boolean isScrolling();

    void setGenerating(boolean generating);

    boolean isGenerating();

    RecordSession getSession();
}
