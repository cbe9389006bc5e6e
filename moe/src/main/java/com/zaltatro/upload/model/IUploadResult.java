package com.zaltatro.upload.model;

/**
 * What sending one part of an upload gave: whether it went through, the server's reply and its
 * error code.
 */
public interface IUploadResult {
    boolean isSuccess();

    String getResponse();

    int getErrorCode();
}
