package com.zaltatro.shortvideo.common.download;

import java.util.List;

/** Downloads the short-video resources (models, stickers, filters) and reports each job to its callback. */
public interface ISvResDownloader<T> {
    void startDownload(List<T> svResList);

    void setCallback(DownloadCallback<T> callback);

    void release();
}
