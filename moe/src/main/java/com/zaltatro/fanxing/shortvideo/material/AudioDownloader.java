/*
 * Fetches audio, user songs, music templates and accompaniments through one shared download
 * manager, and sends its progress back to a listener for each download. Most public download
 * methods first ask a protocol for a play URL. Most of them then go through downloadFile, which
 * either serves a finished cached copy at once or starts a manager download and stores the
 * listener under its identifier. The anonymous manager callback looks listeners up by item hash
 * and drops each one once its download ends. register must be called for manager callbacks to
 * arrive, and release drops unfinished work and all stored listeners.
 */
package com.zaltatro.fanxing.shortvideo.material;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.fanxing.common.filemanager.DownloadTaskManager;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.RecordBeatEntity;
import com.zaltatro.fanxing.shortvideo.protocol.AudioPlayProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.AudioRecordPlayProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.KadianRecordPlayProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio2.UserAudioProtocol;
import com.zaltatro.fanxing.shortvideo.song.entity.AccompanyInfoEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.PlayEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.RecordAudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioDownloader {
    /**
     * URL of the download that downloadFile started last. It is reset to empty when the manager
     * reports that download completed, failed or was cancelled, so the next downloadFile call has
     * nothing to drop.
     */
    private String currentUrl;
    /**
     * Identifier paired with currentUrl, which deleteOldFile uses in place of the URL's MD5 when
     * it is asked about currentUrl.
     */
    private String currentIdentify;
    /**
     * Guards the two record downloads: while their protocol request is in flight, a second call is
     * ignored and gets no callback.
     */
    private boolean downloading = false;
    /**
     * Set while a protocol lookup runs; only downloadUserAudio reads it, to skip starting a second
     * lookup.
     */
    private boolean fetchingInfo = false;
    private boolean initialized = false;
    /**
     * Routes every manager update to the stored listener. It also clears currentUrl when a
     * download completes, fails or is cancelled.
     */
    private DownloadTaskManager.TaskListener downloadCallback = new DownloadTaskManager.TaskListener() {
        @Override
        public void onItemUpdated(DownloadItem item) {
            if (item != null) {
                // Listeners are stored under the identifier given to the manager and looked up
                // here by the item's hash, so a listener hears back only when the two match.
                DownloadStateListener listener = listeners.get(item.getHash());
                FanxingLogger.debug("Status : = " + item.getStatus());
                switch (item.getStatus()) {
                    case 1: {
                        currentUrl = "";
                        if (listener != null) {
                            listener.onComplete(item.getHash(), item.getPath());
                        }
                        // The listener is dropped once the download reaches a final state; start
                        // and progress updates keep it in the map.
                        listeners.remove(item.getHash());
                        break;
                    }
                    case 2: {
                        if (listener != null) {
                            listener.onStart(item.getHash());
                        }
                        break;
                    }
                    case 5: {
                        if (listener != null && item.getSize() > 0) {
                            // Percentage from bytes: 512 of 2048 gives 25. An unknown size of 0
                            // reports no progress.
                            listener.onProgress(item.getHash(), (int) (item.getProgress() * 1.0f / item.getSize() * 1.0f * 100));
                        }
                        break;
                    }
                    case 4: {
                        currentUrl = "";
                        if (listener != null) {
                            listener.onError(item.getHash(), item.getErrType());
                        }
                        listeners.remove(item.getHash());
                        break;
                    }
                    case 3: {
                        currentUrl = "";
                        if (listener != null) {
                            listener.onCancel(item.getHash());
                        }
                        listeners.remove(item.getHash());
                        break;
                    }
                }
            }
        }

        @Override
        public void onItemRemoved(String hashOrUrl) {
        }
    };
    /**
     * Listeners waiting on manager downloads, keyed by the identifier passed to the manager. A
     * cache hit in downloadFile or downloadAccompaniment never adds an entry.
     */
    private ConcurrentMap<String, DownloadStateListener> listeners = new ConcurrentHashMap<>();
    /**
     * Drained by release, which drops each entry through deleteOldFile.
     */
    private Queue<String> pendingUrls = new LinkedBlockingQueue();
    private DownloadTaskManager fileManager;

    /**
     * Takes the application-wide manager; manager callbacks do not reach stored listeners until
     * register is called.
     */
    public AudioDownloader() {
        this.fileManager = DownloadTaskManager.getInstance(AppFacade.getApplication());
    }

    public void register() {
        fileManager.addListener(downloadCallback);
    }

    /**
     * Stops manager updates; listeners still in the map stay there but hear nothing more.
     */
    public void unregister() {
        fileManager.removeListener(downloadCallback);
    }

    // En: Download the audio.
    // 注：下载该音频。
    public void downloadAudio(final AudioEntity audio, final DownloadStateListener listener) {
        // Set without any prior check, so overlapping calls each send a request; every callback
        // path clears it again.
        fetchingInfo = true;
        new AudioPlayProtocol(AppFacade.getApplication()).requestAudioPlay(audio.hash, audio.albumAudioId, String.valueOf(audio.audio_id), new CacheableProtocol.TypedObjectHandler<RecordAudioEntity>() {
            @Override
            public void onResult(RecordAudioEntity result) {
                fetchingInfo = false;
                // Empty when the result, its play entity or the first URL is missing.
                String downloadUrl = getPlayUrl(result);
                if (listener != null) {
                    // Stored before the download starts so that onComplete can hand this record to
                    // onCompleteWithRecord.
                    listener.setRecordAudio(result);
                }
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // The audio hash, not the URL, is the identifier, so a finished copy stored
                    // under that hash is reused.
                    downloadFile(downloadUrl, audio.hash, listener);
                } else if (listener != null) {
                    listener.onError("歌曲下载失败", 0);
                }

            }

            @Override
            public void onNoNetwork() {
                fetchingInfo = false;
                if (listener != null) {
                    // -101 is sent both when there is no network and on any protocol error, always
                    // with an empty message.
                    listener.onError("", -101);
                }
            }

            @Override
            public void onError(Integer errorCode, String msg) {
                fetchingInfo = false;
                if (listener != null) {
                    listener.onError("", -101);
                }
            }
        });
    }

    // En: Download user songs.
    // 注：下载该用户歌曲。
    public void downloadUserAudio(final AudioEntity audio, final DownloadStateListener listener) {
        // A filename already on the entity is used as the URL without a request, and the user
        // audio id becomes the identifier.
        if (!TextUtils.isEmpty(audio.filename)) {
            String downloadUrl = audio.filename;
            downloadFile(downloadUrl, audio.user_audio_id, listener);
        } else if (!fetchingInfo) {
            fetchingInfo = true;
            new UserAudioProtocol(AppFacade.getApplication()).deliverCached(audio.user_audio_id, new CacheableProtocol.TypedObjectHandler<AudioEntity>() {
                @Override
                public void onResult(AudioEntity result) {
                    fetchingInfo = false;
                    String downloadUrl = result.filename;
                    downloadFile(downloadUrl, audio.user_audio_id, listener);

                }

                @Override
                public void onNoNetwork() {
                    fetchingInfo = false;
                    if (listener != null) {
                        listener.onError("", -101);
                    }
                }

                @Override
                public void onError(Integer errorCode, String msg) {
                    fetchingInfo = false;
                    if (listener != null) {
                        listener.onError("", -101);
                    }
                }
            });


        }
    }

    // En: Download music template.
    // 注：下载该音乐模板。
    public void downloadBeat(Context context, final BeatEntity beat, final DownloadStateListener listener) {
        // A URL already on the template skips the request. onPrepare fires in both cases before
        // anything else.
        String url = getPlayUrl(beat.play);
        if (listener != null) {
            listener.onPrepare(context);
        }
        if (TextUtils.isEmpty(url)) {
            new KadianRecordPlayProtocol(AppFacade.getApplication()).requestKadianPlay(beat.audio.hash, beat.audio.albumAudioId, String.valueOf(beat.audio.audio_id), 1, new CacheableProtocol.TypedObjectHandler<RecordBeatEntity>() {
                @Override
                public void onResult(RecordBeatEntity result) {
                    if (listener != null) {
                        // onReady fires only when a result arrives, not on failure.
                        listener.onReady();
                    }
                    String downloadUrl = getPlayUrl(result.play);
                    FanxingLogger.debug("DownloadAudioImpl", "downloadBeatAudio downloadUrl = " + downloadUrl);
                    if (TextUtils.isEmpty(downloadUrl)) {
                        if (listener != null) {
                            listener.onError("", -100);
                        }
                    } else {
                        // The identifier here is the hash of the response's kadian audio, while
                        // the direct path below uses beat.audio.hash.
                        downloadFile(downloadUrl, result.kadian.audio.hash, listener);
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (listener != null) {
                        listener.onError("", -101);
                    }
                }

                @Override
                public void onError(Integer errorCode, String msg) {
                    if (listener != null) {
                        listener.onError("", -101);
                    }
                }
            });
        } else {
            this.downloadFile(url, beat.audio.hash, listener);
        }
    }

    // En: Download the audio file for recording.
    // 注：下载音频作录制时用。
    public void downloadForRecord(Context context, final AudioEntity audioEntity, final DownloadStateListener listener) {
        // The flag clears in every protocol callback, so only one record lookup runs at a time,
        // and calls made meanwhile are dropped silently.
        if (!downloading) {
            downloading = true;
            if (listener != null) {
                listener.onPrepare(context);
            }
            new AudioRecordPlayProtocol(AppFacade.getApplication()).requestAudioRecordPlay(audioEntity.hash, audioEntity.albumAudioId, String.valueOf(audioEntity.audio_id), new CacheableProtocol.TypedObjectHandler<RecordAudioEntity>() {
                @Override
                public void onResult(final RecordAudioEntity result) {
                    downloading = false;
                    if (listener != null) {
                        listener.onReady();
                        // onReady comes before setRecordAudio, and both run before any download
                        // starts.
                        listener.setRecordAudio(result);
                    }
                    // When the material is downloaded in the record page, the replace flag is
                    // ignored and the requested audio's hash is the identifier.
                    if (audioEntity.downloadMatrialInRecordPage) {
                        String downloadUrl = getPlayUrl(result);
                        FanxingLogger.debug("DownloadAudioImpl", "download audio url = " + downloadUrl);
                        if (TextUtils.isEmpty(downloadUrl)) {
                            if (listener != null) {
                                listener.onError("", -100);
                            }
                        } else {
                            downloadFile(downloadUrl, audioEntity.hash, listener);
                        }
                    } else {
                        // En: Ask the user before downloading the replacement audio.
                        // 注：下载替换音频前先询问用户。
                        if (result.is_replace) {
                            // With no listener there is no prompt and nothing is downloaded.
                            if (listener != null) {
                                listener.onReplacePrompt();
                                String startStr = context.getString(AppResources.StringRes2.fx_sv_replace_audio_tip, result.info.audio_name);
                                String recordStr = context.getString(AppResources.StringRes2.fx_sv_start_record);
                                String recordStrEx = context.getString(AppResources.StringRes2.fx_sv_cancel);
                                DialogUtils.showCancelDialogCancelable(context, startStr, recordStr, recordStrEx, false, new DialogUtils.DialogButtonListener() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        // onPrepare fires a second time, because the dialog sits
                                        // between the first onPrepare and the download.
                                        listener.onPrepare(context);
                                        String url = getPlayUrl(result);
                                        // The download is stored under the replacement's hash
                                        // rather than the requested audio's, so a cached
                                        // replacement is reused.
                                        downloadFile(url, result.info.hash, listener);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        // Reports the replacement's hash, and no download starts.
                                        listener.onRefused(result.info.hash);
                                        EventReporter.onEvent("dk_record_click_paid_music");
                                    }
                                });
                            }

                        } else {
                            String downloadUrl = getPlayUrl(result);
                            FanxingLogger.debug("DownloadAudioImpl", "download audio url = " + downloadUrl);
                            if (TextUtils.isEmpty(downloadUrl)) {
                                if (listener != null) {
                                    listener.onError("", -100);
                                }
                            } else {
                                downloadFile(downloadUrl, audioEntity.hash, listener);
                            }
                        }
                    }
                }

                @Override
                public void onNoNetwork() {
                    downloading = false;
                    if (listener != null) {
                        listener.onError("", -101);
                    }
                }

                @Override
                public void onError(Integer errorCode, String msg) {
                    downloading = false;
                    if (listener != null) {
                        listener.onError("", -101);
                    }
                }
            });
        }

    }

    // En: Download the user song for recording.
    // 注：下载用户歌曲录制时用。
    public void downloadUserAudioForRecord(Context context, final AudioEntity audioEntity, final DownloadStateListener listener) {
        // Shares the downloading flag with downloadForRecord, so while either one is running the
        // other is blocked.
        if (downloading) {
            return;
        }
        downloading = true;
        if (listener != null) {
            listener.onPrepare(context);
        }
        String downloadUrl = audioEntity.filename;
        // Example: with a filename set and downloadMatrialInRecordPage false, the download starts
        // at once and the flag clears. With downloadMatrialInRecordPage true, the entity is
        // refreshed from the server even when a filename exists.
        if (!audioEntity.downloadMatrialInRecordPage && !TextUtils.isEmpty(downloadUrl)) {
            downloading = false;
            downloadFile(downloadUrl, audioEntity.user_audio_id, listener);
        } else {
            new UserAudioProtocol(AppFacade.getApplication()).deliverCached(audioEntity.user_audio_id, new CacheableProtocol.TypedObjectHandler<AudioEntity>() {
                @Override
                public void onResult(AudioEntity result) {
                    downloading = false;
                    // Copies display fields onto the caller's own entity object, changing it in
                    // place.
                    if(audioEntity.downloadMatrialInRecordPage){
                        audioEntity.img = result.img;
                        audioEntity.song_name = result.song_name;
                        audioEntity.nick_name = result.nick_name;
                        // A type of zero or below is replaced by 3; positive types are kept.
                        if(audioEntity.audio_type<=0){
                            audioEntity.audio_type=3;
                        }
                    }
                    String downloadUrl = result.filename;
                    downloadFile(downloadUrl, audioEntity.user_audio_id, listener);
                }

                @Override
                public void onNoNetwork() {
                    downloading = false;
                    if (listener != null) {
                        listener.onError("", -101);
                    }
                }

                @Override
                public void onError(Integer errorCode, String msg) {
                    downloading = false;
                    if (listener != null) {
                        listener.onError("", -101);
                    }
                }
            });

        }
    }

    /**
     * The common end of the URL-based downloads: it uses a finished cached item if one exists,
     * otherwise it starts a manager download into the cache directory and waits for the manager
     * callback.
     */
    public void downloadFile(String assetUrl, String identify, DownloadStateListener listener) {
        // Switching to a different URL first drops the previous unfinished download and its
        // listener; asking again for the same URL keeps that download.
        if (!TextUtils.equals(assetUrl, currentUrl)) {
            deleteOldFile(currentUrl);
            currentUrl = "";
        }
        // A cache hit needs status 1, a non-empty path and an existing regular file at that path.
        DownloadItem exists = findDownloaded(identify);
        FanxingLogger.debug(" downloadAudioFile item " + exists);
        if (null != exists) {
            if (listener != null) {
                FanxingLogger.debug(" downloadAudioFile  onComplete item " + exists);
                // A cache hit answers synchronously with onStart and then onComplete, with no
                // manager task and no stored listener.
                listener.onStart(exists.getHash());
                listener.onComplete(exists.getHash(), exists.getPath());
            }
        } else {
            // A repeated request for an unfinished identifier also lands here: the map entry is
            // overwritten, so only the newest listener hears the outcome.
            currentUrl = assetUrl;
            currentIdentify = identify;
            if (listener != null) {
                listeners.put(identify, listener);
            }
            File dir = CacheDirUtils.getCacheDir(AppFacade.getApplication());
            String path = dir.getAbsolutePath();

            fileManager.startVideoDownload(assetUrl, identify, path, 3);
        }
    }

    /**
     * Keyed by the accompaniment hash and started through startDownload. It leaves currentUrl
     * untouched, so a later downloadFile does not drop this download.
     */
    public void downloadAccompaniment(AccompanyInfoEntity accompanyInfo, DownloadStateListener listener) {
        DownloadItem exists = findDownloaded(accompanyInfo.getHash());
        if (null != exists) {
            if (listener != null) {
                listener.onStart(exists.getHash());
                listener.onComplete(exists.getHash(), exists.getPath());
            }
        } else {
            if (listener != null) {
                listeners.put(accompanyInfo.getHash(), listener);
            }
            fileManager.startDownload(accompanyInfo.getHash(), accompanyInfo.getAuthor_name(), accompanyInfo.getAudio_name(),
                    accompanyInfo.getAudio_id(), false, 2);
        }
    }

    /**
     * Only the first URL counts; a null entity, a null array or an empty first entry gives an
     * empty string.
     */
    public static String getPlayUrl(PlayEntity play) {
        return play != null && play.url != null && !TextUtils.isEmpty(play.url[0]) ? play.url[0] : "";
    }

    public static String getPlayUrl(RecordAudioEntity record) {
        return record != null && record.play != null ? getPlayUrl(record.play) : "";
    }

    /**
     * Finds the item by the identify of the current download, or else by the MD5 of its URL.
     * Finished items (status 1) are kept so their cached
     * file stays usable. Only unfinished tasks and their listeners are dropped.
     */
    private void deleteOldFile(String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            String identify = TextUtils.equals(fileUrl, currentUrl) && !TextUtils.isEmpty(currentIdentify) ? currentIdentify : toIdentifier(fileUrl);
            DownloadItem oldAsset = fileManager.getItem(identify);
            if (oldAsset != null && oldAsset.getStatus() != 1) {
                fileManager.removeTask(identify);
                listeners.remove(identify);
            }
        }
    }

    /**
     * Empty input maps to an empty string rather than to an MD5.
     */
    private String toIdentifier(String assetUrl) {
        return !TextUtils.isEmpty(assetUrl) ? Md5Util.md5(assetUrl) : "";
    }

    /**
     * Returns null unless the item is finished, has a path, and a regular file exists at that
     * path. A missing file also leads isFileReady to try a delete.
     */
    public DownloadItem findDownloaded(String identifyId) {
        DownloadItem exists = fileManager.getItem(identifyId);
        return (exists == null || TextUtils.isEmpty(exists.getPath()) || (exists.getStatus() != 1 || !isFileReady(exists.getPath()))) ? null : exists;
    }

    /**
     * When the path is not an existing regular file, whatever sits there is passed to File.delete.
     * An empty path just returns false.
     */
    public static boolean isFileReady(String path) {
        boolean success = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                success = true;
            } else {
                file.delete();
            }
        }
        return success;
    }

    /**
     * Drops the current unfinished download and each pending one, then forgets all listeners;
     * finished files are kept. The manager callback stays registered.
     */
    public void release() {
        if (!TextUtils.isEmpty(currentUrl)) {
            deleteOldFile(currentUrl);
        }
        while (!pendingUrls.isEmpty()) {
            String url = pendingUrls.poll();
            deleteOldFile(url);
        }
        listeners.clear();
    }

    /**
     * Base class whose hooks are all empty except onComplete, which forwards to
     * onCompleteWithRecord along with the record given to setRecordAudio. That record stays null
     * unless a caller sets it, and downloadBeat and the user-audio paths never set it.
     */
    public static class DownloadStateListener {
        protected RecordAudioEntity recordAudio;

        public void onStart(String audioId) {
        }

        /**
         * precent runs from 0 to 100 and is computed from bytes in the manager callback.
         */
        public void onProgress(String audioId, int precent) {
        }

        public void onComplete(String hash, String path) {
            onCompleteWithRecord(hash, recordAudio, path);
        }

        /**
         * type is the manager's error type for failed downloads, or -100, -101 or 0 from the
         * protocol steps; msg is empty except in downloadAudio's missing-URL case.
         */
        public void onError(String msg, int type) {
        }

        // En: cancel download
        public void onCancel(String msg) {
        }

        /**
         * Receives the replacement audio's hash when the user declines the prompt.
         */
        public void onRefused(String msg) {

        }

        public void onCompleteWithRecord(String hash, RecordAudioEntity entity, String path) {

        }

        public void setRecordAudio(RecordAudioEntity recordAudio) {
            this.recordAudio = recordAudio;
        }

        /**
         * Called before a protocol request starts in the record and beat paths, and again after
         * the replace prompt is confirmed.
         */
        public void onPrepare(Context context) {
        }

        /**
         * Called just before the replace dialog is shown.
         */
        public void onReplacePrompt() {

        }

        /**
         * Called when a record or beat lookup returns a result.
         */
        public void onReady() {

        }

    }
}
