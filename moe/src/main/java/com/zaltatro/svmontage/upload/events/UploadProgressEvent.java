/*
 * Event carrying one job's local id and its reported upload progress.
 */
package com.zaltatro.svmontage.upload.events;

/**
 * 上传进度
 */
public class UploadProgressEvent {
    public final String jobId;
    public final int progress;

    public UploadProgressEvent(String localId, int jobProgress) {
        this.jobId = localId;
        progress = jobProgress;
    }

}
