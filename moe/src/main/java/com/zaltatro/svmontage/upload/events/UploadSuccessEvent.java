/*
 * Carries the local job id and material of an upload job whose tasks finished with none failed.
 */
package com.zaltatro.svmontage.upload.events;

import com.zaltatro.material.model.bean.VideoMaterialEntity;

public class UploadSuccessEvent {
    public final VideoMaterialEntity data;
    public final String jobId;

    public UploadSuccessEvent(String jobId, VideoMaterialEntity entity) {
        this.jobId = jobId;
        this.data = entity;
    }
}
