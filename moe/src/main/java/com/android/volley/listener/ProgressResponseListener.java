/*
 * Download progress callback: bytes read so far, total length, completion flag.
 */
package com.android.volley.listener;

/**
 * 下载进度
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
