/*
 * Contract for a download service obtained through IDownloader. It shows messages chosen from a
 * download state and error, optionally with a dialog button listener, and downloads audio and beat
 * entities that report through listeners. It also looks up one DownloadItem, toggles a Wi-Fi-only
 * mode and clears downloads.
 */
package com.zaltatro.video.route.module.shortvideo;

import android.content.Context;

import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.BeatDownloadListener;
import com.zaltatro.route.RouteService;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

public interface DownloadService2 extends RouteService {
    /**
     * state is a download state from the download callbacks; it picks the message shown.
     */
    void startDownload(Context context, int state, int error);

    void startDownloadWithCallback(Context context, int state, int error,
                                   DialogUtils.DialogButtonListener listener);

    void downloadAudio(AudioEntity audioInfo, AudioDownloadListener callback);

    void downloadBeat(Context context, BeatEntity beat, BeatDownloadListener callback);

    /**
     * Looked up by a string id.
     */
    DownloadItem getDownloadItem(String musicDownloadID);

    void setDownloadOnlyWifi(boolean canShowLoading);

    void clearDownloads();
}
