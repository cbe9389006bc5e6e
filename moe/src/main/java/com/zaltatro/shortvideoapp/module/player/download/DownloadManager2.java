/*
 * Singleton that listens to the shared DownloadTaskManager and passes each download state change
 * to every registered DownloadView. The private constructor registers one listener, and
 * onItemUpdated handles only items of task type 1. By status, it shows progress, updates progress,
 * finishes with a statistics report, or fails with a toast. The downloading flag and the
 * currentOpus and sourceType pair set by setCurrentOpus are shared state that the listener reads,
 * so setCurrentOpus must run before a download starts if the report and thumbnail are to match it.
 * After completion, a background MediaScanTask registers the saved file with the media scanner.
 */
package com.zaltatro.shortvideoapp.module.player.download;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.zaltatro.fanxing.common.filemanager.DownloadTaskManager;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.MediaScanner;
import com.zaltatro.shortvideo.common.utils.MediaUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadManager2 {

    private DownloadTaskManager downloadService;
    private static DownloadManager2 instance;
    /**
     * Views notified on every update, in registration order; it holds no duplicates.
     */
    private List<DownloadView> views;
    private OpusInfo currentOpus;
    /**
     * Set by a status 2 update and cleared by status 1, 3 or 4; status 6 leaves it unchanged.
     */
    private boolean downloading = false;
    private int sourceType;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * The listener hands the stored video to showProgress and uses it for completion statistics;
     * from is sent as the second event parameter in decimal string form.
     */
    public void setCurrentOpus(OpusInfo mCurrentOpusInfo, int from) {
        currentOpus = mCurrentOpusInfo;
        sourceType = from;
    }

    /**
     * contains uses equals, so adding the same view twice still yields one notification per
     * update.
     */
    public void addView(DownloadView downloadView) {
        if (!views.contains(downloadView)) {
            views.add(downloadView);
        }
    }

    public void removeView(DownloadView downloadView) {
        views.remove(downloadView);
    }

    /**
     * The listener is registered here exactly once per instance, and release is what unhooks it.
     */
    private DownloadManager2() {
        views = new ArrayList<>();
        downloadService = DownloadTaskManager.getInstance(AppFacade.getApplication());
        downloadService.addListener(downloadListener);
    }

    /**
     * After this no updates arrive, because the listener is removed.
     */
    public void release() {
        downloadService.removeListener(downloadListener);
        currentOpus = null;
        downloading = false;
        if (views != null) {
            views.clear();
        }
    }

    /**
     * Instance field initializers run before the constructor body, so addListener receives this
     * object even though it is declared below the constructor.
     */
    private DownloadTaskManager.TaskListener downloadListener = new DownloadTaskManager.TaskListener() {

        @Override
        public void onItemUpdated(DownloadItem item) {
            if (item == null) {
                return;
            }
            // Items of any other task type are ignored entirely, including the task removal at the
            // end.
            if (item.getTaskType() == 1) {
                if (item.getStatus() == 2) {
                    //开始下载
                    downloading = true;
                    // The null check sits in the loop condition so the loop simply does nothing if
                    // views were ever null.
                    for (int i = 0; views != null && i < views.size(); i++) {
                        DownloadView downloadView = views.get(i);
                        if (downloadView != null) {
                            downloadView.showProgress(item, currentOpus);
                        }
                    }
                } else if (item.getStatus() == 5) {
                    //进度变化
                    for (int i = 0; views != null && i < views.size(); i++) {
                        DownloadView downloadView = views.get(i);
                        if (downloadView != null) {
                            downloadView.updateProgress(item);
                        }
                    }
                } else if (item.getStatus() == 1) {
                    //下载完成
                    if (currentOpus != null) {
                        // For a save started from sharing, state is "1" when the video's owner id
                        // equals the signed-in user's id and "2" otherwise; the JSON is escaped
                        // before being sent as the third parameter.
                        if (currentOpus.isShareDownloading) {
                            try {
                                JSONObject js = new JSONObject();
                                if (currentOpus.getKugou_id() == UserSession.getKugouId()) {
                                    js.put("state", "1");
                                } else {
                                    js.put("state", "2");
                                }
                                EventReporter.onEventWithThreeParams("dk_video_play_share_success_save", currentOpus.id, sourceType + "", StatsReporter.escapeJson(js.toString()));
                                // Clearing the flag makes later saves of the same object report
                                // the plain event; if put throws, this line is skipped and the
                                // flag stays set.
                                currentOpus.isShareDownloading = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            EventReporter.onEventWithParam("dk_video_play_share_success_save", currentOpus.id);
                        }
                    }
                    // A finish result of 2 shows the file-exists toast, and
                    // DownloadPopup.showFinished returns early for that result, so the popup keeps
                    // its progress view and starts no dismiss timer.
                    if (item.getFinishResult() == 2) {
                        CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), AppFacade.getApplication().getString(AppResources.StringRes2.sv_download_video_file_exist), 0);
                    }
                    for (int i = 0; views != null && i < views.size(); i++) {
                        DownloadView downloadView = views.get(i);
                        if (downloadView != null) {
                            downloadView.showFinished(item);
                        }
                    }
                    // Duration probing and scanning run on the AsyncTask's background thread,
                    // keeping file I/O off the listener's thread.
                    new MediaScanTask().execute(item);
                    downloading = false;
                } else if (item.getStatus() == 4 || item.getStatus() == 3) {
                    //下载失败
                    for (int i = 0; views != null && i < views.size(); i++) {
                        DownloadView downloadView = views.get(i);
                        if (downloadView != null) {
                            downloadView.dismiss();
                        }
                    }
                    CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), AppFacade.getApplication().getResources().getString(AppResources.StringRes2.sv_download_video_fail), 0);
                    downloading = false;
                } else if (item.getStatus() == 6) {
                    //已经存在下载任务
                    CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), AppFacade.getApplication().getResources().getString(AppResources.StringRes2.sv_download_video_has_download_task), 0);
                }
                // Only status 4 removes the task by hash; a status 3 task stays with the manager.
                if (item.getStatus() == 4) {
                    downloadService.removeTask(item.getHash());
                }
            }

        }

        @Override
        public void onItemRemoved(String hash) {
        }
    };

    /**
     * Makes a completed file visible to media queries, both through the app's scanner helper and
     * the system scan broadcast.
     */
    class MediaScanTask extends AsyncTask<DownloadItem, Void, Void> {

        @Override
        protected Void doInBackground(DownloadItem... downloadItems) {
            // execute is always called with one item, so only index 0 is read.
            DownloadItem downloadItem = downloadItems[0];
            long duration = MediaUtils.getVideoDuration(downloadItem.getPath());
            // The current time is passed as the file's timestamp, along with the probed duration.
            MediaScanner.scanFile(AppFacade.getApplication(), downloadItem.getPath(), System.currentTimeMillis(), duration);
            File file = new File(downloadItem.getPath());
            Uri uri = Uri.fromFile(file);
            AppFacade.getApplication().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            return null;
        }

    }
}
