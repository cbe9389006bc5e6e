/*
 * Gives other modules a download service through a singleton, but each getDownloadService call
 * builds a new RecordMaterialDownloader rather than reusing one.
 */
package com.zaltatro.shortvideoapp.provider;

import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.video.route.module.shortvideo.DownloadService2;
import com.zaltatro.video.route.module.shortvideo.IDownloader;

public class DownloaderProvider implements IDownloader {
    public static DownloaderProvider getInstance() {
        return DownloadServiceHolder.INSTANCE;
    }

    private static class DownloadServiceHolder {
        private static final DownloaderProvider INSTANCE = new DownloaderProvider();
    }

    private DownloaderProvider() {
    }

    @Override
    public DownloadService2 getDownloadService() {
        // Callers get a distinct downloader object on every call.
        return new RecordMaterialDownloader();
    }
}
