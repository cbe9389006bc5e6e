/*
 * Upload progress callback: bytes written so far, total length, completion flag.
 */
package com.android.volley.listener;

/**
 * 上传进度
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
