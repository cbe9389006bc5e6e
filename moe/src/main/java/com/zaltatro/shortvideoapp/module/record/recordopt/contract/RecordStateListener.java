/*
 * Callbacks for recording transitions (start, resume, pause, reset and stop) on a Presenter from
 * the shared frame package.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.contract;

import com.zaltatro.shortvideo.common.frame.Presenter;

public interface RecordStateListener extends Presenter {

    void onRecordStart();

    void onRecordResume();

     void onRecordPause();

     void onRecordReset();

     void onRecordStop();
}
