/*
 * Upload lifecycle callbacks: start, progress, retry count, cancel, and success with a result
 * Bundle.
 */
package com.zaltatro.fanxing.shortvideo.upload.callback;

import android.os.Bundle;

public interface UploadEventListener {
    void onStart();

    void onSuccess(Bundle result);

    void onProgress(int progress);

    void onCancel();

    void onRetry(int retryCount);
}
