package com.zaltatro.fanxing.shortvideo.upload;

import org.apache.http.Header;

/**
 * Told how a part upload request ended: its parsed result, or the HTTP failure.
 */
public interface UploadCallback<T> {
    void onSuccess(T result);

    void onFailure(int statusCode, Header[] headers, String response, Throwable error);
}
