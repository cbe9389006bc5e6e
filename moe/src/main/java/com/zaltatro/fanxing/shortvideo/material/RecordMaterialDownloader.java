/*
 * Downloads the music, beat and accompaniment material a recording needs, using an AudioDownloader
 * that the constructor registers and clearDownloads unregisters. The record path runs as a chain:
 * fetch the audio file, probe its codec and duration, load lyrics through KrcCacheManager, then
 * fetch accompaniment info, its file and its lyrics. Each step stores a milestone in
 * downloadProgress and shows it in the one shared AudioDownloadDialog. Outcomes reach callers as
 * listener state codes, which the startDownload methods turn into toasts or dialogs. Callbacks go
 * through runOnMainThread, and DownloadRetry uses the stored milestone to choose which step to run
 * again.
 */
package com.zaltatro.fanxing.shortvideo.material;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.song.audio.KrcCacheManager;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.fanxing.shortvideo.song.entity.AccompanyInfoEntity;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.media.base.api.AudioTranscodeApi;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.RecordAudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;
import com.zaltatro.video.route.module.shortvideo.DownloadService2;

import java.io.File;
import java.util.List;

/**
 * 录制素材下载管理
 */
public class RecordMaterialDownloader implements DownloadService2 {

    /**
     * Called when the back key reaches the loading dialog; when null the key event is only passed
     * on.
     */
    private KeyBackListener keyBackListener;

    /**
     * 下载弹窗点击返回键的监听
     */
    public interface KeyBackListener {
        void onKeyBack();
    }

    /**
     * When true, failures in the record chain show a retry button in the loading dialog instead of
     * reporting a failure state; setDownloadOnlyWifi sets this together with canShowLoading.
     */
    private boolean retryOnFail;

    /**
     * When false, showLoadingDialog returns early, so no dialog exists, progress updates do
     * nothing, and showRetryDialog falls back to reporting state 2.
     */
    private boolean canShowLoading = true;
    /**
     * When false the dialog is still created but not shown; updateLoading(true) can show it later.
     */
    private boolean showLoadingIfNeed = true;

    /**
     * Registered in the constructor; dismissLoadingDialog, cancelDownload and clearDownloads each
     * release it, and only clearDownloads also unregisters it.
     */
    AudioDownloader downloader;
    /* 进入模式：0 直接进入录制，1 选择音乐后返回上一页 */
    private int mode;
    /**
     * Bound to the main looper so runOnMainThread can post work from download threads.
     */
    private Handler mainHandler;
    private VideoTopicExtraInfoEntity topicExtraInfo;

    /**
     * Compared in mode 1 with playDurationMs minus start, so it uses the same millisecond unit;
     * zero or less turns that check off.
     */
    private int recordDuration;

    private AudioDownloadDialog loadingDialog;

    /**
     * Holds only milestone values (0, 10, 40, 60, 80, 90, 100); the finer per-chunk progress goes
     * to the dialog and is never stored here. DownloadRetry and updateLoading read it, and every
     * download run by this instance shares it.
     */
    int downloadProgress = 0;

    /**
     * Shared player singleton, used to switch the returned audio in mode 1 and to pause and
     * restore playback.
     */
    private AudioPlayer musicCache;

    /**
     * Audio that was playing when saveSelectedAudio ran, or null if nothing was playing.
     */
    private AudioEntity selectedAudio;

    /**
     * Singleton used here only to fetch accompaniment info.
     */
    private KrcCacheManager accompanyCache;

    /**
     * Registers the downloader at once, so every instance needs a later clearDownloads to undo
     * that registration.
     */
    public RecordMaterialDownloader(int mode) {
        this.mode = mode;
        mainHandler = new Handler(Looper.getMainLooper());
        downloader = new AudioDownloader();
        downloader.register();
        musicCache = AudioPlayer.getInstance();
        accompanyCache = KrcCacheManager.getInstance();
    }

    /**
     * Mode 0, which opens the recorder directly after a record download.
     */
    public RecordMaterialDownloader() {
        this(0);
    }

    /**
     * 开始下载前检查当前话题是否支持该歌曲
     */
    public void checkAudioForTopic(final Context context, final AudioEntity audioItem, final AudioDownloadListener listener) {
        // With no topic, or with a topic whose audio list is null or empty, any audio is allowed.
        // Otherwise the audio hash must match one entry, ignoring case. On a mismatch the download
        // starts only after the user confirms leaving the topic.
        boolean canUseAudio = true;
        if (topicExtraInfo != null) {
            if (topicExtraInfo.getAudioInfoList() != null && !topicExtraInfo.getAudioInfoList().isEmpty()) {
                //校验是否支持该歌曲
                canUseAudio = false;
                List<TopicEntity.AudioInfo> audioInfos = topicExtraInfo.getAudioInfoList();
                for (int i = 0; i < audioInfos.size(); i++) {
                    if (audioItem.hash.equalsIgnoreCase(audioInfos.get(i).hash)) {
                        canUseAudio = true;
                        break;
                    }
                }
            }
        }

        if (canUseAudio) {
            downloadAudio(context, audioItem, listener);
        } else {
            DialogUtils.showConfirmDialog(context, null, "如使用该歌曲将无法参加当前已选择的话题，是否继续更换歌曲", "继续更换", "取消", new DialogUtils.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialogInterface) {
                    downloadAudio(context, audioItem, listener);
                    dialogInterface.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });
        }
    }

    /**
     * Light download with no milestones or lyrics: it reports state 1 with error 0 and writes the
     * result into the caller's own entity, unlike the record path, which works on a clone.
     */
    @Override
    public void downloadAudio(AudioEntity audioEntity, final AudioDownloadListener listener) {
        // A value of 1 in is_user_audio marks user-uploaded audio, which takes a separate
        // downloader call and gets only its path filled in.
        boolean isUserAudio = audioEntity.is_user_audio == 1;
        if (isUserAudio) {
            downloader.downloadUserAudio(audioEntity, new SimpleDownloadCallback(audioEntity, listener) {
                @Override
                public void onComplete(String key, final String path) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("RecordMatrialDownloadManager", "downloadPlayAudio isUserAudio path = " + path);

                            audioEntity.path = path;
                            if (listener != null) {
                                listener.onStateChanged(audioEntity, 1, 0);
                            }
                        }
                    });
                }
            });
            return;
        }

        // For catalogue audio the record entity decides the range. Partial audio takes start and
        // end from hash_offset (left unchanged if that is missing); whole audio takes start, end
        // and duration from info. A null record entity leaves only the path unset and still
        // reports success.
        downloader.downloadAudio(audioEntity, new SimpleDownloadCallback(audioEntity, listener) {

            @Override
            public void onCompleteWithRecord(String key, final RecordAudioEntity entity, final String path) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity != null) {
                            LogUtils.debug("RecordMatrialDownloadManager", "downloadPlayAudio " + " path = " + path);
                            audioEntity.path = path;
                            audioEntity.is_part = entity.is_part;
                            audioEntity.is_replace = entity.is_replace;
                            if (entity.is_part) {
                                if (entity.play != null && entity.play.hash_offset != null) {
                                    int start = entity.play.hash_offset.start_ms;
                                    int end = entity.play.hash_offset.end_ms;
                                    audioEntity.start = start;
                                    audioEntity.end = end;
                                }
                            } else {
                                audioEntity.start = entity.info.start;
                                audioEntity.end = entity.info.end;
                                audioEntity.duration = entity.info.duration;
                            }
                        }
                        if (listener != null) {
                            listener.onStateChanged(audioEntity, 1, 0);
                        }
                    }
                });
            }
        });

    }

    /**
     * 下载节拍音频
     */
    @Override
    public void downloadBeat(Context context, final BeatEntity beatEntity, final BeatDownloadListener listener) {
        // Starts from the record-style callback, so the loading dialog and the 0–40 progress
        // mapping apply, then adds a transcode step and a lyric step.
        downloader.downloadBeat(context, beatEntity, new AudioDownloadCallback(context, beatEntity.audio, listener) {
            @Override
            public void onProgress(String key, int progress) {
                // With lyrics enabled, the parent maps progress into 0–40 and updates the dialog.
                // Without lyrics, raw 0–100 progress goes to the listener and the dialog bar is
                // not moved.
                if (beatEntity.audio.enableDownloadAudioLyric) {
                    super.onProgress(key, progress);
                } else {
                    //不需要下载歌词时直接回调下载进度
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            }

            @Override
            public void onCompleteWithRecord(String key, RecordAudioEntity entity, final String path) {
                if (beatEntity.audio.enableDownloadAudioLyric) {
                    // The 40 milestone is recorded only when a lyric step follows; otherwise
                    // downloadBeatAudio jumps straight to 100.
                    downloadProgress = 40;
                    updateProgress(downloadProgress);
                }
            /*
             * mp3 转码为M4A格式
             */
                MediaInfo info = FfprobeApi.getMediaInfo(path);
                // The codec name stays empty if probing fails, and the downloaded file is then
                // used as it is.
                String codeName = "";
                if (info != null) {
                    codeName = info.audio_codec_name;
                }
                // Only mp3 beats are converted to m4a before use; every other codec keeps the
                // original file.
                if (!TextUtils.isEmpty(codeName) && codeName.equals("mp3")) {
                    String playPath = RecordMaterialDownloader.this.downloader.getPlayUrl(beatEntity.play);
                    // The target name is the MD5 of the beat's play URL with an .m4a suffix in the
                    // app cache dir, so a given URL always maps to the same file; an old file is
                    // deleted first so the transcoder writes a fresh one.
                    String dest = CacheDirUtils.getCacheDir(AppFacade.getApplication()).getAbsolutePath() + "/" + Md5Util.md5(playPath) + ".m4a";
                /*这里先删除老文件*/
                    if (FileUtils2.fileExists(dest)) {
                        FileUtils2.deleteFile(new File(dest));
                    }
                    AudioTranscodeApi transcodeApi = new AudioTranscodeApi(path, dest, new IProcessCallback() {
                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onSuccess() {

                            // After a successful transcode the beat points at the m4a copy, and
                            // the lyric step starts from this callback.
                            beatEntity.audio.path = dest;
                            downloadBeatAudio(context, beatEntity, listener);

                        }

                        @Override
                        public void onFail() {
                            // A transcode failure is reported as state -1 with error -102, the
                            // same pair the lyric lookup uses when it fails.
                            downloadProgress = 0;

                            notifyBeatResult(beatEntity, -1, -102, listener);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    transcodeApi.cutAudio(-1.0f, -1.0f);
                    // Runs asynchronously; the chain continues only inside onSuccess or onFail.
                    transcodeApi.transcode(true);
                } else {
                    // For non-mp3 audio the downloaded file is used as is, and the chain goes
                    // straight to the lyric step.
                    beatEntity.audio.path = path;
                    downloadBeatAudio(context, beatEntity, listener);
                }
            }
        });
    }

    /**
     * 下载节拍歌词
     *
     * @param beatEntity 节拍对象
     */
    public void downloadBeatAudio(final Context context, final BeatEntity beatEntity, final BeatDownloadListener listener) {
        // Final beat step. It sets lyricPath and lyricAdjustMs on the beat's audio, then dismisses
        // the dialog and reports state 1 with error -1.
        final AudioEntity audioEntity = beatEntity.audio;

        // With lyrics disabled the beat counts as complete at once, with no lyric request.
        if (!audioEntity.enableDownloadAudioLyric) {
            downloadProgress = 100;
            updateProgress(downloadProgress);
            notifyBeatResult(beatEntity, 1, -1, listener);
            return;
        }

        //加载歌词矩阵
        KrcCacheManager.getInstance().requestKrc(context, audioEntity.hash, audioEntity.audio_name, audioEntity.playDurationMs, new KrcCacheManager.KrcCallback() {
            @Override
            public void onFound(String path, int nOffset) {
                // The lyric lookup is keyed by hash, name and play duration; playDurationMs is not
                // refreshed on this path, so the value already on the entity is used.
                LogUtils.debug("RecordMatrialDownloadManager", "download_record_audio_lyric " + " path = " + path);
                audioEntity.lyricPath = path;
                audioEntity.lyricAdjustMs = nOffset;
                downloadProgress = 100;
                updateProgress(downloadProgress);
                notifyBeatResult(beatEntity, 1, -1, listener);
            }

            @Override
            public void onNotFound() {
                downloadProgress = 0;
                // A missing lyric fails the whole beat with -1 / -102; there is no retry dialog on
                // the beat path.
                notifyBeatResult(beatEntity, -1, -102, listener);
            }
        });
    }

    /**
     * 下载录制所需的音频
     */
    public void downloadAudio(final Context context, final AudioEntity audioEntity, final AudioDownloadListener listener) {
        // Full record download. User audio takes a short branch (duration check, then done at
        // 100). Catalogue audio is typed by codec, trimmed to its paid part, marked at 40, and
        // then passed on to prepareAudio for lyrics and accompaniment.
        boolean isUserAudio = audioEntity.is_user_audio == 1;
        if (isUserAudio) {
            downloader.downloadUserAudioForRecord(context, audioEntity, new AudioDownloadCallback(context, audioEntity, listener) {
                @Override
                public void onComplete(String key, String path) {
                    LogUtils.debug("RecordMatrialDownloadManager", "download_record_audio isUserAudio path = " + path);
                    AudioEntity finalAudioEntity;
                    // Works on a clone so the caller's entity stays unchanged; if clone returns
                    // null, the original is modified instead.
                    finalAudioEntity = (AudioEntity) audioEntity.clone();
                    if (finalAudioEntity == null) {
                        finalAudioEntity = audioEntity;
                    }
                    finalAudioEntity.path = path;
                    // checkAudioDuration has already sent state 6 or 7 to the listener when it
                    // returns false, so this branch only resets the milestone.
                    if (!checkAudioDuration(finalAudioEntity, listener)) {
                        downloadProgress = 0;
                        return;
                    }
                    FfprobeApi api = new FfprobeApi();
                    MediaInfo info = api.getMediaInfo(path);
                    if (info != null) {
                        // end becomes the whole file length in milliseconds; for example, a probed
                        // audio_duration of 183.4 s gives 183400.
                        finalAudioEntity.end = (int) (info.audio_duration * 1000.0);
                    }
                    // User audio skips the lyric and accompaniment steps and finishes here with
                    // state 1, error -1.
                    downloadProgress = 100;
                    updateProgress(downloadProgress);
                    notifyAudioResult(finalAudioEntity, 1, -1, listener);
                }
            });
            return;
        }

        downloader.downloadForRecord(context, audioEntity, new AudioDownloadCallback(context, audioEntity, listener) {
            @Override
            public void onCompleteWithRecord(String key, RecordAudioEntity entity, final String path) {
                LogUtils.debug("RecordMatrialDownloadManager", "download_record_audio " + " path = " + path);
                if (!TextUtils.isEmpty(path)) {
                    AudioEntity finalAudioEntity;
                    finalAudioEntity = (AudioEntity) audioEntity.clone();
                    if (finalAudioEntity == null) {
                        finalAudioEntity = audioEntity;
                    }
                    // Copies the record entity's fields first; the lines below then set the codec
                    // type, path and part range on top of them.
                    finalAudioEntity.copyRecordAudioEntity(entity);
                    MediaInfo info = FfprobeApi.getMediaInfo(path);
                    String codeName = "";
                    if (info != null) {
                        codeName = info.audio_codec_name;
                    }
                    LogUtils.debug("RecordMatrialDownloadManager", "download_record_audio " + " codecName = " + codeName);
                    // audioFileType：2 为 mp3，1 为 m4a/aac
                    if (!TextUtils.isEmpty(codeName)) {
                        // mp3 gives audioFileType 2 and aac gives 1; any other codec name leaves
                        // audioFileType as it was.
                        if(codeName.equals("mp3")) {
                            finalAudioEntity.audioFileType = 2;
                        }else if(codeName.equals("aac")){
                            finalAudioEntity.audioFileType = 1;
                        }
                    } else {
                        // Used only when probing gives no codec: the play URL's extension picks
                        // the type, and any other extension leaves it unchanged.
                        String playUrl = RecordMaterialDownloader.this.downloader.getPlayUrl(entity);
                        if (playUrl.endsWith(".m4a")) {
                            finalAudioEntity.audioFileType = 1;
                        } else if (playUrl.endsWith(".mp3")) {
                            finalAudioEntity.audioFileType = 2;
                        }
                    }

                    finalAudioEntity.path = path;
                    finalAudioEntity.is_part = entity.is_part;
                    finalAudioEntity.is_replace = entity.is_replace;
                    if (entity.is_part) {
                        // For partial audio, the hash_offset window is copied both to start/end
                        // and to mPartStart/mPartEnd; without hash_offset the copied values are
                        // kept.
                        if (entity.play != null && entity.play.hash_offset != null) {
                            int start = entity.play.hash_offset.start_ms;
                            int end = entity.play.hash_offset.end_ms;
                            finalAudioEntity.start = start;
                            finalAudioEntity.end = end;
                            finalAudioEntity.mPartStart = start;
                            finalAudioEntity.mPartEnd = end;
                        }
                    }
                    // Milestone 40 means the file is ready; a retry at this value restarts from
                    // prepareAudio rather than downloading again.
                    downloadProgress = 40;
                    updateProgress(downloadProgress);
                    prepareAudio(context, finalAudioEntity, listener);
                } else {
                    // An empty path is reported with state 3 on the caller's original entity, not
                    // on a clone.
                    downloadProgress = 0;
                    notifyAudioResult(audioEntity, 3, -1, listener);
                }

                // The paid-music event fires once the download callback returns, whether or not a
                // path came back.
                if (entity.is_replace || entity.is_part) {
                    EventReporter.onEvent("dk_record_click_paid_music");
                }

            }
        });

    }

    /**
     * Refreshes playDurationMs from the file (left as it was if probing fails), then checks the
     * length that remains after start. Mode 0 needs at least 5000 ms: a 4200 ms file with start 0
     * fails with state 6. Mode 1 needs recordDuration when that is positive: 20000 ms with start
     * 8000 leaves 12000, which is under 15000, so state 7. Other modes always pass.
     */
    final boolean checkAudioDuration(AudioEntity audioItem, AudioDownloadListener listener) {
        FfprobeApi api = new FfprobeApi();
        MediaInfo info = api.getMediaInfo(audioItem.path);
        if (info != null) {
            audioItem.playDurationMs = (int) (info.audio_duration * 1000.0);
        }


        if (mode == 0) {
            boolean audioTooShort = (audioItem.playDurationMs - audioItem.start) < 5000;
            if (audioTooShort) {
                notifyAudioResult(audioItem, 6, -1, listener);
                return false;
            }
        } else if (mode == 1) {
            boolean tooShort = (audioItem.playDurationMs - audioItem.start) < recordDuration && recordDuration > 0;
            if (tooShort) {
                notifyAudioResult(audioItem, 7, -1, listener);
                return false;
            }
        }
        return true;
    }

    /**
     * 校验音频时长并下载歌词
     */
    public final void prepareAudio(final Context context, final AudioEntity audioItem, final AudioDownloadListener listener) {
        // With lyrics disabled, audio succeeds at once without the duration check, and neither
        // lyrics nor accompaniment are fetched.
        if (!audioItem.enableDownloadAudioLyric) {
            downloadProgress = 100;
            notifyAudioResult(audioItem, 1, -1, listener);
            return;
        }

        // The duration check comes before the lyric request so that audio which is too short fails
        // without a lyric lookup.
        if (!checkAudioDuration(audioItem, listener)) {
            downloadProgress = 0;
            return;
        }

        //加载歌词矩阵
        KrcCacheManager.getInstance().requestKrc(context, audioItem.hash, audioItem.audio_name, audioItem.playDurationMs, new KrcCacheManager.KrcCallback() {
            @Override
            public void onFound(String path, int nOffset) {
                LogUtils.debug("RecordMatrialDownloadManager", "download_record_audio_lyric " + " path = " + path);
                audioItem.lyricPath = path;
                audioItem.lyricAdjustMs = nOffset;
                // Milestone 60 lets a retry start again at the accompaniment step.
                downloadProgress = 60;
                updateProgress(downloadProgress);
                //歌词加载成功，尝试下载伴奏
                downloadAccompany(context, audioItem, listener);
            }

            @Override
            public void onNotFound() {
                downloadProgress = 0;
                // After any failure the milestone is reset to 0 first, so a DownloadRetry created
                // from here reads 0 and takes its default branch.
                if (retryOnFail) {
                    showRetryDialog(audioItem, listener);
                } else {
                    // With no retry, a missing lyric is still reported as state 1, with error -102
                    // attached.
                    notifyAudioResult(audioItem, 1, -102, listener);
                }
            }
        });
    }

    private void downloadAccompany(final Context context, final AudioEntity audioEntity, final AudioDownloadListener listener) {
        // Counts as present only when the info exists and both the accompaniment file and its
        // lyric file are on disk.
        boolean haveAccompany = audioEntity.accompanyInfo != null && FileUtils2.fileExists(audioEntity.accompanyInfo.path) &&
                FileUtils2.fileExists(audioEntity.accompanyInfo.lyricPath);

        // With accompaniment present or not wanted, the chain ends here with success; the dialog
        // is dismissed without being moved to 100.
        if (haveAccompany || !audioEntity.enableDownloadAccompany) {
            if (audioEntity.accompanyInfo != null) {
                LogUtils.debug("RecordMatrialDownloadManager", "download_record_accompany exist " + " path = " + audioEntity.accompanyInfo.path);
                LogUtils.debug("RecordMatrialDownloadManager", "download_record_accompany_lyric exist " + " path = " + audioEntity.accompanyInfo.lyricPath);
            }
            //伴奏已存在或无需下载伴奏，直接返回成功
            downloadProgress = 100;
            notifyAudioResult(audioEntity, 1, -1, listener);
            return;
        }

        // A known real hash means the info is complete, so the info request is skipped.
        if (audioEntity.accompanyInfo != null && !TextUtils.isEmpty(audioEntity.accompanyInfo.getRealHash())) {
            downloadAccompanyFile(context, audioEntity, audioEntity.accompanyInfo, listener);
            return;
        }

        // audio_id is turned into a string by concatenation; the loaded info replaces
        // accompanyInfo before its file is fetched.
        accompanyCache.fetchAccompanyInfo(context, audioEntity.audio_id + "", audioEntity.hash, new KrcCacheManager.DefaultKrcCallback() {
            @Override
            public void onInfoLoaded(AccompanyInfoEntity entity) {
                LogUtils.debug("RecordMatrialDownloadManager", "download_record_accompany info success");
                audioEntity.accompanyInfo = entity;
                downloadAccompanyFile(context, audioEntity, audioEntity.accompanyInfo, listener);
            }

            @Override
            public void onFailed() {
                LogUtils.debug("RecordMatrialDownloadManager", "download_record_accompany info fail");
                //伴奏信息获取失败
                downloadProgress = 0;
                if (retryOnFail) {
                    showRetryDialog(audioEntity, listener);
                } else {
                    // With no retry, failing to load the info gives state 1 with error -103.
                    notifyAudioResult(audioEntity, 1, -103, listener);
                }
            }
        });
    }

    private void downloadAccompanyFile(final Context context, final AudioEntity audioEntity, final AccompanyInfoEntity
            accompanyInfoEntity, final AudioDownloadListener listener) {
        // Reports -104 on failure; on success it stores the file path and goes on to the
        // accompaniment lyrics.
        downloader.downloadAccompaniment(accompanyInfoEntity, new AudioDownloader.DownloadStateListener() {

            @Override
            public void onError(String key, int errorCode) {
                downloadProgress = 0;
                if (retryOnFail) {
                    showRetryDialog(audioEntity, listener);
                } else {
                    notifyAudioResult(audioEntity, 1, -104, listener);
                }
            }

            @Override
            public void onProgress(String key, int progress) {
                // Maps 0–100 into the 60–80 band of the dialog: 50% gives 60 + (int)(20 × 0.5) =
                // 70, and anything that would exceed 80 is held at 80. Only the dialog is updated,
                // not downloadProgress.
                int base = 60;
                final int interval = 20;
                int ratio = (int) ((interval) * (progress * 1.0f / 100));
                ratio += base;
                if (ratio > base + interval) {
                    ratio = base + interval;
                }
                updateProgress(ratio);
            }

            @Override
            public void onComplete(String key, String value) {

                // The path is written through audioEntity.accompanyInfo, which is the object
                // passed in as accompanyInfoEntity on both call paths here.
                audioEntity.accompanyInfo.path = value;
                downloadProgress = 60 + 20;
                updateProgress(downloadProgress);
                downloadAccompanyLyric(context, audioEntity, accompanyInfoEntity, listener);
            }
        });
    }

    /**
     * Lyrics for the accompaniment are looked up by its real hash, name and realLength; success
     * ends the chain at 90 and reports state 1.
     */
    private void downloadAccompanyLyric(final Context context, final AudioEntity audioEntity, AccompanyInfoEntity entity, final AudioDownloadListener listener) {
        KrcCacheManager.getInstance().requestKrc(context, entity.getRealHash(), entity.getAudio_name(), entity.realLength, new KrcCacheManager.KrcCallback() {
            @Override
            public void onFound(String path, int nOffset) {
                LogUtils.debug("RecordMatrialDownloadManager", "download_record_accompany_lyric " + " path = " + path);
                audioEntity.accompanyInfo.lyricPath = path;
                audioEntity.accompanyInfo.lyricAdjustMs = nOffset;
                downloadProgress = 60 + 20 + 10;
                updateProgress(downloadProgress);
                notifyAudioResult(audioEntity, 1, -1, listener);
            }

            @Override
            public void onNotFound() {
                downloadProgress = 0;
                if (retryOnFail) {
                    showRetryDialog(audioEntity, listener);
                } else {
                    // With no retry, missing accompaniment lyrics give state 1 with error -105.
                    notifyAudioResult(audioEntity, 1, -105, listener);
                }
            }
        });
    }

    /**
     * A new dialog is built only when none is showing, so a dialog that was created but hidden is
     * replaced by a fresh one. The onKey handler returns false, so the back key is not consumed
     * and the dialog keeps its own handling.
     */
    private void showLoadingDialog(final Context context) {
        if (!canShowLoading) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = new AudioDownloadDialog(context);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setProgress(0);
                    loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && keyBackListener != null) {
                                keyBackListener.onKeyBack();
                            }
                            return false;
                        }
                    });
                    if (showLoadingIfNeed) {
                        loadingDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Releases the downloader and dismisses the dialog only while it is showing. If its context,
     * or the base context of a theme wrapper, is an Activity that is finishing, the dialog is not
     * dismissed, though the release has already been done.
     */
    public void dismissLoadingDialog() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    downloader.release();
                    Context c = loadingDialog.getContext();
                    if (isContextAlive(c)) {
                        /* 同时校验包装的基础 Context */
                        if (c instanceof ContextThemeWrapper) {
                            ContextThemeWrapper wrapper = (ContextThemeWrapper) c;
                            Context base = wrapper.getBaseContext();
                            if (!isContextAlive(base)) {
                                return;
                            }
                        }
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Without a visible dialog there is nowhere to put the retry button, so the listener gets
     * state 2 instead. Otherwise the dialog's retry button runs a DownloadRetry built from the
     * dialog's context, as long as that context is not a finishing Activity.
     */
    public void showRetryDialog(final AudioEntity audioEntity, final AudioDownloadListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    if (listener != null) {
                        listener.onStateChanged(audioEntity, 2, 0);
                    }
                    return;
                }

                Context c = loadingDialog.getContext();
                if (!isContextAlive(c)) {
                    return;
                }
                /* 同时校验包装的基础 Context */
                if (c instanceof ContextThemeWrapper) {
                    ContextThemeWrapper wrapper = (ContextThemeWrapper) c;
                    Context base = wrapper.getBaseContext();
                    if (!isContextAlive(base)) {
                        return;
                    }
                }
                final DownloadRetry downloadRetry = new DownloadRetry(c, audioEntity, listener);
                loadingDialog.showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadRetry.retry();
                    }
                });

            }
        });
    }


    /**
     * Moves only the dialog bar and does nothing when no dialog exists; it never writes
     * downloadProgress.
     */
    private void updateProgress(final int progress) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.setProgress(progress);
                }
            }
        });
    }

    /**
     * Alive means non-null and, for an Activity, not finishing.
     */
    private boolean isContextAlive(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    @Override
    public void startDownload(Context context, int state, int error) {
        if (state == 2) {
            CustomToast.makeLongToastWithGravity(context, "网络不佳，请重新再试", Gravity.CENTER);
        } else if (state == 3) {
            String message = "版权所限，暂不支持试听";
            CustomToast.makeLongToastWithGravity(context, message, Gravity.CENTER);

        }

    }

    /**
     * Like startDownload, but state -3 also counts as a network problem, and states 6 and 7 from
     * checkAudioDuration show a dialog that passes the given button listener on.
     */
    @Override
    public void startDownloadWithCallback(Context context, int state, int error, DialogUtils.DialogButtonListener listener) {
        if (state == 2 || state == -3) {
            CustomToast.makeLongToastWithGravity(context, "网络不佳，请重新再试", Gravity.CENTER);
        } else if (state == 3) {
            CustomToast.makeLongToastWithGravity(context, "版权所限，暂不支持录制", Gravity.CENTER);
        } else if (state == 6) {
            String message = "该音乐可录制长度小于视频最低长度要求，请您换一首歌曲";
            DialogUtils.showTwoButtonDialog(context, null, message, "好的", listener);
        } else if (state == 7) {
            String message = "该音乐长度小于视频长度，请您换一首歌曲";
            DialogUtils.showTwoButtonDialog(context, null, message, "好的", listener);
        }

    }

    /**
     * Undoes the constructor's registration and drops any posted main-thread work, so callbacks
     * still queued in the handler never run.
     */
    @Override
    public void clearDownloads() {
        if (downloader != null) {
            downloader.unregister();
            downloader.release();
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Looks up a finished download by hash; returns null when there is no downloader.
     */
    @Override
    public DownloadItem getDownloadItem(String hash) {
        return downloader != null ? downloader.findDownloaded(hash) : null;
    }

    public void setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
    }

    /**
     * On the main thread the runnable runs inline, so listeners may be called synchronously inside
     * the caller's own call; from other threads it is posted to mainHandler.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }


    /**
     * Dismisses the dialog before notifying; listener is called without a null check, so beat
     * callers must supply one.
     */
    private void notifyBeatResult(final BeatEntity beatEntity, final int state, final int err, final BeatDownloadListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                listener.onBeatStateChanged(beatEntity, state, err);
            }
        });
    }

    public void setShowLoadingIfNeed(boolean showLoadingIfNeed) {
        this.showLoadingIfNeed = showLoadingIfNeed;
    }

    /**
     * One flag controls both the loading dialog and retry-on-failure.
     */
    @Override
    public void setDownloadOnlyWifi(boolean canShowLoading) {
        this.canShowLoading = canShowLoading;
        setRetryOnFail(canShowLoading);
    }

    /**
     * Re-shows an existing dialog at the last stored milestone; passing false only stops later
     * dialogs from being shown.
     */
    public void updateLoading(boolean canShow) {
        setShowLoadingIfNeed(canShow);
        if (loadingDialog != null && canShow) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.setProgress(downloadProgress);
                    loadingDialog.show();
                }
            });
        }
    }

    /**
     * Callback for the record and beat paths: it owns the loading dialog, maps progress into 0–40,
     * and turns download errors into retry prompts or state codes.
     */
    class AudioDownloadCallback extends AudioDownloader.DownloadStateListener {

        private Context context;
        private AudioEntity audioEntity;
        private AudioDownloadListener listener;

        public AudioDownloadCallback(Context context, AudioEntity audioEntity, AudioDownloadListener listener) {
            this.context = context;
            this.audioEntity = audioEntity;
            this.listener = listener;
        }

        @Override
        public void onPrepare(Context context) {
            // The hint is set in a separate main-thread step so the dialog created by
            // showLoadingDialog exists by the time it runs.
            showLoadingDialog(context);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && audioEntity.downloadMatrialInRecordPage) {
                        loadingDialog.setHint("音乐下载中");
                    }
                }
            });
        }

        @Override
        public void onStart(final String key) {
            // Stops the shared player before the download begins, then shows the dialog and tells
            // the listener.
            AudioPlayer.getInstance().release();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(context);
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
        }

        @Override
        public void onError(final String key, final int errorCode) {
            // recordAudio is the record entity this callback inherits; paid or partial music logs
            // the same event as the success path.
            if (recordAudio != null) {
                if (recordAudio.is_replace || recordAudio.is_part) {
                    EventReporter.onEvent("dk_record_click_paid_music");
                }
            }
            LogUtils.debug("RecordMatrialDownloadManager", "onError : key " + key + " errorCode " + errorCode);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // With retry enabled the dialog stays open with a retry button. Otherwise a
                    // connected network with an error other than -101 or -3 gives state 3, and
                    // anything else gives state 2.
                    if (retryOnFail) {
                        showRetryDialog(audioEntity, listener);
                    } else {
                        dismissLoadingDialog();
                        if (NetworkUtils.isNetworkConnected(AppFacade.getApplication()) &&
                                errorCode != -101 &&
                                errorCode != -3) {
                            if (listener != null) {
                                listener.onStateChanged(audioEntity, 3, errorCode);
                            }
                        } else {
                            if (listener != null) {
                                listener.onStateChanged(audioEntity, 2, errorCode);
                            }
                        }
                    }

                }
            });


        }

        @Override
        public void onCancel(final String key) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (retryOnFail) {
                        showRetryDialog(audioEntity, listener);
                    } else {
                        dismissLoadingDialog();
                        if (listener != null) {
                            listener.onStateChanged(audioEntity, 4, 0);
                        }
                    }
                }
            });
        }


        /**
         * A refused download always dismisses the dialog and gives state 5, whatever retryOnFail
         * is.
         */
        @Override
        public void onRefused(final String key) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    if (listener != null) {
                        listener.onStateChanged(audioEntity, 5, 0);
                    }
                }
            });
        }

        @Override
        public void onReady() {
            // Milestone 10 marks a download ready to begin; since DownloadRetry has no case for
            // 10, a retry here downloads again from the start.
            downloadProgress = 10;
        }

        @Override
        public void onProgress(final String key, final int progress) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Halves the raw progress and caps it at 40: 60% shows 30, and 100% gives 50,
                    // which is shown as 40. The same value goes to the dialog and to the listener.
                    int progressFactor = 40;
                    int ratio = progress / 2;
                    if (ratio > progressFactor) {
                        ratio = progressFactor;
                    }
                    updateProgress(ratio);

                    if (listener != null) {
                        listener.onProgress(ratio);
                    }
                }
            });

        }


    }

    /**
     * Callback for the light downloadAudio: it shows the dialog on prepare and hides it only for a
     * replace prompt, reports raw progress, and syncs is_part from the record entity before
     * reporting an error or a cancel.
     */
    class SimpleDownloadCallback extends AudioDownloader.DownloadStateListener {

        private AudioEntity audioEntity;
        private AudioDownloadListener listener;

        public SimpleDownloadCallback(AudioEntity audioEntity, AudioDownloadListener listener) {
            this.audioEntity = audioEntity;
            this.listener = listener;
        }

        @Override
        public void onPrepare(Context context) {
            showLoadingDialog(context);
        }

        @Override
        public void onReplacePrompt() {
            dismissLoadingDialog();
        }

        @Override
        public void onStart(final String key) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
        }


        @Override
        public void onError(final String key, final int errorCode) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // 同步下载返回的片段标记
                        if (recordAudio != null && audioEntity != null) {
                            audioEntity.is_part = recordAudio.is_part;
                        }
                        // Same split as the record callback: no network, -101 or -3 give state 2,
                        // and every other error gives state 3.
                        if (!com.zaltatro.shortvideo.common.utils.NetworkUtils.isNetworkConnected(AppFacade.getApplication()) ||
                                errorCode == -101 ||
                                errorCode == -3) {
                            listener.onStateChanged(audioEntity, 2, errorCode);
                        } else {
                            listener.onStateChanged(audioEntity, 3, errorCode);
                        }
                    }
                }
            });
        }

        @Override
        public void onCancel(final String key) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // 同步下载返回的片段标记
                        if (recordAudio != null && audioEntity != null) {
                            audioEntity.is_part = recordAudio.is_part;
                        }
                        listener.onStateChanged(audioEntity, 4, 0);
                    }
                }
            });
        }

        @Override
        public void onProgress(final String key, final int progress) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(progress);
                    }

                }
            });
        }

    }

    /**
     * Always dismisses the dialog before notifying; listener is called without a null check, so
     * every record-path caller must pass one.
     */
    private void notifyAudioResult(final AudioEntity audioEntity, final int state, final int err, final AudioDownloadListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                listener.onStateChanged(audioEntity, state, err);
            }
        });
    }

    public void setTopicExtraInfo(VideoTopicExtraInfoEntity topicEntity) {
        this.topicExtraInfo = topicEntity;
    }

    public void setRecordDuration(int curRecordDuration) {
        this.recordDuration = curRecordDuration;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    /**
     * Posts the entry step to the main thread when called from elsewhere.
     */
    public void enterRecordMode(final Context context, final AudioEntity audioItem) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startRecordMode(context, audioItem);
            }
        });

    }

    /**
     * Both modes cast context to Activity, so the caller must pass one. Mode 0 opens the recorder
     * with the current topic, and mode 1 switches the player to the audio and returns it as the
     * "music" extra with RESULT_OK before finishing.
     */
    private void startRecordMode(Context context, AudioEntity audioItem) {
        LogUtils.debug("RecordMatrialDownloadManager", "### start enter record mode = " + mode);

        dismissLoadingDialog();
        if (mode == 0) {
            SvRecordEntranceHelper mRecordEntranceHelper = new SvRecordEntranceHelper((Activity) context);
            mRecordEntranceHelper.openRecord(0, topicExtraInfo, audioItem, null, 0);
        } else if (mode == 1) {
            musicCache.switchAudio(audioItem);
            Intent intent = new Intent();
            intent.putExtra("music", audioItem);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }
    }


    /**
     * Retry action bound to one entity and listener; each call reads the current downloadProgress
     * at the moment the button is pressed.
     */
    public class DownloadRetry {
        private Context context;
        private AudioEntity audioEntity;
        private AudioDownloadListener listener;

        public DownloadRetry(Context context, AudioEntity audioEntity, AudioDownloadListener listener) {
            this.context = context;
            this.audioEntity = audioEntity;
            this.listener = listener;
        }

        public void retry() {
            // At 100 nothing is downloaded again; success is reported straight away.
            if (downloadProgress != 100) {
                updateProgress(downloadProgress);
                // 40 reruns the duration and lyric steps, 60 the accompaniment fetch, and 80 the
                // accompaniment lyrics; any other value, including 0, 10 and 90, starts the whole
                // record download again.
                switch (downloadProgress) {
                    case 40:
                        //音频已下载，重新下载歌词
                        prepareAudio(context, audioEntity, listener);
                        break;
                    case 60:
                        //歌词已下载，重新下载伴奏
                        downloadAccompany(context, audioEntity, listener);
                        break;
                    case 80:
                        //下载伴奏歌词
                        downloadAccompanyLyric(context, audioEntity, audioEntity.accompanyInfo, listener);
                        break;
                    default:
                        downloadAudio(context, audioEntity, listener);
                        break;
                }
            } else {
                notifyAudioResult(audioEntity, 1, -1, listener);
            }
        }
    }

    /**
     * Stores the playing audio, pauses it with togglePlay, then always releases the player;
     * nothing playing leaves selectedAudio null.
     */
    public void saveSelectedAudio() {
        if (musicCache.getCurrentAudio() != null && musicCache.isPlaying()) {
            selectedAudio = AudioPlayer.getInstance().getCurrentAudio();
            musicCache.togglePlay();
        } else {
            selectedAudio = null;
        }
        musicCache.release();
    }

    /**
     * 加入音乐缓存中
     */
    public void restoreSelectedAudio() {
        // Prepares the saved audio again, and does nothing if nothing was playing when it was
        // saved.
        if (selectedAudio != null) {
            musicCache.prepare(selectedAudio, true, false);
        }
    }

    /**
     * Stops the downloader but keeps it registered, unlike clearDownloads.
     */
    public void cancelDownload() {
        if (downloader != null) {
            downloader.release();
        }
    }

    public void setKeyBackListener(KeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }
}
