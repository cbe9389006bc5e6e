/*
 * A Presenter that receives recording status changes as an int duration.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.contract;

import com.zaltatro.shortvideo.common.frame.Presenter;

public interface RecordStatusView extends Presenter {

    /**
     * 录制处于可倒播中
     */
    void onStatusChanged(int duration);
}
