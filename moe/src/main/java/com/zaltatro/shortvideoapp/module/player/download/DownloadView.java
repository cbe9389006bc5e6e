/*
 * Callbacks that DownloadManager2 invokes on each registered view as a download starts, advances,
 * finishes or fails.
 */
package com.zaltatro.shortvideoapp.module.player.download;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;

public interface DownloadView {

    void dismiss();

    void updateProgress(DownloadItem downloadItem);

    void showProgress(DownloadItem downloadItem, OpusInfo opusInfo);

    void showFinished(DownloadItem downloadItem);

}
