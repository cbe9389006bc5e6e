/*
 * Carries the local job id and material of an upload job whose failure stopped the queue.
 */
package com.zaltatro.svmontage.upload.events;

import com.zaltatro.material.model.bean.VideoMaterialEntity;

public class UploadFailedEvent {
    public final VideoMaterialEntity data;
    public final String jobId;

    public UploadFailedEvent(String jobId, VideoMaterialEntity entity) {
        this.jobId = jobId;
        this.data = entity;
    }
}
