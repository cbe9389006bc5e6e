package com.zaltatro.shortvideoapp.module.record.recordopt.contract;

/**
 * Milliseconds as a long; RecordView must implement this.
 */
public interface RecordDurationProvider {
    /**
     * 获取录制时长 毫秒
     */
    long getRecordDuration();
}
