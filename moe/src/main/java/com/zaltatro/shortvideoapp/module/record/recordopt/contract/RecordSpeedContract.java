/*
 * Exposes the list of recording speed entries and gets or sets the current one as an
 * SvRecordSpeedEntity.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.contract;

import com.zaltatro.shortvideoapp.module.record.recordopt.entity.SvRecordSpeedEntity;

import java.util.List;

public interface RecordSpeedContract {
    List<SvRecordSpeedEntity> getSpeedList();

    SvRecordSpeedEntity getCurrentSpeed();

    void setCurrentSpeed(SvRecordSpeedEntity entity);
}
