/*
 * Builds each step of a short-video publish pipeline for one RecordSession. createTask turns a
 * step name into a new inner Task. Each task renders, snapshots, uploads or publishes one piece of
 * the work, and writes file paths and remote URLs back into the shared session so later steps can
 * use them. Long media jobs run asynchronously, and the task thread waits on a CountDownLatch that
 * their callbacks release. Uploads go through digest auth, an optional multipart init, then
 * UploadManager, with attempts bounded by the shared retryCount. Steps report progress and
 * failures to the UploadTaskListener through integer codes and bundles from newSessionBundle.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.permission.FileProviderUtil;
import com.zaltatro.fanxing.allinone.log.LogManager;
import com.zaltatro.fanxing.common.cache.ColorUtils2;
import com.zaltatro.fanxing.common.helper.FeatureSwitch;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.modul.capture.BitmapUtils;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.common.utils.VideoImportHelper;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.setting.ui.DebugActivity;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.fanxing.shortvideo.protocol.VideoSaveProtocol;
import com.zaltatro.fanxing.shortvideo.upload.callback.UploadTaskListener;
import com.zaltatro.fanxing.webp.WebPFactory;
import com.zaltatro.fanxing.webp.WebPMuxHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.MediaScanner;
import com.zaltatro.shortvideo.common.utils.MediaUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.base.api.AudioExtractPcmApi;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.api.VideoImportToConcatApi;
import com.zaltatro.shortvideo.media.base.api.VideoUnionApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoImportToConcat;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoMultiSnapshot;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoSnapshot;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsInfoBuilder;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.digest.DigestProtocol;
import com.zaltatro.shortvideoapp.module.digest.build.AudioProcessParamBuilder;
import com.zaltatro.shortvideoapp.module.digest.build.MediaProcessBuilder;
import com.zaltatro.shortvideoapp.module.digest.build.TranscodingParamBuilder;
import com.zaltatro.shortvideoapp.module.digest.build.VideoUnionBuilder;
import com.zaltatro.shortvideoapp.module.distinguishsong.FingerPrintHelper;
import com.zaltatro.shortvideoapp.module.dynamicres.DyResPathProvider;
import com.zaltatro.shortvideoapp.module.effect.sound.helper.SvSoundEffectHelper;
import com.zaltatro.shortvideoapp.module.multishow.MultiShowListCoverHelper;
import com.zaltatro.shortvideoapp.module.publish.entity.SvSaveResultEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.SvTranslateParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditSourceInfo;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.task.Task;
import com.zaltatro.task.TaskCreator;
import com.zaltatro.task.TaskResult;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.upload.listener.NoOpUploadListener;
import com.zaltatro.upload.model.BaseUpload;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The inner task classes are non-static, so every task built by one creator reads and writes the
 * same session, listener and builders. Tasks see each other's results only through the session
 * fields they set, such as cover paths, merge paths and remote URLs, so the order the tasks run in
 * decides what each one finds.
 */
public class SVUploadTaskCreator implements TaskCreator {
    private String TAG = "SVUploadTaskCreator";
    /**
     * The session is both input and output: tasks read source paths, modes and flags from it and
     * store generated paths and uploaded URLs back into it. PublishTask hands the whole session to
     * VideoSaveProtocol, so whatever earlier tasks stored is what gets published.
     */
    private final RecordSession session;
    /**
     * This field is not final: setUploadView can replace it, and callbacks read the field at the
     * moment they fire, so results posted after a swap go to the new listener. Several paths call
     * it without a null check, so it has to be non-null while tasks run.
     */
    private UploadTaskListener uploadView;
    /**
     * This field is static, so every creator shares one value, and the most recently constructed
     * creator's config value applies to all of them. The retry loops use i <= retryCount, which
     * gives retryCount + 1 attempts: the default 1 means two tries and 0 means a single try.
     */
    private static int retryCount = 1;

    /**
     * These builders are prepared once in initBuilders and reused by MergeEffectTask.
     * buildTranscodingParam also reads the translate and dynamic picture nodes back out of
     * effectParamBuilder, so those lists must be set here before any beat render.
     */
    private TranscodingParamBuilder effectParamBuilder;
    private AudioProcessParamBuilder audioParamBuilder;
    private MediaProcessBuilder mediaProcessBuilder;

    public SVUploadTaskCreator(RecordSession session, UploadTaskListener uploadView) {
        this.session = session;
        this.uploadView = uploadView;
        // The retry count is read from remote config before initBuilders runs, with 1 passed as
        // the default when the key has no value.
        retryCount = DKConfigHelper.getInt("opus_upload_task_retry_count", 1);
        initBuilders();
    }

    /**
     * Turns session state into three builders: effectParamBuilder for effects, watermark, lyrics
     * and filters; audioParamBuilder for accompaniment mixing and DJ effects; and
     * mediaProcessBuilder, which combines both with the source path and output size. As a side
     * effect it may create a DJ entity and store it on the session.
     */
    private void initBuilders() {
        String lyricPath = session.getLyricPath();
        // Lyrics are enabled only when a lyric path exists, isShowLyric is true and isUgcFromTing
        // is false. For example, a set path that is shown with isUgcFromTing false gives 1, while
        // an empty path gives 0 whatever the flags are.
        int haslyric = (!TextUtils.isEmpty(lyricPath) && session.isShowLyric() && !session.isUgcFromTing()) ? 1 : 0;

        // The watermark flag is the inverse of isRemoveCache: true gives setHasWaterMark(0) and
        // false gives 1. MergeWaterMarkTask checks the same session flag to decide whether to save
        // a gallery copy at all.
        int waterMark = session.isRemoveCache() ? 0 : 1;
        effectParamBuilder = new TranscodingParamBuilder().setEffectList(session.getConvertEffectList())
                                                          .setWaterId(String.valueOf(UserSession.getKugouId()))
                                                          .setWaterPath(DyResPathProvider.getInstance().getLogoMarkDir())
                                                          .setLyricPath(lyricPath)
                                                          .setHasWaterMark(waterMark)
                                                          .setHasLyric(haslyric)
                                                          .setOffset((int) session.getStartMls());
        SVFilterDataEntity filterData = session.getFilterData();
        // Filter data is skipped when getOrigin() returns 10. buildTranscodingParam, by contrast,
        // copies filter data for any origin, so beat and upload renders get the filter even in
        // that case.
        if (filterData != null && session.getOrigin() != 10) {
            float strength = filterData.getAndroid_strength();
            String filterDataModel = filterData.getModel();
            effectParamBuilder.setFilterStrength(strength).setFilterStyle(filterDataModel);
        }

        List<SvTranslateParam> translateData = session.getTranslateData();
        if (translateData != null) {
            List<TranslateParamNode> translateList = new ArrayList<>();
            // The SvTranslateParam list is copied into a new List<TranslateParamNode> because a
            // list of a subtype is not assignable to a list of its supertype in Java generics.
            // addAll compiles because each SvTranslateParam is a TranslateParamNode.
            translateList.addAll(translateData);
            effectParamBuilder.setTranslateParamNodes(translateList);
        }

        // The cast is unchecked, so element types are not verified here. A mismatch would only
        // surface where the nodes are later read as PictureDynamicParamNode.
        List<PictureDynamicParamNode> dynamicParamNodeList = (List<PictureDynamicParamNode>) session.getPictureDynamicParamNodeList();
        if (dynamicParamNodeList != null) {
            effectParamBuilder.setPictureDynamicParamNodes(dynamicParamNodeList);
        }

        audioParamBuilder = new AudioProcessParamBuilder().setEnableDjEffect(session.isAddDJAudio());
        // Accompaniment settings are applied only in accompany mode. The PCM path comes from
        // getAudioPath, and both track volumes pass through transformVolume before reaching the
        // builder.
        if (session.isAccompanyMode()) {
            audioParamBuilder.setAccompanyPcmPath(session.getAudioPath())
                             .setAccVolume(SvSoundEffectHelper.getInstance().transformVolume(session.getAccompanyTrackVolume()))
                             .setRecordVolume(SvSoundEffectHelper.getInstance().transformVolume(session.getVoiceTrackVolume()))
                             .setEffectList(session.getConvertAEList());
        }

        if (session.isAddDJAudio()) {
            // The DJ entity is created lazily from the session's audio path, downbeats, chords and
            // tonality, then stored on the session. Any later creator for the same session reuses
            // that entity rather than building a new one.
            if (session.getDJEntity() == null) {
                AudioDJEntity entity = new AudioDJEntity();
                entity.createMusicInfo(session.getAudioPath(), session.getAudioDbeats(), session.getAudioChords(),
                        session.getAudioTonality());
                session.setDJEntity(entity);
            }
            AudioDJEntity djEntity = session.getDJEntity();
            // DJ materials, music info and start offset are passed only when the entity reports DJ
            // sources. Otherwise the builder keeps DJ effect enabled from setEnableDjEffect but
            // has no material messages.
            if (djEntity != null && djEntity.hasDJSource()) {
                audioParamBuilder.setDjMaterialMessage(djEntity.getMaterailMessage1())
                                 .setSecondDjMaterialMessage(djEntity.getMaterailMessage2())
                                 .setDjMusicInfo(djEntity.getMusicMsg())
                                 .setStartTime(session.getDJOffset());
            }
        }
        mediaProcessBuilder = new MediaProcessBuilder().setProcessParam(effectParamBuilder.build())
                                                       .setUseHardware(FeatureSwitch.isEnabled())
                                                       .setSourcePath(session.getMergePath());
        // Beat and upload modes render at 720x1280 and other recordings at 540x960; both ratios
        // are 0.5625, i.e. 9:16 portrait. MergeBeatVideoTask also targets 720x1280 for each clip
        // it concatenates.
        if (session.isBeatMode() || session.isUploadMode()) {
            mediaProcessBuilder.setWidth(720);
            mediaProcessBuilder.setHeight(1280);
        }
        else {
            mediaProcessBuilder.setWidth(540);
            mediaProcessBuilder.setHeight(960);
        }
        if (audioParamBuilder != null) {
            mediaProcessBuilder.setAudioParam(audioParamBuilder.build());
        }
        // A beat template path, when present, also sets the beat duration from getVideoDuration so
        // the template and the video length agree.
        String beatTemplatePath = session.getBeatTemplatePath();
        if (!StringUtils2.isEmpty(beatTemplatePath)) {
            mediaProcessBuilder.setBeatTemplatePath(beatTemplatePath);
            mediaProcessBuilder.setBeatDuration(session.getVideoDuration());
        }
    }

    /**
     * Replaces the listener for results posted from now on. Tasks already running pick up the new
     * value at their next callback, because they read this outer field each time.
     */
    public void setUploadView(UploadTaskListener uploadView) {
        this.uploadView = uploadView;
    }

    /**
     * Maps a step name to a fresh inner task and stamps it with its UploadTaskId. Names must match
     * these strings exactly; an unknown name reaches default and returns null, so the caller has
     * to handle null. The name for MergeCostarVideoTask is "MergeCostarVideo", which matches that
     * task's super() name rather than its class name.
     */
    @Override
    public Task createTask(String taskName) {
        Task task = null;
        switch (taskName) {
            case "MakeVideoCoverTask":
                task = new MakeVideoCoverTask();
                task.setTaskId(UploadTaskId.MakeVideoCoverTask);
                break;
            case "MergeEffectTask":
                task = new MergeEffectTask();
                task.setTaskId(UploadTaskId.MergeEffectTask);
                break;
            case "MergeWaterMarkTask":
                task = new MergeWaterMarkTask();
                task.setTaskId(UploadTaskId.MergeWaterMarkTask);
                break;
            case "MakeCoverTask":
                task = new MakeCoverTask();
                task.setTaskId(UploadTaskId.MakeCoverTask);
                break;
            case "MakeWebpImgTask":
                task = new MakeWebpImgTask();
                task.setTaskId(UploadTaskId.MakeWebpImgTask);
                break;
            case "MergeCostarVideo":
                task = new MergeCostarVideoTask();
                task.setTaskId(UploadTaskId.MergeCostarVideo);
                break;
            case "UploadCostarFileTask":
                task = new UploadCostarFileTask();
                task.setTaskId(UploadTaskId.UploadCostarFileTask);
                break;
            case "MakeCostarVideoCoverTask":
                task = new MakeCostarVideoCoverTask();
                task.setTaskId(UploadTaskId.MakeCostarVideoCoverTask);
                break;
            case "UploadCostarVideoCoverTask":
                task = new UploadCostarVideoCoverTask();
                task.setTaskId(UploadTaskId.UploadCostarVideoCoverTask);
                break;
            case "MakeCostarListCoverTask":
                task = new MakeCostarListCoverTask();
                task.setTaskId(UploadTaskId.MakeCostarListCoverTask);
                break;
            case "UploadCostarListCoverTask":
                task = new UploadCostarListCoverTask();
                task.setTaskId(UploadTaskId.UploadCostarListCoverTask);
                break;
            case "UploadUserAudioTask":
                task = new UploadUserAudioTask();
                task.setTaskId(UploadTaskId.UploadUserAudioTask);
                break;
            case "UploadVideoTask":
                task = new UploadVideoTask();
                task.setTaskId(UploadTaskId.UploadVideoTask);
                break;
            case "UploadVideoCoverTask":
                task = new UploadVideoCoverTask();
                task.setTaskId(UploadTaskId.UploadVideoCoverTask);
                break;
            case "UploadGifWebpCoverTask":
                task = new UploadGifWebpCoverTask();
                task.setTaskId(UploadTaskId.UploadGifWebpCoverTask);
                break;
            case "UploadListCoverTask":
                task = new UploadListCoverTask();
                task.setTaskId(16);
                break;
            case "PublishTask":
                task = new PublishTask();
                task.setTaskId(UploadTaskId.PublishTask);
                break;
            case "ClippingBeatVideoTask":
                task = new ClippingBeatVideoTask();
                task.setTaskId(UploadTaskId.ClippingBeatVideoTask);
                break;
            case "MergeCanvasVideoTask":
                task = new MergeCanvasVideoTask();
                task.setTaskId(UploadTaskId.MergeCanvasVideoTask);
                break;
            case "MergeBeatVideoTask":
                task = new MergeBeatVideoTask();
                task.setTaskId(UploadTaskId.MergeBeatVideoTask);
                break;
            default:
                break;
        }
        return task;
    }

    /**
     * 合成特效
     */
    public class MergeEffectTask extends Task {
        /**
         * Holds the running renderer so stop() can detach its callback and cancel it; it stays
         * null until a merge starts.
         */
        MediaProcessApi mergeProcess = null;
        /**
         * Written from processing callbacks and read by the waiting task thread after the latch
         * opens. CountDownLatch gives the ordering: everything done before countDown is visible to
         * the thread once await returns.
         */
        boolean mergeSuccess = false;
        /**
         * Set by the PCM extraction callback in upload mode and checked right after execute(false)
         * returns, together with whether the PCM file exists.
         */
        boolean audioExtractSuccess = false;

        private MergeEffectTask() {
            super("MergeEffectTask");
        }

        /**
         * When the Task base reports an earlier success, rendering is skipped and only the
         * completion code 32770 at 100 is posted, with an empty bundle.
         */
        @Override
        public boolean run() {
            if (this.isSuccess()) {
                Bundle bundle = new Bundle();
                uploadView.onUploadResult(32770, 100, bundle);
                return true;
            }
            return mergeRecordVideo();
        }

        /**
         * Calls the base stop first, then detaches the callback before cancelling. That way the
         * handlers that count down the latch and post failures are no longer attached while cancel
         * runs.
         */
        @Override
        public void stop() {
            super.stop();
            if (FanxingLogger.enableLog) {
                FanxingLogger.debug("==TaskLog==", "MergeEffectTask  release");
            }
            if (mergeProcess != null) {
                mergeProcess.setCallback(null);
                mergeProcess.cancel();
            }
        }

        /**
         * 合成特效
         */
        private boolean mergeRecordVideo() {
            FanxingLogger.debug("MergeEffectTask", "mergeRecordVideo...");
            // Reset so a new attempt of this task does not inherit a true value from an earlier
            // run.
            mergeSuccess = false;
            //合成特效文件
            String mergePath = session.getMergePath();
            // When DebugActivity.debugTask equals this task's id, the source path is overridden
            // with a fixed literal. Only the normal branch is affected, because mergeBeatEffect
            // does not take mergePath; buildSourceInfoList has its own override.
            if (DebugActivity.debugTask == getTaskId()) {
                mergePath = "11111";
            }
            String destPath;
            // Multi-show sessions render to the co-star path, which MakeCostarVideoCoverTask and
            // UploadCostarFileTask read later. Other sessions render to the convert path, which
            // the cover, watermark, webp and video upload tasks read.
            if (session.isMultiShowMode()) {
                destPath = session.getVideoCostarPath();
            }
            else {
                destPath = session.getConvertPath();
            }

            // A one-shot latch: every terminal callback of the chosen renderer counts it down, and
            // the merge method blocks on await until one does. This turns the asynchronous render
            // into a blocking step for the task runner.
            CountDownLatch countDownLatch = new CountDownLatch(1);

            // Beat and upload sessions render a timeline of clips and images through
            // MediaProcessApi. Other sessions re-encode the single merged recording through
            // mediaProcessBuilder.
            if (session.isBeatMode() || session.isUploadMode()) {
                mergeSuccess = mergeBeatEffect(destPath, countDownLatch);
            }
            else {
                mergeSuccess = mergeEffect(mergePath, destPath, countDownLatch);
            }
            return mergeSuccess;
        }

        /**
         * Renders the beat or upload timeline into a temporary MP4, then produces destPath by
         * copying it or by replacing its audio with the session's AudioEntity. In upload mode it
         * first extracts the song segment to PCM so it can be mixed in as accompaniment; outside
         * upload mode the audio parameter stays null. It blocks on the latch and returns the
         * mergeSuccess value that the callbacks set.
         */
        private boolean mergeBeatEffect(final String destPath, final CountDownLatch countDownLatch) {
            try {
                AudioProcessParam param = null;
                BeatEntity beatEntity = session.getBeatEntity();
                // Only upload mode builds an audio parameter. Beat mode passes null, and its song
                // is laid over the render afterwards by replaceAudio when the session has an audio
                // entity.
                if (session.isUploadMode()) {
                    if (beatEntity.audio != null) {
                        AudioEntity audio = beatEntity.audio;
                        // A fresh builder is used for the song, so the PCM path set on it does not
                        // touch the shared audioParamBuilder.
                        AudioProcessParamBuilder mAeBuilder = new AudioProcessParamBuilder().setEnableDjEffect(session.isAddDJAudio());
                        final String pcmPath = session.generateTempAccompanyPcmPath();
                        // The beat start offset is scaled by 1000 and truncated to an int: 2.5
                        // gives 2500 and 0.0015 gives 1.
                        int offset = (int) (audio.getBeatStartOffset() * 1000);
                        MediaInfo info = FfprobeApi.getMediaInfo(audio.path);
                        // An offset past the end of the song is reset to 0 so extraction starts at
                        // the beginning. With a 2.0 second song, audio_duration * 1000 is 2000,
                        // which is less than 2500, so the offset becomes 0. When ffprobe returns
                        // no info, the offset is kept.
                        if (info != null && ((int) (info.audio_duration * 1000) < offset)) {
                            offset = 0;
                        }
                        // The extracted segment is as long as the video: getVideoDuration is
                        // divided by 1000f, so 15000 becomes 15.0.
                        AudioExtractPcmApi audioExtractPcmApi = new AudioExtractPcmApi(audio.path, offset,
                                session.getVideoDuration() / 1000f, pcmPath);
                        audioExtractPcmApi.setCallback(new IProcessCallback() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onSuccess() {
                                audioExtractSuccess = true;
                            }

                            @Override
                            public void onFail() {
                                audioExtractSuccess = false;
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        // The result check follows execute(false) directly, with no latch, so the
                        // call is treated as finished when it returns. Success needs both the
                        // callback flag and the PCM file.
                        audioExtractPcmApi.execute(false);
                        // This failure returns before the render starts, so nothing waits on the
                        // latch on this path. The posted 8101, 16386 and error 881000 are the same
                        // as the render-failure reports below.
                        if (!FileUtils2.fileExists(pcmPath) || !audioExtractSuccess) {
                            mergeSuccess = false;
                            if (FanxingLogger.enableLog) {
                                FanxingLogger.debug("MergeEffectTask", "mergeEffectWithNormal: onFail");
                            }
                            if (uploadView != null) {
                                uploadView.onResult("8101", 3);
                                reportUploadError("mergeEffectWithNormal error", 881000, "合成特效失败");
                                Bundle bundle = newSessionBundle();
                                bundle.putInt("errorCode", 881000);
                                uploadView.onUploadResult(16386, 0, bundle);
                            }
                            return mergeSuccess;
                        }
                        // The extracted PCM becomes the accompaniment, mixed with the session's
                        // track volumes and audio effects.
                        param = buildAudioParam(mAeBuilder, pcmPath);
                    }
                    else {
                        // With no song in upload mode, the shared builder is used. This overwrites
                        // its accompaniment path with null and resets its volumes and effect list
                        // on that shared instance.
                        param = buildAudioParam(audioParamBuilder, null);
                    }
                }
                // The render goes to a temporary file first. destPath is produced only after the
                // render has written that file, either by the copy or by the audio swap.
                final String tempMp4File = session.generateTempMp4File();
                List<SourceInfo> sourceInfoList = buildSourceInfoList(session);
                mergeProcess = new MediaProcessApi(FeatureSwitch.isEnabled(), sourceInfoList, tempMp4File);
                mergeProcess.setCallback(new IProcessCallback() {
                    @Override
                    public void onProgress(int progress) {
                        FanxingLogger.debug("MergeEffectTask", "progress -- " + progress);
                        uploadView.onUploadResult(2, progress, null);
                    }

                    @Override
                    public void onSuccess() {
                        // A reported success alone is not enough: a missing temp file is handled
                        // like a failure, posting 881000 and recording ERROR_CONVERT_FAIL.
                        if (FileUtils2.fileExists(tempMp4File)) {
                            AudioEntity audioEntity = session.getAudioEntity();
                            // In upload mode the song was already mixed in from PCM, so the render
                            // is copied as it is. Otherwise an audio entity means the song still
                            // has to be laid over the track by replaceAudio.
                            if (audioEntity == null || session.isUploadMode()) {
                                mergeSuccess = FileUtils2.copyFile(tempMp4File, destPath);
                                if (mergeSuccess) {
                                    countDownLatch.countDown();
                                }
                                else {
                                    // A failed copy reuses onFail, so the same error reports are
                                    // posted and the latch is released there.
                                    onFail();
                                }
                                return;
                            }
                            // Returns without counting down; replaceAudio's own callbacks release
                            // the latch when the audio swap ends.
                            replaceAudio(audioEntity, tempMp4File, destPath, countDownLatch);
                        }
                        else {
                            if (uploadView != null) {
                                uploadView.onResult("8101", 3);
                                reportUploadError("mergeEffectWithNormal error", 881000, "合成特效失败");
                                Bundle bundle = newSessionBundle();
                                bundle.putInt("errorCode", 881000);
                                uploadView.onUploadResult(16386, 0, bundle);
                            }
                            setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                            mergeSuccess = false;
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onFail() {
                        mergeSuccess = false;
                        if (FanxingLogger.enableLog) {
                            FanxingLogger.debug("MergeEffectTask", "mergeEffectWithNormal: onFail");
                        }
                        if (uploadView != null) {
                            uploadView.onResult("8101", 3);
                            reportUploadError("mergeEffectWithNormal error", 881000, "合成特效失败");
                            Bundle bundle = newSessionBundle();
                            bundle.putInt("errorCode", 881000);
                            uploadView.onUploadResult(16386, 0, bundle);
                        }
                        setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onCancel() {
                        countDownLatch.countDown();
                    }
                });
                // Effect and video parameters are built per run from the session. setVideoInfo
                // changes the shared mediaProcessBuilder before buildVideoParam reads from it.
                TranscodingEffectParam processParam = buildTranscodingParam(session);
                VideoProcessParam videoProcessParam = mediaProcessBuilder.setVideoInfo(
                        session.getOrigin(), session.getCameraFacing()).buildVideoParam();

                mergeProcess.init(processParam, videoProcessParam, param);
                mergeProcess.start();
                // Blocks until one of the callbacks above counts down. If the wait is interrupted,
                // await throws InterruptedException, which the catch below handles.
                countDownLatch.await();
            } catch (Exception ex) {
                // An exception while the task's interrupter is set is treated as a stop: the
                // method returns false without setting error info or posting results.
                if (interrupter != null && interrupter.isInterrupted()) {
                    return false;
                }
                setErrorInfo(TaskErrorCode.ERROR_EXCEPTION, 0);
                if (FanxingLogger.enableLog) {
                    FanxingLogger.error("MergeEffectTask", "mergeEffectWithNormal exception");
                }
                ex.printStackTrace();
                // This path passes the int 8101 to onResult, while the callbacks pass the string
                // "8101"; the listener offers both overloads.
                uploadView.onResult(8101, 3);
                reportUploadError("合成", 881000, Arrays.toString(ex.getStackTrace()));
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 881000);
                uploadView.onUploadResult(16386, 0, bundle);
                countDownLatch.countDown();
                return false;
            }
            return mergeSuccess;
        }

        /**
         * Sets the accompaniment PCM path, both volumes and the audio effects on the given
         * builder, then builds it. The builder itself is changed, so passing the shared
         * audioParamBuilder affects anything later built from it.
         */
        private AudioProcessParam buildAudioParam(AudioProcessParamBuilder mAeBuilder, String pcmPath) {
            return mAeBuilder.setAccompanyPcmPath(pcmPath)
                             .setAccVolume(SvSoundEffectHelper.getInstance().transformVolume(session.getAccompanyTrackVolume()))
                             .setRecordVolume(SvSoundEffectHelper.getInstance().transformVolume(session.getVoiceTrackVolume()))
                             .setEffectList(session.getConvertAEList())
                             .build();
        }

        /**
         * Replaces the rendered track's audio with the song at audioEntity.path, starting at its
         * beat offset in milliseconds, and writes the result to destPath. onSuccess, onFail and
         * onCancel each count down the caller's latch, and a cancel is reported with the same
         * failure codes as a failure.
         */
        private void replaceAudio(AudioEntity audioEntity, String tempMp4File, final String destPath, final CountDownLatch countDownLatch) {
            AudioReplaceApi changeApi = new AudioReplaceApi(tempMp4File, audioEntity.path,
                    (int) (audioEntity.getBeatStartOffset() * 1000), destPath, true);
            changeApi.setCallback(new IProcessCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess() {
                    mergeSuccess = true;
                    countDownLatch.countDown();
                }

                @Override
                public void onFail() {
                    mergeSuccess = false;
                    if (FanxingLogger.enableLog) {
                        FanxingLogger.debug("MergeEffectTask", "mergeEffectWithNormal: onFail");
                    }
                    if (uploadView != null) {
                        uploadView.onResult("8101", 3);
                        reportUploadError("mergeEffectWithNormal error", 881000, "合成特效失败");
                        Bundle bundle = newSessionBundle();
                        bundle.putInt("errorCode", 881000);
                        uploadView.onUploadResult(16386, 0, bundle);
                    }
                    setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                    countDownLatch.countDown();
                }

                @Override
                public void onCancel() {
                    mergeSuccess = false;
                    if (FanxingLogger.enableLog) {
                        FanxingLogger.debug("MergeEffectTask", "mergeEffectWithNormal: onFail");
                    }
                    if (uploadView != null) {
                        uploadView.onResult("8101", 3);
                        reportUploadError("mergeEffectWithNormal error", 881000, "合成特效失败");
                        Bundle bundle = newSessionBundle();
                        bundle.putInt("errorCode", 881000);
                        uploadView.onUploadResult(16386, 0, bundle);
                    }
                    setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                    countDownLatch.countDown();
                }
            });
            // This runs from inside the render's onSuccess, so the swap starts only after the
            // render has written its temp file.
            changeApi.execute(false);
        }

        /**
         * Re-encodes the merged recording at mergePath into destPath with filters enabled, using
         * the shared mediaProcessBuilder. A missing source fails at once with 1000000, the value
         * of TaskErrorCode.ERROR_FILE_NO_EXIST, without starting a process. Otherwise it starts
         * the process, blocks on the latch, and returns what the callbacks stored in mergeSuccess.
         */
        private boolean mergeEffect(String mergePath, String destPath, final CountDownLatch countDownLatch) {
            boolean result = false;
            try {
                if (!FileUtils2.fileExists(mergePath)) {
                    if (uploadView != null) {
                        uploadView.onResult("8101", 3);
                        reportUploadError("mergeEffectWithNormal error", 881000, "文件不存在");
                        Bundle bundle = newSessionBundle();
                        bundle.putInt("errorCode", 881000);
                        uploadView.onUploadResult(16386, 0, bundle);
                    }
                    setErrorInfo(1000000, 0);
                    return result;
                }
                // These setters change the shared builder, so the destination, start time 0 and
                // filter flag set here remain on it for any later build.
                mergeProcess = mediaProcessBuilder.setSourcePath(mergePath)
                                                  .setDestPath(destPath)
                                                  .setStartTime(0)
                                                  .setEnableFilter(true)
                                                  .setVideoInfo(session.getOrigin(), session.getCameraFacing())
                                                  .setCallback(new IProcessCallback() {
                                                      @Override
                                                      public void onProgress(int progress) {
                                                          if (FanxingLogger.enableLog) {
                                                              FanxingLogger.debug("MergeEffectTask", "mergeEffectWithNormal process+" + progress);
                                                          }
                                                          if (uploadView != null) {
                                                              uploadView.onUploadResult(2, progress, null);
                                                          }
                                                      }

                                                      @Override
                                                      public void onSuccess() {
                                                          if (FanxingLogger.enableLog) {
                                                              FanxingLogger.debug("MergeEffectTask", "mergeEffectWithNormal merge completed");
                                                          }
                                                          if (uploadView != null) {
                                                              uploadView.onUploadResult(32770, 100, null);
                                                          }
                                                          mergeSuccess = true;
                                                          countDownLatch.countDown();
                                                      }

                                                      @Override
                                                      public void onFail() {
                                                          if (FanxingLogger.enableLog) {
                                                              FanxingLogger.debug("MergeEffectTask", "mergeEffectWithNormal: onFail");
                                                          }
                                                          mergeSuccess = false;
                                                          if (uploadView != null) {
                                                              uploadView.onResult("8101", 3);
                                                              reportUploadError("mergeEffectWithNormal error", 881000, "合成特效失败");
                                                              Bundle bundle = newSessionBundle();
                                                              bundle.putInt("errorCode", 881000);
                                                              uploadView.onUploadResult(16386, 0, bundle);
                                                          }
                                                          setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                                                          countDownLatch.countDown();
                                                      }

                                                      @Override
                                                      public void onCancel() {
                                                          if (FanxingLogger.enableLog) {
                                                              FanxingLogger.debug("MergeEffectTask", "mergeEffectWithNormal: onCancel");
                                                          }
                                                          // A cancel releases the waiting thread without
                                                          // setting an error. mergeSuccess stays false from
                                                          // the reset at the start of mergeRecordVideo.
                                                          countDownLatch.countDown();
                                                      }
                                                  }).build();
                mergeProcess.start();
                if (FanxingLogger.enableLog) {
                    FanxingLogger.info("MergeEffectTask", "mergeEffect await");
                }
                countDownLatch.await();
            } catch (Throwable ex) {
                if (interrupter != null && interrupter.isInterrupted()) {
                    return result;
                }
                setErrorInfo(TaskErrorCode.ERROR_EXCEPTION, 0);
                if (FanxingLogger.enableLog) {
                    FanxingLogger.error("MergeEffectTask", "mergeEffectWithNormal exception");
                }
                ex.printStackTrace();
                uploadView.onResult(8101, 3);
                reportUploadError("合成", 881000, Arrays.toString(ex.getStackTrace()));
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 881000);
                uploadView.onUploadResult(16386, 0, bundle);
                countDownLatch.countDown();
                return result;
            }
            result = mergeSuccess;
            return result;
        }

        /**
         * Turns each timeline entry of the beat entity into a VideoEditSourceInfo for
         * MediaProcessApi, keeping the list order. Images get media type 1 and their merge path.
         * Clipped videos use the merge path written by ClippingBeatVideoTask, so that task must
         * run first. Unclipped videos use their original file with a start offset. An empty list
         * yields an empty source list, while a null entity or list throws, and mergeBeatEffect's
         * catch reports that.
         */
        private List<SourceInfo> buildSourceInfoList(RecordSession session) {
            List<VideoEditPlayParam> playParamList = session.getBeatEntity().mEditPlayParamList;
            List<SourceInfo> mediaInfoList = new ArrayList<>();
            for (VideoEditPlayParam param : playParamList) {
                VideoEditSourceInfo info = new VideoEditSourceInfo();
                info.meidaType = param.isImageType ? 1 : 0;
                info.sourceDuration = param.sourceDuration;
                info.mSourcePath = param.isImageType ? param.mergePath : (param.isClipping ? param.mergePath : param.originalPath);
                if (DebugActivity.debugTask == getTaskId()) {
                    info.mSourcePath = "11111";
                }
                if (!param.isClipping) {
                    // Only unclipped sources get a start offset, converted with /1000f: 1500
                    // becomes 1.5.
                    info.mStartTimeS = param.startTime / 1000f;
                }
                // Durations are converted the same way, so 3200 becomes 3.2; every source gets
                // transition type 0.
                info.mDurationS = param.duration / 1000f;
                info.mTransitionType = 0;
                mediaInfoList.add(info);
            }
            FanxingLogger.debug("MergeEffectTask", "SourceInfoList -" + mediaInfoList);
            return mediaInfoList;
        }


        /**
         * Builds the per-run effect parameters for the beat render, always copying filter data
         * when present. With a beat template, the renderer is pointed at config.json inside the
         * template folder, and translate nodes and a canvas background are added only when the
         * beat resource id is "2". Without a template, canvas, translate, dynamic picture and
         * split-screen nodes are all passed.
         */
        private TranscodingEffectParam buildTranscodingParam(RecordSession session) {
            String beatTemplatePath = session.getBeatTemplatePath();

            TranscodingEffectParam param = new TranscodingEffectParam();
            SVFilterDataEntity filterData = session.getFilterData();
            if (filterData != null) {
                param.filterStyle = filterData.getModel();
                param.filterStrength = filterData.getAndroid_strength();
            }
            if (session.isBeatTemplate()) {
                param.templateJsonfileParentPath = beatTemplatePath;
                // This is plain string concatenation, so the template path must end with a
                // separator: "/t/beat/" gives "/t/beat/config.json", while "/t/beat" would give
                // "/t/beatconfig.json".
                param.templateJsonfilePath = beatTemplatePath + "config.json";
                if (session.getBeatEntity().res != null && "2".equals(session.getBeatEntity().res.resId)) {
                    VideoCanvasEntity canvasBgEntity = session.getCanvasEntity();
                    param.translateParamNodeList = effectParamBuilder.getTranslateParamNodes();
                    if (canvasBgEntity != null) {
                        PictureParamNode pictureParamNode = new PictureParamNode();
                        pictureParamNode.pictureEffectMode = canvasBgEntity.bgType;
                        pictureParamNode.localPicPath = canvasBgEntity.imagePath;
                        pictureParamNode.gaussParam = canvasBgEntity.gauss;
                        // Background type 0 also gets a solid colour looked up from the canvas
                        // entity's resId. Other types carry only the image path and gauss value.
                        if (canvasBgEntity.bgType == 0) {
                            pictureParamNode.RGB = ColorUtils2.getRgb(canvasBgEntity.resId);
                        }
                        param.pictureParamNode = pictureParamNode;
                    }
                }
            }
            else {
                VideoCanvasEntity canvasBgEntity = session.getCanvasEntity();
                param.translateParamNodeList = effectParamBuilder.getTranslateParamNodes();
                if (canvasBgEntity != null) {
                    PictureParamNode pictureParamNode = new PictureParamNode();
                    pictureParamNode.pictureEffectMode = canvasBgEntity.bgType;
                    pictureParamNode.localPicPath = canvasBgEntity.imagePath;
                    pictureParamNode.gaussParam = canvasBgEntity.gauss;
                    if (canvasBgEntity.bgType == 0) {
                        pictureParamNode.RGB = ColorUtils2.getRgb(canvasBgEntity.resId);
                    }
                    param.pictureParamNode = pictureParamNode;
                }
                List<PictureDynamicParamNode> dynamicParamNodeList = effectParamBuilder.getPictureDynamicParamNodes();
                // Empty dynamic picture and split-screen lists are left out, so those parameter
                // fields keep their defaults.
                if (!ListUtils.isEmpty(dynamicParamNodeList)) {
                    param.pictureDynamicParamNodeList = dynamicParamNodeList;
                }
                List<SplitScreenParamNode> splitScreenParamNodes = (List<SplitScreenParamNode>) session.getSplitScreenParamNode();
                if (!ListUtils.isEmpty(splitScreenParamNodes)) {
                    param.splitScreenParamNodeList = splitScreenParamNodes;
                }
            }
            return param;
        }
    }

    /**
     * 水印视频保存到相册
     */
    public class MergeWaterMarkTask extends Task {
        /**
         * The temp file's base name is an MD5 of a fixed string. Every run therefore reuses the
         * same .tmp name in the camera folder and deletes any leftover first.
         */
        private String waterMarkName = Md5Util.md5("WATER_TMP_PATH");
        MediaProcessApi mediaProcess;
        /**
         * Holds the gallery path from the last copy so that a run which skips work can still
         * report it; it stays empty until a copy happens.
         */
        String watermarkPath = "";

        public MergeWaterMarkTask() {
            super("MergeWaterMarkTask");
        }

        /**
         * For an already successful task, it re-posts 32769 with the stored gallery path instead
         * of copying again.
         */
        @Override
        public boolean run() {
            if (this.isSuccess()) {
                Bundle bundle = newSessionBundle();
                bundle.putString("watermarkLocalPath", watermarkPath);
                uploadView.onUploadResult(32769, 100, bundle);
                return true;
            }
            return mergeWaterMark();
        }

        @Override
        public void stop() {
            super.stop();
            if (mediaProcess != null) {
                mediaProcess.setCallback(null);
                mediaProcess.cancel();
            }
        }

        /**
         * Saves the converted video to the device gallery. It copies the file into the camera
         * folder under a temp name, renames it to a random UUID .mp4, asks the media scanner to
         * index it, and posts 32769 with the saved path. When isRemoveCache is set, all of this is
         * skipped. The method returns true in every case, so a failed copy only records 1000000
         * and does not fail the task.
         */
        private boolean mergeWaterMark() {
            FanxingLogger.info("MergeWaterMarkTask", "mergeWaterMark... isRemoveCache = " + session.isRemoveCache());
            if (!session.isRemoveCache()) {
                // If the MD5 result is empty, the fixed string itself becomes the temp base name.
                if (TextUtils.isEmpty(waterMarkName)) {
                    waterMarkName = "WATER_TMP_PATH";
                }
                String sourcePath = session.getConvertPath();
                File picturePath = getCameraDir();
                String rootPath = picturePath.getAbsolutePath() + File.separator;
                String waterTmp = rootPath + waterMarkName + ".tmp";
                // Removes a leftover temp file from an earlier run before copying, since every run
                // uses the same temp name.
                deleteFile(waterTmp);
                watermarkPath = rootPath + UUID.randomUUID().toString() + ".mp4";
                // Copying to a temp name and renaming afterwards means the final .mp4 name appears
                // only after the copy has completed.
                if (FileUtils2.copyFile(sourcePath, waterTmp)) {
                    boolean isSucceed = FileUtils2.renameFile(waterTmp, watermarkPath);
                    FanxingLogger.debug("scannerCameraFolder mergeWaterMark " + isSucceed + watermarkPath);
                    Context mAppContext = AppFacade.getApplication();
                    // If the rename failed, the temp file is the one that exists, so the duration,
                    // scan, broadcast and reported path all fall back to it.
                    long duration = MediaUtils.getVideoDuration(isSucceed ? watermarkPath : waterTmp);
                    MediaScanner.scanFile(mAppContext, isSucceed ? watermarkPath : waterTmp, System.currentTimeMillis(), duration);
                    File file = new File(isSucceed ? watermarkPath : waterTmp);
                    // The file is announced twice, through MediaScanner.scanFile and through an
                    // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast whose Uri comes from
                    // FileProviderUtil.
                    Uri uri = FileProviderUtil.getUri(mAppContext, file);
                    mAppContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    Bundle bundle = newSessionBundle();
                    bundle.putString("watermarkLocalPath", isSucceed ? watermarkPath : waterTmp);
                    if (uploadView != null) {
                        uploadView.onUploadResult(32769, 100, bundle);
                    }
                } else {
                    setErrorInfo(1000000, 0);
                }
            }
            return true;
        }
    }

    /**
     * 封面生成
     */
    public class MakeCoverTask extends Task {
        private MakeCoverTask() {
            super("MakeCoverTask");
        }

        /**
         * Writes the first cover, a JPEG of the converted video's first frame, to getFirstCover.
         * If the task already succeeded and the file still exists, it returns that success.
         * Otherwise it tries makeCover up to retryCount + 1 times. A missing video records 1000000
         * and repeated failure records 2000000; both paths go through onCoverError, which deletes
         * the image and posts 16387.
         */
        @Override
        public boolean run() {
            boolean success = false;
            String convertPath = session.getConvertPath();
            if (DebugActivity.debugTask == getTaskId()) {
                convertPath = "11111";
            }
            if (isSuccess() && FileUtils2.fileExists(session.getFirstCover())) {
                success = isSuccess();
            }
            else {
                if (FileUtils2.fileExists(convertPath)) {
                    for (int i = 0; i <= retryCount; i++) {
                        success = makeCover(convertPath, session.getFirstCover());
                        if (success) {
                            break;
                        }
                    }
                    if (!success) {
                        onCoverError(new Exception("封面获取失败"), session.getFirstCover());
                        setErrorInfo(2000000, 0);
                    }
                    // Outside multi-show mode, a session with no list cover file adopts the first
                    // cover as its list cover. UploadListCoverTask then sees equal paths and
                    // reuses the first cover's URL instead of uploading again.
                    if (!session.isMultiShowMode() && !FileUtils2.fileExists(session.getVideoCover())) {
                        session.setVideoCover(session.getFirstCover());
                    }
                } else {
                    onCoverError(new Exception("封面获取失败"), session.getFirstCover());
                    setErrorInfo(1000000, 0);
                }
            }
            return success;
        }
    }

    /**
     * 动图封面生成
     */
    public class MakeWebpImgTask extends Task {
        /**
         * The pixel width that every frame and the sticker layer are scaled to before encoding.
         */
        private int webpSize = 270;

        private MakeWebpImgTask() {
            super("MakeWebpImgTask");
        }

        /**
         * Builds the animated cover only when it has not yet succeeded and either a cover layer
         * file exists or mCoverStartTime is above 0. With neither, or after an earlier success, it
         * just posts 32784 with the webp path. A failure after all attempts deletes the partial
         * webp but still returns true, so a missing animated cover never fails the pipeline.
         */
        @Override
        public boolean run() {
            if (!this.isSuccess() && !(!FileUtils2.fileExists(session.mCoverLayerPath) && session.mCoverStartTime <= 0)) {
                boolean success = false;
                for (int i = 0; i <= retryCount; i++) {
                    success = makeWebpImg(session);
                    if (success) {
                        break;
                    }
                }
                if (!success) {
                    FileUtils2.deleteFile(new File(session.getVideoWebpCover()));
                }
                return true;
            }
            else {
                Bundle bundle = newSessionBundle();
                bundle.putString("webpImgLocalPath", session.getVideoWebpCover());
                uploadView.onUploadResult(32784, 100, bundle);
                return true;
            }
        }

        /**
         * Grabs five frames from the converted video just before mCoverStartTime and scales each
         * to webpSize wide. It overlays the cover layer when one exists, encodes each frame to
         * WebP with 70 as the encoder argument, and muxes them into an animation at
         * getVideoWebpCover. Progress is posted as code 16 at 20 and 80, and completion as 32784.
         * A null frame, scale or overlay, or a missing output file, stops the loop with 2000000;
         * an exception records 8000000.
         */
        private boolean makeWebpImg(RecordSession session) {
            FanxingLogger.error("MakeWebpImgTask", "makeWebpImg...");
            long startTime = session.mCoverStartTime;
            // Steps back 50 from the chosen time and clamps at 0: 30 gives 0 and 500 gives 450.
            if (startTime - 50 < 0) {
                startTime = 0;
            }
            else {
                startTime = startTime - 50;
            }
            try {
                List<ThumbnailFrame> mWebpEntities = new ArrayList<>();
                // The five frame times are startTime * 1000 plus 50000, 100000, 150000, 200000 and
                // 250000. For startTime 450 they run from 500000 to 700000 in steps of 50000.
                // Every frame carries the same display-time string, which is passed to the muxer
                // unchanged.
                ThumbnailFrame webpEntity = new ThumbnailFrame(startTime * 1000 + 50000, "+100+0+0+0-b");
                mWebpEntities.add(webpEntity);
                ThumbnailFrame webpEntity1 = new ThumbnailFrame(startTime * 1000 + 100000, "+100+0+0+0-b");
                mWebpEntities.add(webpEntity1);
                ThumbnailFrame webpEntity2 = new ThumbnailFrame(startTime * 1000 + 150000, "+100+0+0+0-b");
                mWebpEntities.add(webpEntity2);
                ThumbnailFrame webpEntity3 = new ThumbnailFrame(startTime * 1000 + 200000, "+100+0+0+0-b");
                mWebpEntities.add(webpEntity3);
                ThumbnailFrame webpEntity4 = new ThumbnailFrame(startTime * 1000 + 250000, "+100+0+0+0-b");
                mWebpEntities.add(webpEntity4);

                Bundle bundle = newSessionBundle();
                bundle.putString("webpImgLocalPath", session.getVideoWebpCover());
                uploadView.onUploadResult(16, 20, bundle);
                Bitmap newStickerBitmap = null;
                // The cover layer is optional: a file that fails to decode gives null, and the
                // frames are then encoded without an overlay.
                if (FileUtils2.fileExists(session.mCoverLayerPath)) {
                    Bitmap stickLayerBitmap = BitmapFactory.decodeFile(session.mCoverLayerPath);
                    if (stickLayerBitmap != null) {
                        newStickerBitmap = ImageUtils.scaleToWidth(stickLayerBitmap, webpSize);
                    }
                }
                String outputDirectory = AppPaths.rootDir + "image";

                File f = new File(outputDirectory);
                if (!f.exists()) {
                    f.mkdirs();
                }
                VideoMultiSnapshot videoSeriesFrameApi = new VideoMultiSnapshot(session.getConvertPath(), outputDirectory);
                videoSeriesFrameApi.setData((int) startTime, 283, 50, null);
                videoSeriesFrameApi.transcode(false);
                boolean converWebpSuccess = true;
                // Frames are read back by index as image1.jpeg to image5.jpeg under
                // AppPaths.rootDir. Each encoded frame is written there as img1.webp to img5.webp,
                // overwriting any earlier run's files.
                for (int i = 0; i < mWebpEntities.size(); i++) {
                    ThumbnailFrame entity = mWebpEntities.get(i);
                    String imgFileName = AppPaths.rootDir + "image" + (i + 1) + ".jpeg";
                    Bitmap src = videoSeriesFrameApi.decodeFile(imgFileName);

                    if (src == null) {
                        converWebpSuccess = false;
                        break;
                    }
                    Bitmap imgNewSrcBitmap = ImageUtils.scaleToWidth(src, webpSize);
                    if (imgNewSrcBitmap == null) {
                        converWebpSuccess = false;
                        break;
                    }

                    Bitmap imgNewBitmap = imgNewSrcBitmap;
                    if (newStickerBitmap != null) {
                        imgNewBitmap = ImageUtils.overlay(imgNewSrcBitmap, newStickerBitmap);
                    }
                    //解码生成的图像为null

                    if (imgNewBitmap == null) {
                        converWebpSuccess = false;
                        break;
                    }
                    byte[] imgByte = WebPFactory.nativeEncodeBitmap(imgNewBitmap, 70);
                    String fileName = AppPaths.rootDir + "img" + (i + 1) + ".webp";
                    FileUtils2.writeBytes(fileName, imgByte);
                    if (!FileUtils2.fileExists(fileName)) {
                        converWebpSuccess = false;
                        break;
                    }
                    entity.setImagePath(fileName);
                }
                // On a frame failure, the listener gets 8203 and then 32784 with a null bundle, so
                // it receives no webp path.
                if (!converWebpSuccess) {
                    setErrorInfo(2000000, 0);
                    uploadView.onResult(8203, 3);
                    FanxingLogger.error("MakeWebpImgTask", "image conver to webp image exception");
                    reportUploadError("生成动图", 880001, "image conver to webp image exception");
                    uploadView.onUploadResult(32784, 100, null);
                    return false;
                }
                bundle = newSessionBundle();
                bundle.putString("webpImgLocalPath", session.getVideoWebpCover());
                uploadView.onUploadResult(16, 80, bundle);
                String outputPath = session.getVideoWebpCover();
                File outputFile = new File(outputPath);
                // Deletes any old animation first so the muxer writes a fresh file.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                // The frames are listed forward and then back, 0 1 2 3 4 3 2 1 0, nine in all, so
                // the animation plays back and forth without doubling frame 4 at the turn. This
                // relies on the list always holding exactly the five entries built above.
                WebPMuxHelper.nativeWebpMux(new String[]{
                        "-frame", mWebpEntities.get(0).getImagePath(), mWebpEntities.get(0).getDisplayTime(),
                        "-frame", mWebpEntities.get(1).getImagePath(), mWebpEntities.get(1).getDisplayTime(),
                        "-frame", mWebpEntities.get(2).getImagePath(), mWebpEntities.get(2).getDisplayTime(),
                        "-frame", mWebpEntities.get(3).getImagePath(), mWebpEntities.get(3).getDisplayTime(),
                        "-frame", mWebpEntities.get(4).getImagePath(), mWebpEntities.get(4).getDisplayTime(),
                        "-frame", mWebpEntities.get(3).getImagePath(), mWebpEntities.get(3).getDisplayTime(),
                        "-frame", mWebpEntities.get(2).getImagePath(), mWebpEntities.get(2).getDisplayTime(),
                        "-frame", mWebpEntities.get(1).getImagePath(), mWebpEntities.get(1).getDisplayTime(),
                        "-frame", mWebpEntities.get(0).getImagePath(), mWebpEntities.get(0).getDisplayTime(),
                        "-o", outputPath
                });
                Log.d("MakeWebpImgTask", "makeWebpImg sucesss  " + outputPath);
                bundle = newSessionBundle();
                bundle.putString("webpImgLocalPath", session.getVideoWebpCover());
                uploadView.onUploadResult(32784, 100, bundle);
                return true;
            } catch (Exception e) {
                setErrorInfo(8000000, 0);
                e.printStackTrace();
                FanxingLogger.error("MakeWebpImgTask", "makeWebpImg exception");
                reportUploadError("生成动图", 880001, Arrays.toString(e.getStackTrace()));
                return false;
            }
        }

        /**
         * Multi-show sessions skip this task; they get their own co-star covers instead.
         */
        @Override
        public boolean isEnabled() {
            return !session.isMultiShowMode();
        }
    }

    /**
     * 封面生成
     */
    public class MakeVideoCoverTask extends Task {
        private MakeVideoCoverTask() {
            super("MakeVideoCoverTask");
        }

        /**
         * On the first publish (mPubCnt 0) it starts the listener's metrics; otherwise it updates
         * the publish count. It then builds a thumbnail and posts code 3 with the list cover path
         * and the bitmap, which may be null. It returns true unless makeThumbnail throws, so a
         * missing thumbnail does not fail the pipeline.
         */
        @Override
        public boolean run() throws IOException {
            if (session.mPubCnt == 0) {
                uploadView.initApm();
            } else {
                uploadView.updatePublishCount(session.mPubCnt);
            }
            Bitmap mBitmap = makeThumbnail();
            Bundle bundle = newSessionBundle();
            bundle.putString("gifLocalPath", session.getVideoCover());
            bundle.putParcelable("thum_bitmap", mBitmap);
            uploadView.onUploadResult(3, 0, bundle);
            return true;
        }

        /**
         * Multi-show sessions get a composed list cover from MultiShowListCoverHelper. Beat and
         * upload sessions use the first timeline entry: an image is loaded scaled to 161 dp wide,
         * and a video is sampled at that entry's start time. Other sessions sample the merged
         * recording at time 0. A missing file yields null.
         */
        private Bitmap makeThumbnail() throws IOException {
            FanxingLogger.debug("MakeVideoCoverTask", "makeThums... isMultiShow = " + session.isMultiShowMode() + " mSession.getMergePath" + session.getMergePath());
            Bitmap bitmap;
            if (session.isMultiShowMode()) {//多人秀视频列表封面
                bitmap = MultiShowListCoverHelper.getInstance().makeCover(session, false, true);
            }
            else {
                String path = null;
                long atTime = 0;
                if (session.isBeatMode() || session.isUploadMode()) {
                    // get(0) requires a non-empty timeline; an empty list throws
                    // IndexOutOfBoundsException out of run().
                    VideoEditPlayParam videoEditPlayParam = session.getBeatEntity().mEditPlayParamList.get(0);
                    if (videoEditPlayParam.isImageType) {
                        int resultW = ImageUtils.dipToPx(AppFacade.getContext(), 161F);
                        // The height follows a 0.56 width-to-height ratio. If dipToPx returns 483,
                        // the height is (int)(483 / 0.56) = (int) 862.5 = 862.
                        int resultH = (int) (resultW / 0.56);
                        FanxingLogger.debug("MakeVideoCoverTask", "makeThums... resultW = " + resultW + " resultH =" + resultH);
                        return BitmapUtils.loadScaledBitmap(new File(videoEditPlayParam.mergePath), resultW, resultH);
                    }
                    path = videoEditPlayParam.path;
                    atTime = videoEditPlayParam.startTime;
                } else if (FileUtils2.fileExists(session.getMergePath())) {
                    path = session.getMergePath();
                }
                if (FileUtils2.fileExists(path)) {
                    bitmap = ImageUtils.getThumbnail(path, 2, atTime);
                } else {
                    FanxingLogger.debug("MakeVideoCoverTask", " 文件不存在 mSession.getMergePath" + path);
                    bitmap = null;
                }
            }
            return bitmap;
        }

        @Override
        public String toString() {
            return "MakeVideoCoverTask";
        }
    }

    /**
     * Overlays the multi-show segments into one co-star video at the convert path, blocking on a
     * latch until VideoUnionApi reports an end. It is enabled only for multi-show sessions.
     * Progress is posted as 19 and success as 32787; failures post 8102 and 16403 with error
     * 881000.
     */
    public class MergeCostarVideoTask extends Task {
        /**
         * Set only by onSuccess and read after the latch opens.
         */
        private boolean costarSuccess;

        private MergeCostarVideoTask() {
            super("MergeCostarVideo");
        }

        @Override
        public boolean run() {
            if (this.isSuccess()) {
                uploadView.onUploadResult(32787, 100, null);
                return true;
            }
            return mergeCostarVideo();
        }

        @Override
        public void stop() {
            super.stop();
            FanxingLogger.debug("==TaskLog==", "MergeEffectTask  release");
        }

        /**
         * 合成合演视频
         */
        private boolean mergeCostarVideo() {
            FanxingLogger.debug("MergeCostarVideo", "mergeCostarVideo...");
            costarSuccess = false;
            final CountDownLatch costarLatch = new CountDownLatch(1);
            try {
                VideoUnionApi unionApi = new VideoUnionBuilder()
                        .setOverlayInfos(session.getMultiShowAllSegments())
                        .setPath(session.getConvertPath())
                        .setCallback(new IProcessCallback() {
                            @Override
                            public void onProgress(int progress) {
                                if (FanxingLogger.enableLog) {
                                    FanxingLogger.debug("MergeCostarVideo", "mergeCostarVideo onInfo onProgress" + progress);
                                }
                                if (uploadView != null) {
                                    uploadView.onUploadResult(19, progress, null);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (FanxingLogger.enableLog) {
                                    FanxingLogger.debug("MergeCostarVideo", "mergeCostarVideo complate");
                                }
                                if (uploadView != null) {
                                    uploadView.onUploadResult(32787, 100, null);
                                }
                                costarSuccess = true;
                                costarLatch.countDown();
                            }

                            @Override
                            public void onFail() {
                                if (FanxingLogger.enableLog) {
                                    FanxingLogger.error("MergeCostarVideo", "mergeCostarVideo onError called with: " + "onFail");
                                }
                                if (uploadView != null) {
                                    uploadView.onResult("8102", 3);
                                    reportUploadError("合演合成失败", 881000, "onFail");
                                    Bundle bundle = newSessionBundle();
                                    bundle.putInt("errorCode", 881000);
                                    uploadView.onUploadResult(16403, 0, bundle);
                                }
                                setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                                costarLatch.countDown();
                            }

                            @Override
                            public void onCancel() {
                                if (FanxingLogger.enableLog) {
                                    FanxingLogger.error("MergeCostarVideo", "mergeCostarVideo onError called with: " + "onCancel");
                                }
                                // A cancel releases the latch without recording an error, which
                                // leaves costarSuccess false.
                                costarLatch.countDown();
                            }
                        }).build();
                // Attaches statistics built from the origin and camera facing to the union job
                // through setCommnet before it runs.
                unionApi.setCommnet(StatisticsInfoBuilder.buildInfo(session.getOrigin(), session.getCameraFacing()));
                unionApi.executeUnion();
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("MergeCostarVideo", "mergeCostarVideo getConvertPath: " + session.getConvertPath());
                }
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("MergeCostarVideo", "mergeCostarVideo isAccompanyMode: " + session.isAccompanyMode());
                }
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("MergeCostarVideo", "mergeCostarVideo await");
                }
                // Blocks until a union callback fires. An interrupted wait also lands in the catch
                // below and is reported as ERROR_EXCEPTION, because this task does not consult its
                // interrupter there.
                costarLatch.await();
            } catch (Exception ex) {
                setErrorInfo(TaskErrorCode.ERROR_EXCEPTION, 0);
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("MergeCostarVideo", "mergeCostarVideo exception");
                }
                uploadView.onResult(8102, 3);
                ex.printStackTrace();
                reportUploadError("合演合成失败", 881000, Arrays.toString(ex.getStackTrace()));
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 881000);
                uploadView.onUploadResult(16403, 0, bundle);
                costarLatch.countDown();
                return false;
            }
            return costarSuccess;
        }

        @Override
        public boolean isEnabled() {
            return session.isMultiShowMode();
        }
    }

    /**
     * 上传单独的合演文件
     */
    public class UploadCostarFileTask extends Task {


        private UploadCostarFileTask() {
            super("UploadCostarFileTask");
        }

        /**
         * Skips work when it already succeeded and the session still holds the co-star file URL;
         * otherwise it uploads getVideoCostarPath.
         */
        @Override
        public boolean run() {
            if (isSuccess() && !TextUtils.isEmpty(session.getCostarFileUrl())) {
                uploadView.onUploadResult(32786, 100, null);
                return true;
            }
            return uploadCostarFile(session);
        }

        /**
         * Names the co-star file by its content MD5, requests auth with file type 1, and starts a
         * multipart upload. It then either accepts the server's existing file name or uploads in
         * chunks with step 18, and stores the result with setCostarFileUrl. Each failure returns
         * false after recording an error group: 1000000 for a missing file, 3000000 for auth, and
         * ERROR_INIT_UPLOAD_FAIL for init.
         */
        private boolean uploadCostarFile(RecordSession session) {
            String videoCostarPath = session.getVideoCostarPath();
            String costarFileName = buildRemoteName(videoCostarPath, "mp4");
            // A null name means the file is missing or hashing threw; buildRemoteName returns null
            // in only those two cases.
            if (costarFileName == null) {
                setErrorInfo(1000000, 0);
                FanxingLogger.error("UploadCostarFileTask", "uploadCostarFile getMd5ByFile exception");
                uploadView.onResult(8305, 3);
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 880002);
                uploadView.onUploadResult(16388, 0, bundle);
                reportUploadError("上传合演录制的单独文件", 16388, "uploadCostarFile getMd5ByFile exception");
                return false;
            }
            TaskResult<String> authTaskResult = requestAuthWithRetry(costarFileName, 1);
            if (!authTaskResult.isSuccess()) {
                setErrorInfo(3000000, authTaskResult.getErrorCode());
                FanxingLogger.error("UploadCostarFileTask", "uploadCostarFile auth failed");
                uploadView.onResult(8305, 3);
                return false;
            }
            String auth = authTaskResult.getResult();
            TaskResult<InitUploadResponse> initUploadTaskResult = initUploadWithRetry(auth, costarFileName);
            if (!initUploadTaskResult.isSuccess()) {
                setErrorInfo(TaskErrorCode.ERROR_INIT_UPLOAD_FAIL, initUploadTaskResult.getErrorCode());
                FanxingLogger.error("UploadCostarFileTask", "uploadCostarFile init failed");
                uploadView.onResult(8305, 3);
                return false;
            }
            InitUploadResponse response = initUploadTaskResult.getResult();
            // checkLogin runs only when the server already has the file. If the user is logged
            // out, it posts code 9 and the chunk-upload branch is taken instead.
            if (!TextUtils.isEmpty(response.getData().getXbssfilename()) && checkLogin()) { //秒传成功，这样就不用进入上传步骤
                session.setCostarFileUrl(response.getData().getXbssfilename());
                uploadView.onUploadResult(32786, 100, null);
            }
            else {
                // With step 18, uploadChunkFile posts start and progress as 18 | 0x8000 = 32786,
                // the same code the shortcut and success paths post. onError below posts 18 |
                // 0x4000 = 16402.
                BaseUpload baseUpload = uploadChunkFile(session.getVideoCostarPath(), costarFileName,
                        auth, 18, response, new UploadCallback() {
                            @Override
                            public void onSuccess(BaseUpload baseUpload) {
                                // Results are ignored once the task's interrupter is set, so a
                                // stopped task posts nothing more.
                                if (!interrupter.isInterrupted()) {
                                    uploadView.onUploadResult(32786, 100, null);
                                }
                            }

                            @Override
                            public void onError(BaseUpload baseUpload, boolean isNetworkError, String msg, int errorCode) {
                                if (!interrupter.isInterrupted()) {
                                    setErrorInfo(TaskErrorCode.ERROR_CHUNK_UPLOAD_FAIL, errorCode);
                                    Bundle bundle = newSessionBundle();
                                    bundle.putInt("errorCode", errorCode);
                                    uploadView.onUploadResult(16402, 0, bundle);
                                    uploadView.onResult("8308" + errorCode, 2);
                                    reportUploadError("上传文件失败", baseUpload.step, msg);
                                }
                            }
                        });
                // This is checked after the upload call. If the listener no longer reports
                // uploading, or the user is logged out, it posts step | 0x4000 with error -1 and
                // fails, even when a link arrived.
                if (isUploadUnavailable()) {
                    Bundle bundle = newSessionBundle();
                    bundle.putInt("errorCode", -1);
                    uploadView.onUploadResult(baseUpload.step | 0x4000, 0, bundle);
                    FanxingLogger.debug("UploadCostarFileTask", "uploadRecordFile upload failed");
                    return false;
                }
                if (TextUtils.isEmpty(baseUpload.link)) {
                    return false;
                }
                // The or-assignment keeps the session's network-retry flag set once any upload has
                // needed a retry.
                session.isNetRetry |= baseUpload.isNetRetry;
                session.setCostarFileUrl(baseUpload.link);
            }
            return true;
        }

        @Override
        public boolean isEnabled() {
            return session.isMultiShowMode();
        }
    }

    /**
     * 合演封面生成
     */
    public class MakeCostarVideoCoverTask extends Task {
        private MakeCostarVideoCoverTask() {
            super("MakeCostarVideoCoverTask");
        }

        /**
         * Regenerates the co-star cover from the co-star video unless an earlier success left the
         * cover file in place. Unlike MakeCoverTask it makes a single attempt; a failure deletes
         * the image, posts 16387 and records ERROR_CONVERT_FAIL.
         */
        @Override
        public boolean run() {
            boolean success;
            if (!isSuccess() || !FileUtils2.fileExists(session.getCostarVideoCover())) {
                success = makeCover(session.getVideoCostarPath(), session.getCostarVideoCover());
                if (!success) {
                    onCoverError(new Exception("生成合演封面失败"), session.getCostarVideoCover());
                    setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                }
            }
            else {
                success = isSuccess();
            }
            return success;
        }

        @Override
        public boolean isEnabled() {
            return session.isMultiShowMode();
        }
    }

    /**
     * 上传合演录制的封面
     */
    public class UploadCostarVideoCoverTask extends Task {
        /**
         * The key for both the UploadManager listener and cancelUpload: the millisecond clock at
         * upload start. 0 means no upload was started, so stop() has nothing to cancel.
         */
        private long uploadId;

        private UploadCostarVideoCoverTask() {
            super("UploadCostarVideoCoverTask");
        }

        @Override
        public boolean run() {
            if (isSuccess()) {
                uploadView.onUploadResult(32775, 100, null);
                return true;
            }
            return uploadCostarVideoCover();
        }

        @Override
        public void stop() {
            super.stop();
            if (uploadId != 0) {
                UploadManager.getInstance().cancelUpload(uploadId);
            }
        }

        /**
         * Uploads the co-star cover as a single image with auth type 2 and stores the link with
         * setCostarVideoCoverUrl. Image uploads use step 7 in uploadImageFile, so the availability
         * failure below posts 7 | 0x4000 = 16391, the same code onError posts.
         */
        private boolean uploadCostarVideoCover() {
            String path = session.getCostarVideoCover();
            String costarVideoCoverName = buildRemoteName(path, "jpg");
            if (costarVideoCoverName == null) {
                setErrorInfo(1000000, 0);
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 880002);
                uploadView.onUploadResult(16388, 0, bundle);
                return false;
            }
            TaskResult<String> authTaskResult = requestAuthWithRetry(costarVideoCoverName, 2);
            if (!authTaskResult.isSuccess()) {
                setErrorInfo(3000000, authTaskResult.getErrorCode());
                FanxingLogger.error("UploadCostarVideoCoverTask", "uploadCostarFile cover auth failed");
                uploadView.onResult(8306, 3);
                return false;
            }
            String auth = authTaskResult.getResult();
            uploadId = System.currentTimeMillis();
            BaseUpload baseUpload = uploadImageFile(auth, path, costarVideoCoverName, "jpg", uploadId, new UploadCallback() {
                @Override
                public void onSuccess(BaseUpload baseUpload) {
                    uploadView.onUploadResult(32775, 100, null);
                }

                @Override
                public void onError(BaseUpload baseUpload, boolean isNetworkError, String msg, int errorCode) {
                    setErrorInfo(TaskErrorCode.ERROR_NORMAL_UPLOAD_FAIL, errorCode);
                    Bundle bundle = newSessionBundle();
                    bundle.putInt("errorCode", errorCode);
                    uploadView.onUploadResult(16391, 0, bundle);
                    reportUploadError("上传封面", errorCode, msg);
                }
            });
            if (isUploadUnavailable()) {
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", -1);
                uploadView.onUploadResult(baseUpload.step | 0x4000, 0, bundle);
                FanxingLogger.error("UploadCostarVideoCoverTask", "uploadCostarFile cover upload failed");
                uploadView.onResult(8306, 3);
                return false;
            }
            if (baseUpload.link == null) {
                return false;
            }
            session.setCostarVideoCoverUrl(baseUpload.link);
            return true;
        }

        @Override
        public boolean isEnabled() {
            return session.isMultiShowMode();
        }
    }

    /**
     * 合演列表封面生成
     */
    public class MakeCostarListCoverTask extends Task {
        private MakeCostarListCoverTask() {
            super("MakeCostarListCoverTask");
        }

        @Override
        public boolean run() throws IOException {
            if (isSuccess()) {
                return true;
            }
            return makeCostarListCover(session);
        }

        /**
         * Asks MultiShowListCoverHelper to compose the list cover. Failures surface only through
         * onCleanup, which posts 8205 and 16387 with 880001, so this method returns true
         * regardless.
         */
        private boolean makeCostarListCover(RecordSession session) throws IOException {
            MultiShowListCoverHelper.getInstance().makeCover(session, false, false, new MultiShowListCoverHelper.CoverCallback() {

                @Override
                public void onCleanup() {
                    FanxingLogger.error("MakeCostarListCoverTask", "uploadCostarFile create list cover exception");
                    uploadView.onResult(8205, 3);
                    Bundle bundle = newSessionBundle();
                    bundle.putInt("errorCode", 880001);
                    uploadView.onUploadResult(16387, 0, bundle);
                }
            });
            return true;
        }

        @Override
        public boolean isEnabled() {
            return session.isMultiShowMode();
        }
    }

    /**
     * 上传合演的列表封面
     */
    public class UploadCostarListCoverTask extends Task {
        private long uploadId;

        private UploadCostarListCoverTask() {
            super("UploadCostarListCoverTask");
        }

        @Override
        public boolean run() {
            if (isSuccess()) {
                uploadView.onUploadResult(32775, 100, null);
                return true;
            }
            return uploadCostarListCover(session);
        }

        @Override
        public void stop() {
            super.stop();
            if (uploadId != 0) {
                UploadManager.getInstance().cancelUpload(uploadId);
            }
        }

        /**
         * Follows the same flow as the co-star video cover upload, but for getCostarListCoverPath:
         * it stores the link with setCostarListCoverUrl and reports 8307 on auth or availability
         * failure. The method is public; a call from outside run() bypasses the isSuccess check.
         */
        public boolean uploadCostarListCover(RecordSession session) {
            String listCoverPath = session.getCostarListCoverPath();
            String listCoverName = buildRemoteName(listCoverPath, "jpg");
            if (listCoverName == null) {
                setErrorInfo(1000000, 0);
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 880002);
                uploadView.onUploadResult(16388, 0, bundle);
                return false;
            }
            TaskResult<String> authTaskResult = requestAuthWithRetry(listCoverName, 2);
            if (!authTaskResult.isSuccess()) {
                setErrorInfo(3000000, authTaskResult.getErrorCode());
                FanxingLogger.error("UploadCostarListCoverTask", "uploadCostarFile list cover auth failed");
                uploadView.onResult(8307, 3);
                return false;
            }
            String auth = authTaskResult.getResult();
            uploadId = System.currentTimeMillis();
            BaseUpload baseUpload = uploadImageFile(auth, listCoverPath, listCoverName, "jpg", uploadId, new UploadCallback() {
                @Override
                public void onSuccess(BaseUpload baseUpload) {
                    uploadView.onUploadResult(32775, 100, null);
                }

                @Override
                public void onError(BaseUpload baseUpload, boolean isNetworkError, String msg, int errorCode) {
                    setErrorInfo(TaskErrorCode.ERROR_NORMAL_UPLOAD_FAIL, errorCode);
                    Bundle bundle = newSessionBundle();
                    bundle.putInt("errorCode", errorCode);
                    uploadView.onUploadResult(16391, 0, bundle);
                    reportUploadError("上传封面", errorCode, msg);
                }
            });
            if (isUploadUnavailable()) {
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", -1);
                uploadView.onUploadResult(baseUpload.step | 0x4000, 0, bundle);
                FanxingLogger.error("UploadCostarListCoverTask", "uploadCostarFile list cover upload failed");
                uploadView.onResult(8307, 3);
                return false;
            }
            if (baseUpload.link == null) {
                return false;
            }
            session.setCostarListCoverUrl(baseUpload.link);
            return true;
        }

        @Override
        public boolean isEnabled() {
            return session.isMultiShowMode();
        }
    }

    /**
     * 上传用户原声
     */
    public class UploadUserAudioTask extends Task {
        private long uploadId;
        /**
         * Handle to the audio extraction started in uploadUserAudio; stop() unsubscribes it.
         */
        private Subscription userAudioSubscription;

        private UploadUserAudioTask() {
            super("UploadUserAudioTask");
        }

        /**
         * When isExtractAudio is false, the task does nothing and succeeds.
         */
        @Override
        public boolean run() {
            if (session.isExtractAudio()) {
                if (isSuccess()) {
                    uploadView.onUploadResult(32785, 100, null);
                    return true;
                }
                return uploadUserAudio(session);
            }
            return true;
        }

        @Override
        public void stop() {
            super.stop();
            if (userAudioSubscription != null) {
                userAudioSubscription.unsubscribe();
            }
            if (uploadId != 0) {
                UploadManager.getInstance().cancelUpload(uploadId);
            }
        }

        /**
         * Starts extracting the user's audio through FingerPrintHelper and keeps the subscription
         * for stop(). It then names, authorises and uploads getUserAudioPath as .m4a with step 17;
         * progress arrives as 17 | 0x8000 = 32785 and onError posts 17 | 0x4000 = 16401. The name
         * check right after needs the extracted file to exist already; otherwise the task fails
         * with 1000000.
         */
        private boolean uploadUserAudio(RecordSession session) {
            userAudioSubscription = FingerPrintHelper.getInstance().extractAudio(session, false, true);
            String userAudioPath = session.getUserAudioPath();
            String userAudioFileName = buildRemoteName(userAudioPath, "m4a");
            if (userAudioFileName == null) {
                setErrorInfo(1000000, 0);
                FanxingLogger.error("UploadUserAudioTask", "uploadUserAudio getMd5ByFile exception");
                uploadView.onResult(8308, 3);
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 880002);
                uploadView.onUploadResult(16388, 0, bundle);
                reportUploadError("上传用户原声", 16388, "uploadUserAudio getMd5ByFile exception");
                return false;
            }

            TaskResult<String> authTaskResult = requestAuthWithRetry(userAudioFileName, 1);
            if (!authTaskResult.isSuccess()) {
                setErrorInfo(3000000, authTaskResult.getErrorCode());
                FanxingLogger.debug("UploadUserAudioTask", "uploadUserAudio auth failed");
                uploadView.onResult(8308, 3);
                return false;
            }
            String auth = authTaskResult.getResult();

            TaskResult<InitUploadResponse> initUploadTaskResult = initUploadWithRetry(auth, userAudioFileName);
            if (!initUploadTaskResult.isSuccess()) {
                setErrorInfo(4000000, initUploadTaskResult.getErrorCode());
                FanxingLogger.debug("UploadUserAudioTask", "uploadUserAudio init failed");
                uploadView.onResult(8308, 3);
                return false;
            }
            InitUploadResponse response = initUploadTaskResult.getResult();
            if (!TextUtils.isEmpty(response.getData().getXbssfilename()) && checkLogin()) { //秒传成功，这样就不用进入上传步骤
                session.setUser_audio_filename(response.getData().getXbssfilename());
                uploadView.onUploadResult(32785, 100, null);
            }
            else {
                // The init response's upload id is parsed with Long.valueOf, which throws
                // NumberFormatException for a non-numeric value. It is kept so stop() can cancel
                // this upload.
                uploadId = Long.valueOf(response.getData().getUpload_id());
                BaseUpload baseUpload = uploadChunkFile(session.getUserAudioPath(), userAudioFileName,
                        auth, 17, response, new UploadCallback() {
                            @Override
                            public void onSuccess(BaseUpload baseUpload) {
                                if (!interrupter.isInterrupted()) {
                                    uploadView.onUploadResult(32785, 100, null);
                                }
                            }

                            @Override
                            public void onError(BaseUpload baseUpload, boolean isNetworkError, String msg, int errorCode) {
                                if (!interrupter.isInterrupted()) {
                                    setErrorInfo(TaskErrorCode.ERROR_NORMAL_UPLOAD_FAIL, errorCode);
                                    Bundle bundle = newSessionBundle();
                                    bundle.putInt("errorCode", errorCode);
                                    uploadView.onUploadResult(16401, 0, bundle);
                                    uploadView.onResult("8308" + errorCode, 2);
                                    reportUploadError("上传文件失败", baseUpload.step, msg);
                                }
                            }
                        });
                // Here a null link fails before the availability check. The URL is stored and the
                // retry flag merged as soon as a link exists, so a later availability failure
                // leaves that URL on the session.
                if (baseUpload.link == null) {
                    return false;
                }

                session.isNetRetry |= baseUpload.isNetRetry;
                session.setUser_audio_filename(baseUpload.link);
                if (isUploadUnavailable()) {
                    Bundle bundle = newSessionBundle();
                    bundle.putInt("errorCode", -1);
                    uploadView.onUploadResult(baseUpload.step | 0x4000, 0, bundle);
                    FanxingLogger.debug("UploadUserAudioTask", "uploadUserAudio upload failed");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 上传视频文件
     */
    public class UploadVideoTask extends Task {
        /**
         * The id of the current chunk upload. stop() cancels it and resets it to 0, which makes
         * the callbacks below drop late events because their ids no longer match.
         */
        private long uploadId;

        private UploadVideoTask() {
            super("UploadVideoTask");
        }

        @Override
        public boolean run() {
            if (isSuccess()) {
                uploadView.onUploadResult(32774, 100, null);
                return true;
            }
            return uploadVideo(session);
        }

        @Override
        public void stop() {
            super.stop();
            if (uploadId != 0) {
                UploadManager.getInstance().cancelUpload(uploadId);
                uploadId = 0;
            }
        }

        /**
         * Uploads the rendered video from getConvertPath as .mp4 with auth type 1 and step 6, or
         * takes the server's existing file name when init returns one. Progress arrives as 6 |
         * 0x8000 = 32774. The link or name is saved with setVideoFileUrl. Auth and init failures
         * post 16389 with 880002 and onResult 8301.
         */
        boolean uploadVideo(RecordSession session) {
            String convertPath = session.getConvertPath();
            String mp4FileName = buildRemoteName(convertPath, "mp4");
            if (mp4FileName == null) {
                setErrorInfo(1000000, 0);
                FanxingLogger.debug("UploadVideoTask", "uploadRecordFile getMd5ByFile exception");
                uploadView.onResult(8301, 3);
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 880002);
                uploadView.onUploadResult(16388, 0, bundle);
                return false;
            }

            TaskResult<String> authTaskResult = requestAuthWithRetry(mp4FileName, 1);
            if (!authTaskResult.isSuccess()) {
                setErrorInfo(3000000, authTaskResult.getErrorCode());
                FanxingLogger.debug("UploadVideoTask", "uploadRecordFile auth failed");
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 880002);
                uploadView.onUploadResult(16389, 0, bundle);
                uploadView.onResult(8301, 3);
                return false;
            }
            String auth = authTaskResult.getResult();
            TaskResult<InitUploadResponse> initUploadTaskResult = initUploadWithRetry(auth, mp4FileName);
            if (!initUploadTaskResult.isSuccess()) {
                setErrorInfo(4000000, initUploadTaskResult.getErrorCode());
                FanxingLogger.debug("UploadVideoTask", "uploadRecordFile init failed");
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 880002);
                uploadView.onUploadResult(16389, 0, bundle);
                uploadView.onResult(8301, 3);
                return false;
            }
            InitUploadResponse response = initUploadTaskResult.getResult();
            if (!TextUtils.isEmpty(response.getData().getXbssfilename()) && checkLogin()) { //秒传成功，这样就不用进入上传步骤
                session.setVideoFileUrl(response.getData().getXbssfilename());
                uploadView.onUploadResult(32774, 100, null);
            }
            else {
                uploadId = Long.valueOf(response.getData().getUpload_id());
                BaseUpload baseUpload = uploadChunkFile(session.getConvertPath(), mp4FileName,
                        auth, 6, response, new UploadCallback() {
                            @Override
                            public void onSuccess(BaseUpload baseUpload) {
                                if (!interrupter.isInterrupted() && baseUpload.uploadId == uploadId) {
                                    uploadView.onUploadResult(32774, 100, null);
                                }
                            }

                            @Override
                            public void onError(BaseUpload baseUpload, boolean isNetworkError, String msg, int errorCode) {
                                if (!interrupter.isInterrupted() && baseUpload.uploadId == uploadId) {
                                    setErrorInfo(TaskErrorCode.ERROR_CHUNK_UPLOAD_FAIL, errorCode);
                                    reportUploadError("上传文件失败", baseUpload.step, msg);
                                }
                            }
                        });
                // A null link is reported here rather than in onError. The code comes from
                // getErrorCode(), which onError may have set, and is appended to "8301", so 123
                // gives "8301123". The posted 16390 equals 6 | 0x4000.
                if (baseUpload.link == null) {
                    Bundle bundle = newSessionBundle();
                    int errorCode = getErrorCode();
                    bundle.putInt("errorCode", errorCode);
                    uploadView.onUploadResult(16390, 0, bundle);
                    uploadView.onResult("8301" + errorCode, 3);
                    return false;
                }
                session.isNetRetry |= baseUpload.isNetRetry;
                session.setVideoFileUrl(baseUpload.link);
            }
            return true;
        }
    }


    /**
     * 上传封面
     */
    public class UploadVideoCoverTask extends Task {
        private long uploadId;

        private UploadVideoCoverTask() {
            super("UploadVideoCoverTask");
        }

        /**
         * Tries uploadVideoCover up to retryCount + 1 times and fails only if every attempt fails.
         * A missing first cover makes each attempt return false at once.
         */
        @Override
        public boolean run() {
            if (isSuccess()) {
                return true;
            }
            for (int i = 0; i <= retryCount; i++) {
                if (uploadVideoCover(session)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void stop() {
            super.stop();
            if (uploadId != 0) {
                UploadManager.getInstance().cancelUpload(uploadId);
            }
        }

        /**
         * Uploads the first cover JPEG with auth type 2, posting 32775 at 20 after naming, 40
         * after auth and 100 on success, then stores the link with setFirstCoverUrl.
         * UploadListCoverTask copies that URL when the list cover is the same file, so this task
         * has to run first.
         */
        private boolean uploadVideoCover(RecordSession session) {
            if (!FileUtils2.fileExists(session.getFirstCover())) {
                return false;
            }
            String gifFilename = buildRemoteName(session.getFirstCover(), "jpg");
            if (gifFilename == null) {
                setErrorInfo(1000000, 0);
                Bundle bundle = newSessionBundle();
                bundle.putInt("errorCode", 880002);
                uploadView.onUploadResult(16388, 0, bundle);
                uploadView.onResult(8303, 3);
                return false;
            }

            uploadView.onUploadResult(32775, 20, null);
            TaskResult<String> authTaskResult = requestAuthWithRetry(gifFilename, 2);
            if (!authTaskResult.isSuccess()) {
                setErrorInfo(3000000, authTaskResult.getErrorCode());
                FanxingLogger.debug("UploadVideoCoverTask", "uploadVideoCover auth failed");
                uploadView.onResult(8303, 3);
                return false;
            }

            uploadView.onUploadResult(32775, 40, null);
            String auth = authTaskResult.getResult();
            //上传视频封面
            uploadId = System.currentTimeMillis();
            BaseUpload baseUpload = uploadImageFile(auth, session.getFirstCover(), gifFilename, "jpg", uploadId, new UploadCallback() {
                @Override
                public void onSuccess(BaseUpload baseUpload) {
                    uploadView.onUploadResult(32775, 100, null);
                }

                @Override
                public void onError(BaseUpload baseUpload, boolean isNetworkError, String msg, int errorCode) {
                    setErrorInfo(TaskErrorCode.ERROR_NORMAL_UPLOAD_FAIL, errorCode);
                    Bundle bundle = newSessionBundle();
                    bundle.putInt("errorCode", errorCode);
                    uploadView.onUploadResult(16391, 0, bundle);
                    reportUploadError("上传封面", errorCode, msg);
                }
            });
            if (baseUpload.link == null) {
                uploadView.onUploadResult(16391, 0, null);
                return false;
            }
            uploadView.onUploadResult(32775, 100, null);
            session.setFirstCoverUrl(baseUpload.link);
            return true;
        }
    }

    /**
     * 上传动图
     */
    public class UploadGifWebpCoverTask extends Task {

        private long uploadId;

        private UploadGifWebpCoverTask() {
            super("UploadGifWebpCoverTask");
        }

        /**
         * Uploads the animated cover under the same condition MakeWebpImgTask uses to build it: a
         * cover layer file exists or the start time is above 0. Attempts stop at the first
         * success, and the task returns true even when every attempt fails.
         */
        @Override
        public boolean run() {
            if (!isSuccess() && (FileUtils2.fileExists(session.mCoverLayerPath) || session.mCoverStartTime > 0)) {
                for (int i = 0; i <= retryCount; i++) {
                    if (uploadGifWebpCover(session)) {
                        break;
                    }
                }
            }
            return true;
        }

        @Override
        public void stop() {
            super.stop();
            if (uploadId != 0) {
                UploadManager.getInstance().cancelUpload(uploadId);
            }
        }

        /**
         * 上传动图文件
         */
        boolean uploadGifWebpCover(RecordSession session) {
            // When MakeWebpImgTask failed and deleted the webp, buildRemoteName returns null and
            // each attempt fails with 1000000 without contacting the server.
            String webpFileName = buildRemoteName(session.getVideoWebpCover(), "webp");
            if (webpFileName == null) {
                setErrorInfo(1000000, 0);
                return false;
            }
            TaskResult<String> authTaskResult = requestAuthWithRetry(webpFileName, 2);
            if (!authTaskResult.isSuccess()) {
                setErrorInfo(3000000, authTaskResult.getErrorCode());
                return false;
            }
            String auth = authTaskResult.getResult();
            uploadId = System.currentTimeMillis();
            BaseUpload baseUpload = uploadImageFile(auth, session.getVideoWebpCover(), webpFileName, "webp", uploadId, new UploadCallback() {
                @Override
                public void onSuccess(BaseUpload baseUpload) {
                    uploadView.onUploadResult(32775, 100, null);
                }

                @Override
                public void onError(BaseUpload baseUpload, boolean isNetworkError, String msg, int errorCode) {
                    setErrorInfo(TaskErrorCode.ERROR_NORMAL_UPLOAD_FAIL, errorCode);
                    reportUploadError("上传封面", errorCode, msg);
                }
            });

            if (baseUpload.link == null) {
                setErrorInfo(TaskErrorCode.ERROR_NORMAL_UPLOAD_FAIL, 0);
                return false;
            }
            session.setVideoWebpUrl(baseUpload.link);
            FanxingLogger.debug("UploadGifWebpCoverTask", "upload webp xbssfilename = " + baseUpload.link);
            return true;
        }

        @Override
        public boolean isEnabled() {
            return !session.isMultiShowMode();
        }
    }

    /**
     * 上传列表封面
     */
    public class UploadListCoverTask extends Task {
        private long uploadId;

        private UploadListCoverTask() {
            super("UploadListCoverTask");
        }

        @Override
        public boolean run() {
            if (isSuccess()) {
                return true;
            }
            for (int i = 0; i <= retryCount; i++) {
                if (uploadListCover(session)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void stop() {
            super.stop();
            if (uploadId != 0) {
                UploadManager.getInstance().cancelUpload(uploadId);
            }
        }

        /**
         * When the list cover path equals the first cover path and the file exists, it reuses
         * getFirstCoverUrl, which UploadVideoCoverTask sets, instead of uploading. Otherwise it
         * uploads the list cover as a JPEG with auth type 2 and stores the link with
         * setVideoCoverUrl.
         */
        boolean uploadListCover(RecordSession session) {
            if (TextUtils.equals(session.getVideoCover(), session.getFirstCover()) && FileUtils2.fileExists(session.getVideoCover())) {
                session.setVideoCoverUrl(session.getFirstCoverUrl());
                return true;
            }
            String listCoverFilename = buildRemoteName(session.getVideoCover(), "jpg");
            if (listCoverFilename == null) {
                setErrorInfo(1000000, 0);
                return false;
            }
            TaskResult<String> authTaskResult = requestAuthWithRetry(listCoverFilename, 2);
            if (!authTaskResult.isSuccess()) {
                setErrorInfo(3000000, authTaskResult.getErrorCode());
                FanxingLogger.debug("UploadListCoverTask", "uploadVideoCover listcover auth failed");
                return false;
            }
            String auth = authTaskResult.getResult();
            uploadId = System.currentTimeMillis();
            BaseUpload baseUpload = uploadImageFile(auth, session.getVideoCover(), listCoverFilename, "jpg", uploadId, new UploadCallback() {
                @Override
                public void onSuccess(BaseUpload baseUpload) {
                    uploadView.onUploadResult(32775, 100, null);
                }

                @Override
                public void onError(BaseUpload baseUpload, boolean isNetworkError, String msg, int errorCode) {
                    setErrorInfo(TaskErrorCode.ERROR_NORMAL_UPLOAD_FAIL, errorCode);
                    reportUploadError("上传封面", errorCode, msg);
                }
            });

            if (baseUpload.link == null) {
                setErrorInfo(TaskErrorCode.ERROR_NORMAL_UPLOAD_FAIL, 0);
                return false;
            }
            session.setVideoCoverUrl(baseUpload.link);
            return true;
        }

        @Override
        public boolean isEnabled() {
            return !session.isMultiShowMode();
        }
    }


    /**
     * 上传信息
     */
    public class PublishTask extends Task {
        private PublishTask() {
            super("PublishTask");
        }

        /**
         * Calls publish up to retryCount + 1 times and stops at the first 0 result. After the last
         * failure it records ERROR_PROTOCOL with the server code, then posts 16392 and "8309"
         * followed by that code; for example, 42 gives "830942".
         */
        @Override
        public boolean run() {
            boolean success = false;
            int errorCode = 0;
            for (int i = 0; i <= retryCount; i++) {
                errorCode = publish(session);
                if (0 == errorCode) {
                    success = true;
                } else {
                    success = false;
                }
                if (success) {
                    break;
                }
            }
            if (!success) {
                Bundle bundle = newSessionBundle();
                setErrorInfo(TaskErrorCode.ERROR_PROTOCOL, errorCode);
                bundle.putInt("errorCode", errorCode);
                uploadView.onUploadResult(16392, 0, bundle);
                uploadView.onResult("8309" + errorCode, 2);
            }
            return success;
        }

        /**
         * Sends the session to VideoSaveProtocol.saveVideo and returns 0 on success or the
         * callback's error code. On success it logs a paid-music event when the audio was replaced
         * or partial, parses the response into SvSaveResultEntity, and posts 32776 with id, title,
         * status, the first cover URL and the video URL. A response that fails to parse still
         * posts, with empty id and title and no status.
         */
        private int publish(RecordSession session) {
            int resultCode = 0;
            FanxingLogger.debug("PublishTask", "publish");
            // Every attempt posts code 8 first, so each retry shows this step again.
            uploadView.onUploadResult(8, 0, null);
            CacheableProtocol.ResultCallback callback = new VideoSaveProtocol(AppFacade.getApplication()).saveVideo(session);
            if (callback.isSuccess()) {
                if (session.isReplaceAudio() || session.isPartAudio()) {
                    EventReporter.onEvent("dk_publish_success_paid_music");
                }
                SvSaveResultEntity entity = JsonUtils.fromJson(callback.getData(), SvSaveResultEntity.class);
                Bundle bundle = newSessionBundle();
                String title = "", id = "";
                if (entity != null) {
                    id = entity.id;
                    title = entity.title;
                    bundle.putInt("status", entity.status);
                }
                bundle.putString("id", id);
                bundle.putString("gif", session.getFirstCoverUrl());
                bundle.putString("link", session.getVideoFileUrl());
                bundle.putString("title", title);
                FanxingLogger.debug("PublishTask", "id = " + id + "GifCoverUrl = "
                        + session.getFirstCoverUrl() + " VideoFileUrl = " + session.getVideoFileUrl());
                uploadView.onUploadResult(32776, 100, bundle);

            } else {
                reportUploadError("调用发布接口", callback.errorCode, callback.getData());
                resultCode = callback.errorCode;
            }
            return resultCode;
        }
    }

    /**
     * Concatenates the canvas-merged clips of a beat or upload timeline into one MP4 with the song
     * underneath, and on success stores that file with setMergePath. Failures post onResult with
     * getErrorCode() + 8312 and then 16407, unless the task was interrupted; for
     * ERROR_CONVERT_FAIL that is 2000000 + 8312 = 2008312.
     */
    public class MergeBeatVideoTask extends Task {
        /**
         * Kept for stop(), which detaches its callback and cancels it, printing and swallowing any
         * exception thrown by cancel.
         */
        VideoImportToConcatApi concatApi;
        private boolean concatSuccess;

        public MergeBeatVideoTask() {
            super("MergeBeatVideoTask");
        }

        @Override
        public boolean run() {
            boolean success;
            if (isSuccess()) {
                uploadView.onUploadResult(32791, 100, null);
                success = true;
            } else {
                success = mergeBeatVideo(session);
                if (success) {
                    uploadView.onUploadResult(32791, 100, null);
                } else if (!getInterrupter().isInterrupted()) {
                    uploadView.onResult(getErrorCode() + 8312, 3);
                    uploadView.onUploadResult(16407, 0, null);
                }
            }
            return success;
        }

        @Override
        public void stop() {
            super.stop();
            try {
                if (concatApi != null) {
                    concatApi.setCallBack(null);
                    concatApi.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds one concat entry per timeline item from its canvasMergePath, each scaled to
         * 720x1280. It computes the audio window from the song's beat offset and
         * BeatUtils.fitPlayParamsToAudio, then runs VideoImportToConcatApi. A missing clip file
         * stops the loop with 1000000 before anything runs. The result is concatSuccess as the
         * callbacks left it.
         */
        public boolean mergeBeatVideo(RecordSession session) {
            List<VideoEditPlayParam> importMaterials = session.getBeatEntity().mEditPlayParamList;
            // The outer session is reached through SVUploadTaskCreator.this because the parameter
            // shadows the field; run() passes that same field. A null audio entity makes the next
            // line throw inside the try, which is reported as ERROR_EXCEPTION.
            AudioEntity audio = SVUploadTaskCreator.this.session.getAudioEntity();
            final RecordSession recordSession = SVUploadTaskCreator.this.session;
            try {
                recordSession.setAlbumAudioId(audio.albumAudioId);
                final String outputVideoPath = recordSession.generateTempMp4File();
                List<VideoImportToConcat.VideoConcatInfo> videoConcatInfos = new ArrayList<>();
                for (ImportMaterial importMaterial : importMaterials) {
                    VideoImportToConcat.VideoConcatInfo videoConcatInfo = new VideoImportToConcat.VideoConcatInfo();
                    // The loop variable is an ImportMaterial while the list holds
                    // VideoEditPlayParam, which compiles because VideoEditPlayParam is an
                    // ImportMaterial.
                    videoConcatInfo.mVideoPath = importMaterial.canvasMergePath;
                    if (DebugActivity.debugTask == getTaskId()) {
                        videoConcatInfo.mVideoPath = "111";
                    }
                    if (!FileUtils2.fileExists(videoConcatInfo.mVideoPath)) {
                        setErrorInfo(1000000, 0);
                        return false;
                    }
                    videoConcatInfo.mDurationMS = (int) importMaterial.duration;
                    videoConcatInfo.targetPicWidth = 720;
                    videoConcatInfo.targetPicHeight = 1280;
                    videoConcatInfos.add(videoConcatInfo);
                }
                // The offset is converted to whole milliseconds, so 1.25 becomes 1250. The end
                // comes from fitPlayParamsToAudio, which receives the song duration (or -1) and
                // whether the session is not in upload mode.
                int audioStartMs = (int) (audio.getBeatStartOffset() * 1000);
                int audioEndMs = (int) BeatUtils.fitPlayParamsToAudio(importMaterials,
                        getAudioDuration(audio), !SVUploadTaskCreator.this.session.isUploadMode());
                concatApi = new VideoImportToConcatApi(videoConcatInfos, audio.path, audioStartMs, audioEndMs, outputVideoPath);
                concatApi.setCallBack(new IProcessCallback() {
                    @Override
                    public void onProgress(int progress) {
                        FanxingLogger.debug("MergeBeatVideoTask", "progress -- " + progress);
                        uploadView.onUploadResult(23, progress, null);
                    }

                    @Override
                    public void onSuccess() {
                        // Success also requires a file that ffprobe can read; only then is the
                        // session's merge path switched to the concatenated output.
                        if (FileUtils2.fileExists(outputVideoPath)
                                && FfprobeApi.getMediaInfo(outputVideoPath) != null) {
                            recordSession.setMergePath(outputVideoPath);
                            concatSuccess = true;
                        } else {
                            setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                            concatSuccess = false;
                        }
                    }

                    @Override
                    public void onFail() {
                        concatSuccess = false;
                        setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // concatSuccess is read right after execute returns, with no latch, so only
                // callbacks delivered before execute returns count toward the result.
                concatApi.execute();
            } catch (Exception ex) {
                setErrorInfo(TaskErrorCode.ERROR_EXCEPTION, 0);
                ex.printStackTrace();
                return false;
            }
            return concatSuccess;
        }

        @Override
        public boolean isEnabled() {
            return session.isBeatMode() || session.isUploadMode();
        }

        private float getAudioDuration(AudioEntity audioEntity) {
            MediaInfo info = FfprobeApi.getMediaInfo(audioEntity.path);
            float duration;
            if (info != null) {
                if (LogUtils.enableLog) {
                    LogUtils.debug("MergeBeatVideoTask", "audio_duration = " + info.audio_duration);
                }
                duration = (float) info.audio_duration;
            } else {
                // When ffprobe returns nothing, -1 is passed on to BeatUtils.fitPlayParamsToAudio.
                duration = -1.0F;
            }
            return duration;
        }
    }

    /**
     * Enabled for beat and upload sessions. It posts 32790 on success, or getErrorCode() + 8311
     * and then 16406 on failure when not interrupted. Its merge step resets state, sizes the
     * progress total and reports success.
     */
    public class MergeCanvasVideoTask extends Task {
        private boolean mergeSuccess;
        private MediaProcessApi mediaProcess = null;
        private int totalProgress = 100;
        /**
         * Progress entries keyed by string; the map is cleared at the start of each merge.
         */
        final HashMap<String, Integer> progressMap = new HashMap<>();

        public MergeCanvasVideoTask() {
            super("MergeCanvasVideoTask");
        }

        @Override
        public boolean run() {
            boolean success;
            if (isSuccess()) {
                uploadView.onUploadResult(32790, 100, null);
                success = true;
            } else {
                success = mergeCanvasVideo(session);
                if (success) {
                    uploadView.onUploadResult(32790, 100, null);
                } else if (!getInterrupter().isInterrupted()) {
                    uploadView.onResult(getErrorCode() + 8311, 3);
                    uploadView.onUploadResult(16406, 0, null);
                }
            }
            return success;
        }

        @Override
        public void stop() {
            super.stop();
            if (mediaProcess != null) {
                mediaProcess.setCallback(null);
                mediaProcess.cancel();
            }
        }

        public boolean mergeCanvasVideo(RecordSession session) {
            List<VideoEditPlayParam> importMaterials = session.getBeatEntity().mEditPlayParamList;
            mergeSuccess = false;
            progressMap.clear();
            // The progress total is 100 per timeline item: three items give 300, and an empty list
            // gives 0.
            totalProgress = importMaterials.size() * 100;
            return true;
        }

        @Override
        public boolean isEnabled() {
            return session.isBeatMode() || session.isUploadMode();
        }
    }

    /**
     * Re-encodes timeline videos that loop or exceed 1080x1920 into separate files through
     * VideoImportHelper, and marks them isClipping so buildSourceInfoList reads their merge path.
     * Progress is posted as 21. Failure posts getErrorCode() + 8310 and 16405 unless interrupted;
     * for example, 8000000 + 8310 = 8008310.
     */
    public class ClippingBeatVideoTask extends Task {
        /**
         * The subscription for the running import. stop() unsubscribes it and also cancels
         * VideoImportHelper's import, but only when a subscription exists.
         */
        Subscription clipSubscription;
        boolean clipSuccess = false;

        public ClippingBeatVideoTask() {
            super("ClippingBeatVideoTask");
        }

        @Override
        public boolean run() {
            boolean success;
            if (isSuccess()) {
                uploadView.onUploadResult(32789, 100, null);
                success = true;
            } else {
                success = clipVideos(session);
                if (success) {
                    uploadView.onUploadResult(32789, 100, null);
                } else if (!getInterrupter().isInterrupted()) {
                    uploadView.onResult(getErrorCode() + 8310, 3);
                    uploadView.onUploadResult(16405, 0, null);
                }
            }
            return success;
        }

        @Override
        public void stop() {
            super.stop();
            if (clipSubscription != null) {
                clipSubscription.unsubscribe();
                VideoImportHelper.cancelImport();
            }
        }

        private boolean clipVideos(RecordSession session) {
            boolean result = false;
            List<VideoEditPlayParam> data = session.getBeatEntity().mEditPlayParamList;
            clipSuccess = false;
            // When DebugActivity.debugTask matches this task, nothing is clipped and result stays
            // false, so the task fails.
            if (DebugActivity.debugTask != getTaskId()) {
                final List<VideoEditPlayParam> importMaterials = new ArrayList<>();
                for (VideoEditPlayParam playParam : data) {
                    if (!playParam.isImageType) {
                        // Worked cases: a 1920x1080 clip with loopCount 1 has width 1920 > 1080,
                        // so it is clipped; a 1080x1920 clip with loopCount 1 is skipped; a clip
                        // ffprobe cannot read is skipped unless its loopCount is above 1.
                        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(playParam.originalPath);
                        // 仅循环播放或分辨率超过 1080x1920 的素材需要裁剪
                        if (!(playParam.loopCount > 1.0F)
                                && (mediaInfo == null || mediaInfo.width <= 1080 && mediaInfo.height <= 1920)) {
                            continue;
                        }
                        // The flag is set on the shared timeline entry as soon as the entry is
                        // selected, before the import runs.
                        playParam.isClipping = true;
                        importMaterials.add(playParam);
                    }
                }
                // With nothing to clip, the step succeeds without starting an import.
                if (ListUtils.isEmpty(importMaterials)) {
                    result = true;
                } else {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    try {
                        // The import runs on Schedulers.io() while the task thread waits on the
                        // latch for onCompleted or onError.
                        clipSubscription = VideoImportHelper.importMaterialsWithProgress(session.getRootFolder(), importMaterials, 2, false)
                                .subscribeOn(Schedulers.io()).subscribe(new rx.Observer<Object>() {
                                    @Override
                                    public void onNext(Object value) {
                                        updateProgress((Integer) value);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        // Success requires every clipped video's merge path to
                                        // exist. The flag becomes true for each passing entry and
                                        // false, with a break, at the first missing one, so
                                        // entries A, B, C with B missing give false.
                                        for (VideoEditPlayParam importMaterial : importMaterials) {
                                            if (!importMaterial.isImageType
                                                    && !FileUtils2.fileExists(importMaterial.mergePath)) {
                                                ClippingBeatVideoTask.this.clipSuccess = false;
                                                ClippingBeatVideoTask.this.setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                                                break;
                                            }
                                            ClippingBeatVideoTask.this.clipSuccess = true;
                                        }
                                        countDownLatch.countDown();
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        ClippingBeatVideoTask.this.clipSuccess = false;
                                        ClippingBeatVideoTask.this.setErrorInfo(TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                                        countDownLatch.countDown();
                                    }

                                    public void updateProgress(Integer progress) {
                                        FanxingLogger.debug("ClippingBeatVideoTask", "progress -- " + progress);
                                        uploadView.onUploadResult(21, progress.intValue(), null);
                                    }
                                });
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                        clipSuccess = false;
                        setErrorInfo(TaskErrorCode.ERROR_EXCEPTION, 0);
                        countDownLatch.countDown();
                    }
                    result = clipSuccess;
                }
            }
            return result;
        }

        @Override
        public boolean isEnabled() {
            return session.isBeatMode() || session.isUploadMode();
        }
    }


    /**
     * Deletes the file when present and swallows any exception, so a leftover temp file that
     * cannot be removed does not stop the watermark copy.
     */
    private void deleteFile(String waterTmp) {
        if (FileUtils2.fileExists(waterTmp)) {
            try {
                FileUtils2.deleteFile(new File(waterTmp));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Picks the gallery folder: DCIM/Camera when it exists, DCIM itself when only DCIM exists, and
     * otherwise a shortvideo/Camera folder under the external storage root, creating it if needed.
     */
    private File getCameraDir() {
        File picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (picturePath.exists()) {
            File cameraDir = new File(picturePath, "Camera");
            if (!cameraDir.exists()) {
                return picturePath;
            }
            else {
                return cameraDir;
            }
        }
        else {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shortvideo/" + "Camera";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
    }

    /**
     * Returns the MD5 of the file's content, so identical files get identical remote names. If
     * hashing throws or yields an empty value, it falls back to an MD5 of the session id plus the
     * current time, which differs per call and no longer depends on the content.
     */
    private String getFileMd5(String path) {
        String md5 = null;
        try {
            md5 = Md5Util.md5File(new File(path));
            if (TextUtils.isEmpty(md5)) {
                md5 = Md5Util.md5(session.getSessionId() + System.currentTimeMillis());
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(md5)) {
                md5 = Md5Util.md5(session.getSessionId() + System.currentTimeMillis());
            }
        }
        return md5;
    }

    /**
     * Describes a sequential chunked upload using the init response's upload id and host,
     * registers a listener under that id, and queues the upload with UploadManager. Start and
     * progress post step | 0x8000; for example, step 6 gives 32774, and progress 57.8 is truncated
     * to 57. Success and failure go to the caller's callback, and events for a cancelled upload
     * are dropped. Callers read link and flags from the returned object after the call.
     */
    @NonNull
    private BaseUpload uploadChunkFile(String path, String fileName, String auth, int step,
                                       InitUploadResponse response, final UploadCallback uploadCallback) {
        BaseUpload baseUpload = new BaseUpload();
        // Long.valueOf throws NumberFormatException for a non-numeric upload id, before any
        // listener is registered.
        baseUpload.uploadId = Long.valueOf(response.getData().getUpload_id());
        baseUpload.host = response.getData().getExternal_host();
        baseUpload.fileName = fileName;
        baseUpload.path = path;
        baseUpload.size = FileUtils2.getFileLength(path);
        baseUpload.auth = auth;
        baseUpload.step = step;
        baseUpload.isChunkUpload = true;
        baseUpload.isConcurrent = false;
        final int successCode = (baseUpload.step | 0x8000);
        final int failResult = (baseUpload.step | 0x4000);

        UploadManager.getInstance().addListener(baseUpload.uploadId, new NoOpUploadListener() {
            @Override
            public void onUploadStarted(BaseUpload baseUpload) {
                super.onUploadStarted(baseUpload);
                if (!baseUpload.isCancelUpload) {
                    uploadView.onUploadResult(successCode, 0, null);
                }
            }

            @Override
            public void onUploadProgress(BaseUpload baseUpload, float per, float speed) {
                super.onUploadProgress(baseUpload, per, speed);
                if (!baseUpload.isCancelUpload) {
                    uploadView.onUploadResult(successCode, (int) per, null);
                }
            }

            @Override
            public void onUploadFailed(BaseUpload baseUpload, boolean isNetworkError, String err, int code) {
                super.onUploadFailed(baseUpload, isNetworkError, err, code);
                if (!baseUpload.isCancelUpload && uploadCallback != null) {
                    uploadCallback.onError(baseUpload, isNetworkError, err, code);
                }
            }

            @Override
            public void onUploadSuccess(BaseUpload baseUpload) {
                super.onUploadSuccess(baseUpload);
                if (!baseUpload.isCancelUpload && uploadCallback != null) {
                    uploadCallback.onSuccess(baseUpload);
                }
            }

            @Override
            public void onUploadFinished(BaseUpload baseUpload) {
                super.onUploadFinished(baseUpload);
                // The listener removes itself once the upload finishes, so the id can be
                // registered again by a later attempt.
                UploadManager.getInstance().removeListener(baseUpload.uploadId);

            }
        });
        UploadManager.getInstance().addUploadWithNetworkCheck(baseUpload, false, false);
        return baseUpload;
    }

    /**
     * Returns the MD5 plus '.' plus the extension for an existing file; a hash h with "mp4" gives
     * h + ".mp4". It returns null when the file is missing or hashing throws, and every caller
     * here treats null as error 1000000.
     */
    private String buildRemoteName(String originalFileName, String extension) {
        String remoteName = null;
        try {
            if (FileUtils2.fileExists(originalFileName)) {
                String fileMd5 = getFileMd5(originalFileName);
                remoteName = fileMd5 + '.' + extension;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteName;
    }

    /**
     * Queues a single non-chunked image upload with step 7 under the caller's uploadId, which
     * stop() later uses to cancel. Unlike uploadChunkFile, it posts no start or progress codes and
     * does not filter cancelled uploads before calling the callback. The listener removes itself
     * when the upload finishes.
     */
    private BaseUpload uploadImageFile(String auth, String imgFilePath, String imgFileName, String extendName, final long uploadId, final UploadCallback callback) {
        FanxingLogger.debug(TAG, "uploadImgFile ");
        BaseUpload baseUpload = new BaseUpload();
        baseUpload.auth = auth;
        baseUpload.path = imgFilePath;
        baseUpload.fileName = imgFileName;
        baseUpload.extendName = extendName;
        baseUpload.step = 7;
        baseUpload.uploadId = uploadId;
        baseUpload.isConcurrent = false;
        UploadManager.getInstance().addListener(baseUpload.uploadId, new NoOpUploadListener() {
            @Override
            public void onUploadSuccess(BaseUpload baseUpload) {
                super.onUploadSuccess(baseUpload);
                if (callback != null) {
                    callback.onSuccess(baseUpload);
                }
            }

            @Override
            public void onUploadFailed(BaseUpload baseUpload, boolean isNetworkError, String err, int code) {
                super.onUploadFailed(baseUpload, isNetworkError, err, code);
                if (callback != null) {
                    callback.onError(baseUpload, isNetworkError, err, code);
                }
            }

            @Override
            public void onUploadFinished(BaseUpload baseUpload) {
                super.onUploadFinished(baseUpload);
                UploadManager.getInstance().removeListener(baseUpload.uploadId);

            }
        });
        UploadManager.getInstance().addUploadWithNetworkCheck(baseUpload, false, false);
        return baseUpload;
    }

    /**
     * Bridges UploadManager listener events to each task. Implementations record error info and
     * post result codes on whichever thread delivers the manager's event.
     */
    interface UploadCallback {
        void onSuccess(BaseUpload baseUpload);

        void onError(BaseUpload baseUpload, boolean isNetworkError, String err, int code);
    }

    /**
     * Writes the first frame of videoPath to imgPath as a JPEG. It snapshots at time 0 through
     * VideoSnapshot, falls back to ImageUtils.getThumbnail, and compresses with 150 * 1024 =
     * 153600 and 90 as arguments. It returns true only when a bitmap was obtained and imgPath
     * exists afterwards; exceptions are printed and give false, and both streams are closed in
     * finally.
     */
    private boolean makeCover(String videoPath, String imgPath) {
        FanxingLogger.debug(TAG, "makeCover...");
        File file = new File(AppPaths.rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A timestamped scratch path under AppPaths.rootDir for the snapshot tool; the cover
        // itself goes to imgPath.
        String outputFile = AppPaths.rootDir + System.currentTimeMillis() + ".jpeg";
        VideoSnapshot videoFrame = new VideoSnapshot(videoPath, outputFile);

        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        try {
            Bitmap bitmap = videoFrame.setMediaTime(0);
            if (bitmap == null) {
                bitmap = ImageUtils.getThumbnail(videoPath, 0, 0);
            }
            if (bitmap != null) {
                fos = new FileOutputStream(imgPath);
                bos = ImageUtils.compressBitmap(bitmap, 150 * 1024, 90);
                bos.writeTo(fos);
                bos.flush();
            }
            FanxingLogger.error("SVUploadTaskCreator", "makeCover complete bitmap = " + bitmap);
            return bitmap != null && FileUtils2.fileExists(imgPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Deletes the possibly partial image so later checks that test the file do not accept it, then
     * posts 16387 with 880001. It logs the stack trace only when an exception is given.
     */
    private void onCoverError(Exception ex, String imgPath) {
        FanxingLogger.error("SVUploadTaskCreator", "makeCover exception");
        FileUtils2.deleteFile(new File(imgPath));
        Bundle bundle = newSessionBundle();
        bundle.putInt("errorCode", 880001);
        uploadView.onUploadResult(16387, 0, bundle);
        if (ex != null) {
            reportUploadError("生成封面", 880001, Arrays.toString(ex.getStackTrace()));
        }
    }

    /**
     * Every result bundle starts with the session under the key "session"; RecordSession is
     * Parcelable, which putParcelable requires. Callers then add their own keys, such as errorCode
     * or a local path.
     */
    public Bundle newSessionBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("session", session);
        return bundle;
    }

    /**
     * The check short-circuits. When the listener is not uploading, checkLogin is not called and
     * no login error is posted; otherwise a logged-out user both fails this check and triggers
     * checkLogin's code 9 post.
     */
    private boolean isUploadUnavailable() {
        return !uploadView.isUploading() || !checkLogin();
    }

    /**
     * This has a side effect: a logged-out session posts code 9 with errorCode 1100001 on every
     * call, so repeated checks post repeatedly.
     */
    private boolean checkLogin() {
        FanxingLogger.debug(TAG, "checkLogin");
        if (!UserSession.isAvailable()) {
            Bundle bundle = newSessionBundle();
            bundle.putInt("errorCode", 1100001);
            uploadView.onUploadResult(9, 0, bundle);
            return false;
        }
        return true;
    }

    /**
     * Runs initUpload up to retryCount + 1 times and returns the last result, successful or not. A
     * negative retryCount would skip the loop and return null.
     */
    private TaskResult<InitUploadResponse> initUploadWithRetry(String auth, String fileName) {
        TaskResult<InitUploadResponse> taskResult = null;
        for (int i = 0; i <= retryCount; i++) {
            taskResult = initUpload(auth, fileName);
            if (taskResult.isSuccess()) {
                break;
            }
        }
        return taskResult;
    }

    /**
     * Posts code 5, sends the multipart initiate request and parses the body. The result succeeds
     * only for a parsed response whose error_code is 0, which also posts 32773. Otherwise the
     * error code is 0 when there is no response handler, the HTTP status for a non-200 reply, or
     * the body's error_code for a 200 reply. For example, a 404 gives 404, while a 200 body with
     * error_code 30 gives 30.
     */
    private TaskResult<InitUploadResponse> initUpload(String auth, String fileName) {
        TaskResult<InitUploadResponse> taskResult = new TaskResult<>();
        FanxingLogger.debug(TAG, "initing ....");
        uploadView.onUploadResult(5, 0, null);
        TextResponseHandler responseHandler = null;
        InitUploadResponse response = null;
        try {
            MultipartInitiator initiator = new MultipartInitiator(auth, fileName);
            responseHandler = initiator.sendInitiate();
        } catch (Exception e) {
            taskResult.setErrorCode(100001);
            e.printStackTrace();
        }
        if (responseHandler != null && responseHandler.success) {
            response = JsonUtils.fromJson(responseHandler.body, InitUploadResponse.class);
        }
        if (response == null || response.getError_code() != 0) {
            Bundle bundle = newSessionBundle();
            int errorCode = responseHandler == null ? 0 : responseHandler.statusCode;
            if (errorCode == 200) {
                errorCode = parseErrorCode(responseHandler.body);
            }
            taskResult.setErrorCode(errorCode);
            reportUploadError("初始化上传", errorCode, responseHandler == null ? "" : responseHandler.body);
        } else {
            taskResult.setResult(response);
            taskResult.setErrorCode(response.getError_code());
            uploadView.onUploadResult(32773, 100, null);
        }
        return taskResult;
    }

    /**
     * Reads the integer error_code field. Malformed JSON, or a missing or non-integer field,
     * throws JSONException, and the method returns 0.
     */
    private int parseErrorCode(String jsonString) {
        int errorCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            errorCode = jsonObject.getInt("error_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Same retry pattern as initUploadWithRetry. At the call sites here, fileType is 1 for the
     * video, co-star file and user audio, and 2 for the image covers.
     */
    private TaskResult<String> requestAuthWithRetry(String filename, int fileType) {
        TaskResult<String> auth = null;
        for (int i = 0; i <= retryCount; i++) {
            auth = requestAuth(filename, fileType);
            if (auth.isSuccess()) {
                break;
            }
        }
        return auth;
    }

    /**
     * Requests a digest for the file name and type through DigestProtocol. The callback is read
     * after requestDigest returns, so its success flag and data must be filled by then. On success
     * it returns the auth string from getData2 with code 0 and posts 32772; otherwise it returns
     * the callback's error code.
     */
    private TaskResult<String> requestAuth(String filename, int fileType) {
        FanxingLogger.debug(TAG, "auth ....");
        TaskResult<String> taskResult = new TaskResult<>();
        DigestProtocol.AuthCallback callback = new DigestProtocol.AuthCallback();
        try {
            DigestProtocol digestProtocol = new DigestProtocol(AppFacade.getApplication());
            digestProtocol.requestDigest(filename, fileType, callback);
        } catch (Exception e) {
            taskResult.setErrorCode(100001);
            e.printStackTrace();
        }

        if (callback.getSuccess()) {
            String result = callback.getData2();
            taskResult.setResult(result);
            taskResult.setErrorCode(0);
            uploadView.onUploadResult(32772, 100, null);
        } else {
            taskResult.setErrorCode(callback.errorCode);
        }
        return taskResult;
    }

    /**
     * Writes one error line to LogManager with the user id, the step label, the code and the
     * message.
     */
    private void reportUploadError(String step, int code, String msg) {
        try {
            LogManager.logError(TAG, "作品上传失败，kugouid:" + UserSession.getKugouId()
                    + ",step：" + step + ",code:" + code + ",reason:" + msg);
        } catch (Throwable e) {
            // 上报失败不影响上传流程
        }
    }


    /**
     * Numeric task ids that createTask sets and that tasks compare against
     * DebugActivity.debugTask. The type is declared as an annotation, so its members are
     * implicitly public static final int constants, used here only as values.
     */
    public @interface UploadTaskId {
        int MakeVideoCoverTask = 1;
        int MergeEffectTask = 2;
        int MergeWaterMarkTask = 3;
        int MakeCoverTask = 4;
        int MakeWebpImgTask = 5;
        int MergeCostarVideo = 6;
        int UploadCostarFileTask = 7;
        int MakeCostarVideoCoverTask = 8;
        int UploadCostarVideoCoverTask = 9;
        int MakeCostarListCoverTask = 10;
        int UploadCostarListCoverTask = 11;
        int UploadUserAudioTask = 12;
        int UploadVideoTask = 13;
        int UploadVideoCoverTask = 14;
        int UploadGifWebpCoverTask = 15;
        int UploadWebpTask = 16;
        int PublishTask = 17;
        int NetworkDetectionTask = 18;
        int ClippingBeatVideoTask = 19;
        int MergeCanvasVideoTask = 20;
        int MergeBeatVideoTask = 21;
    }


    /**
     * Error groups in steps of one million, passed as the first argument of setErrorInfo; ERROR
     * and ERROR_FILE_NO_EXIST share 1000000. Several call sites pass the literals 1000000,
     * 2000000, 3000000, 4000000 and 8000000, which equal these constants. The beat tasks add 8310,
     * 8311 or 8312 to getErrorCode() when reporting to onResult.
     */
    public @interface TaskErrorCode {
        int ERROR = 1000000;
        int ERROR_FILE_NO_EXIST = 1000000;
        int ERROR_CONVERT_FAIL = 2000000;
        int ERROR_AUTH_UPLOAD_FAIL = 3000000;
        int ERROR_INIT_UPLOAD_FAIL = 4000000;
        int ERROR_CHUNK_UPLOAD_FAIL = 5000000;
        int ERROR_CHUNK_UPLOAD_COMPLETE_FAIL = 7000000;
        int ERROR_NORMAL_UPLOAD_FAIL = 6000000;
        int ERROR_EXCEPTION = 8000000;
        int ERROR_PROTOCOL = 9000000;
    }

}
