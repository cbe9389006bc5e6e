package com.zaltatro.upload.model;

/**
 * What an upload queue does with one upload: the queue's subclass sends it.
 */
public interface UploadExecutor {

    void start(BaseUpload upload);

    void remove(BaseUpload upload);

    /**
     * Stops a running upload before its next chunk.
     */
    void cancel(BaseUpload upload);
}
