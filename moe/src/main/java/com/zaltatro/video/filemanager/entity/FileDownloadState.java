/*
 * Int codes 0 to 5 for a file's download lifecycle, held as annotation members so they act as
 * shared constants; nothing here checks that a stored int is in range.
 */
package com.zaltatro.video.filemanager.entity;

public @interface FileDownloadState {
    /**
     * 未下载
     */
    int FILE_DOWNLOAD_STATE_NONE = 0;

    /**
     * 等待下载
     */
    int FILE_DOWNLOAD_STATE_WAITING = 1;

    /**
     * 下载中
     */
    int FILE_DOWNLOAD_STATE_DOWNLOADING = 2;

    /**
     * 下载暂停
     */
    int FILE_DOWNLOAD_STATE_STOP = 3;

    /**
     * 下载失败
     */
    int FILE_DOWNLOAD_STATE_FAILED = 4;

    /**
     * 下载成功
     */
    int FILE_DOWNLOAD_STATE_SUCCEEDED = 5;
}
