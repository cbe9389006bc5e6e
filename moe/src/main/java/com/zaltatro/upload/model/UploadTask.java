/*
 * Abstract base that stores the upload its subclasses work on.
 */
package com.zaltatro.upload.model;

public abstract class UploadTask {

    protected BaseUpload upload;

    public UploadTask(BaseUpload upload) {
        this.upload = upload;
    }

}
