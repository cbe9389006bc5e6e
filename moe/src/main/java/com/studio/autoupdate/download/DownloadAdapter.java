package com.studio.autoupdate.download;

/**
 * A download listener that ignores everything; subclasses override what they need.
 */
public class DownloadAdapter implements DownloadListener2 {

    @Override
    public void onDownloadStateChanged(DownloadFile file, int status) {
    }

    @Override
    public void onDownloadError(DownloadFile file, int errorType) {
    }
}
