package com.studio.autoupdate.download;

/**
 * Hears a download's state (4 started, 3 receiving, 5 done) and its failure.
 */
public interface DownloadListener2 {
    void onDownloadStateChanged(DownloadFile file, int status);

    void onDownloadError(DownloadFile file, int errorType);
}
