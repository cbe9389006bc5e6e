package com.zaltatro.fanxing.shortvideo.controller;

import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;

import java.util.List;

/**
 * The recording time limits a recorder offers (min and max, in milliseconds), the one chosen and
 * its index in the list.
 */
public interface IRecordTimeLimitProvider {

    List<SvRecordTimeLimit> getTimeLimitList();

    SvRecordTimeLimit getTimeLimit();

    void setTimeLimit(SvRecordTimeLimit timeLimit);

    int getLimitIndex();

    void setLimitIndex(int index);

    int getMinRecordMs();

    int getMaxRecordMs();

    /**
     * True when the limit was taken over from a recording already under way, so it can no
     * longer be chosen.
     */
    boolean isLimitFromCache();
}
