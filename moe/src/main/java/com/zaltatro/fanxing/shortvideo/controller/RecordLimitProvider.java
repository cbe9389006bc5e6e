package com.zaltatro.fanxing.shortvideo.controller;

import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;

import java.util.List;

/**
 * The recording time limits a recorder presenter offers (in milliseconds), the one chosen and its
 * index in the list.
 */
public interface RecordLimitProvider {

    List<SvRecordTimeLimit> getTimeLimits();

    SvRecordTimeLimit getTimeLimit();

    void setTimeLimit(SvRecordTimeLimit timeLimit);

    int getRecordLimitIndex();

    void setRecordLimitIndex(int index);

    int getMinDurationMs();

    int getMaxDurationMs();
}
