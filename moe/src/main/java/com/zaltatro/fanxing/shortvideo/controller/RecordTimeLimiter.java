/*
 * Declares the list of selectable record-time limits, setting and reading the chosen index, the
 * current limit, the minimum and maximum record times, whether long-press recording exists, and
 * loading a default limit.
 */
package com.zaltatro.fanxing.shortvideo.controller;

import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;

import java.util.List;

public interface RecordTimeLimiter {

    /***
     * 当前录制时间
     * @param index
     */
    void setTimeLimitIndex(int index);

    /**
     * 获取可以录制的时间列表
     *
     * @return
     */
    List<SvRecordTimeLimit> getTimeLimits();


    /***
     * 获取当前使用时间
     *
     * @return
     */
    SvRecordTimeLimit getCurrentTimeLimit();


    /***
     * 获取最小录制时间
     * @return
     */
    int getMinRecordTime();

    /**
     * Counterpart of getMinRecordTime: the longest record time allowed.
     */
    public int getMaxRecordTime();

    /***
     * 是否有长按录制
     *
     * @return
     */
    boolean hasLongPressRecord();

    /***
     * 当前选择时间索引
     *
     * @return
     */
    public int getSelectedTimeIndex();

    /***
     * 加载默认录制时间
     */
    void loadDefaultTimeLimit(SvRecordTimeLimit recordTimeLimit);
}
