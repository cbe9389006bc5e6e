/*
 * Renders the recorded session's effects into one output video as a step of a session task
 * pipeline. The constructor reads the shared RecordSession once to prepare the video, audio and
 * process builders. run() reports 100 at once when the task already reports success; otherwise it
 * calls mergeEffect(), which blocks on a latch until the media process reports success, failure or
 * cancel. Beat and upload sessions use a multi-source process that may first extract a PCM
 * accompaniment clip, while other sessions transcode the single merged file. stop() detaches the
 * callback and cancels the running process, and the isSuccess field, written by the callbacks,
 * carries the result back to run().
 */
package com.zaltatro.svpub.svImpl;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.common.cache.ColorUtils2;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.base.api.AudioExtractPcmApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideoapp.module.digest.build.AudioProcessParamBuilder;
import com.zaltatro.shortvideoapp.module.digest.build.MediaProcessBuilder;
import com.zaltatro.shortvideoapp.module.digest.build.TranscodingParamBuilder;
import com.zaltatro.shortvideoapp.module.dynamicres.DyResPathProvider;
import com.zaltatro.shortvideoapp.module.effect.sound.helper.SvSoundEffectHelper;
import com.zaltatro.shortvideoapp.module.videoedit.entity.SvTranslateParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditSourceInfo;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SvMergeEffectTask extends SvSessionTask {

    public static final String NAME = SvMergeEffectTask.class.getName();

    /**
     * Kept as a field because canvasParam() later reads its translate and dynamic-picture node
     * lists back.
     */
    private TranscodingParamBuilder mVeBuilder;
    private AudioProcessParamBuilder mAeBuilder;
    private MediaProcessBuilder mProcessBuilder;
    /**
     * Set by mergeEffect() and read by stop(), so a stop can reach the running process; it stays
     * null until the first merge builds one.
     */
    MediaProcessApi mProcessApi = null;
    /**
     * Written by the process callbacks and returned by mergeEffect() once the latch opens;
     * mergeEffect() resets it to false at the start of each merge.
     */
    boolean isSuccess = false;
    /**
     * Set by the PCM extraction callback and checked together with the temp file's existence
     * before the extracted clip is used as accompaniment.
     */
    boolean isPcmSuccess = false;

    public SvMergeEffectTask(TaskStateCallback<RecordSession> mCallback) {
        super(NAME, mCallback);
        // All builders are prepared from mSession here; mergeEffect() later adds only paths, start
        // time, callback and video info.
        buildProcess();
    }

    @Override
    public int getTaskId() {
        // Fixed identifier of this task, 2.
        return 2;
    }

    @Override
    public boolean run() {
        boolean ok;
        if (isSuccess()) {
            //已成功，则直接短路到下一个任务
            Bundle bundle = new Bundle();
            // Progress 100 is still reported, with an empty bundle, so listeners see completion
            // without the merge being redone.
            updateStatus(100, bundle);
            ok = true;
        } else {
            ok = mergeEffect();
        }
        return ok;
    }

    @Override
    public void stop() {
        super.stop();
        if (LogUtils.enableLog) {
            LogUtils.debugFormat("==TaskLog==", "MergeEffectTask  release");
        }
        // The callback is cleared before cancel() so a callback triggered by the cancel cannot
        // report status for a stopped task.
        if (mProcessApi != null) {
            mProcessApi.setCallback(null);
            mProcessApi.cancel();
        }
    }

    private void buildProcess() {
        String lryicPath = mSession.getLyricPath();
        // Lyrics are enabled only when a lyric path exists, isShowLyric() is true and
        // isUgcFromTing() is false; the builder takes this as 1 or 0.
        int haslyric = !TextUtils.isEmpty(lryicPath) && (mSession.isShowLyric()) && !mSession.isUgcFromTing() ? 1 : 0;//音乐片段有文字
        // The watermark flag is the inverse of isRemoveCache(): 0 when the session removes cache,
        // otherwise 1.
        int haslogomark = mSession.isRemoveCache() ? 0 : 1;

        // The watermark id is the current user id from UserSession as a string, and the start
        // offset is getStartMls() cast to int.
        mVeBuilder = new TranscodingParamBuilder().setEffectList(mSession.getConvertEffectList()).setWaterId(
                String.valueOf(UserSession.getKugouId())).setWaterPath(DyResPathProvider.getInstance().getLogoMarkDir())
                .setLyricPath(lryicPath).setHasWaterMark(haslogomark).setHasLyric(haslyric).setOffset((int) mSession.getStartMls());

        SVFilterDataEntity filter = mSession.getFilterData();
        // Filter strength and model are applied only when filter data exists and the origin is not
        // 10.
        if (filter != null && mSession.getOrigin() != 10) {
            float value = filter.getAndroid_strength();
            String path = filter.getModel();
            mVeBuilder.setFilterStrength(value).setFilterStyle(path);
        }
        List<SvTranslateParam> svTranslateParams = mSession.getTranslateData();
        if(svTranslateParams != null) {
            List<TranslateParamNode> translateParamNodes = new ArrayList<>();
            // addAll compiles because SvTranslateParam is a TranslateParamNode; the copy gives the
            // builder a list of the node type.
            translateParamNodes.addAll(svTranslateParams);
            mVeBuilder.setTranslateParamNodes(translateParamNodes);
        }

        List<PictureDynamicParamNode> pictureDynamicParamNodes = (List<PictureDynamicParamNode>) mSession.getPictureDynamicParamNodeList();
        if (pictureDynamicParamNodes != null) {
            mVeBuilder.setPictureDynamicParamNodes(pictureDynamicParamNodes);
        }

        // DJ effect mirrors isAddDJAudio(); accompaniment path, AE effects and both track volumes,
        // each passed through transformVolume(), are set only in accompany mode.
        mAeBuilder = new AudioProcessParamBuilder().setEnableDjEffect(mSession.isAddDJAudio());
        if (mSession.isAccompanyMode()) {
            mAeBuilder.setAccompanyPcmPath(mSession.getAudioPath())
                    .setAccVolume(SvSoundEffectHelper.getInstance().transformVolume(mSession.getAccompanyTrackVolume()))
                    .setRecordVolume(SvSoundEffectHelper.getInstance().transformVolume(mSession.getVoiceTrackVolume()))
                    .setEffectList(mSession.getConvertAEList());
        }

        if (mSession.isAddDJAudio()) {
            AudioDJEntity mDJEntity = mSession.getDJEntity();
            // When the session has no DJ entity yet, one is built from the audio path, beats,
            // chords and tonality and stored back on the session, so later reads reuse it.
            if (mDJEntity == null) {
                mDJEntity = new AudioDJEntity();
                mDJEntity.createMusicInfo(mSession.getAudioPath(), mSession.getAudioDbeats(),
                        mSession.getAudioChords(), mSession.getAudioTonality());
                mSession.setDJEntity(mDJEntity);
            }
            // Read again from the session so the same object is used whether it existed before or
            // was just stored.
            mDJEntity = mSession.getDJEntity();
            // DJ material messages, music info and the DJ start offset are passed only when the
            // entity has a DJ source.
            if (mDJEntity != null && mDJEntity.hasDJSource()) {
                mAeBuilder.setDjMaterialMessage(mDJEntity.getMaterailMessage1()).setSecondDjMaterialMessage(mDJEntity.getMaterailMessage2()).setDjMusicInfo(mDJEntity.getMusicMsg()).setStartTime(mSession.getDJOffset());
            }
        }

        // Hardware decoding is chosen when the device helper reports support; the merge path set
        // here is set again in mergeEffect()'s normal branch.
        mProcessBuilder = new MediaProcessBuilder().setProcessParam(mVeBuilder.build()).setUseHardware(ModuleRouter.getInstance().hardwareDecodeHelper.isSupported()).setSourcePath(mSession.getMergePath());

        // Beat and upload sessions render at 720x1280, all others at 540x960; mergeEffect() uses
        // the same test to pick its path.
        if (mSession.isBeatMode() || mSession.isUploadMode()) {
            mProcessBuilder.setWidth(720);
            mProcessBuilder.setHeight(1280);
        } else {
            mProcessBuilder.setWidth(540);
            mProcessBuilder.setHeight(960);
        }

        if (mAeBuilder != null) {
            mProcessBuilder.setAudioParam(mAeBuilder.build());
        }
        //卡点模式
        String beatPath = mSession.getBeatTemplatePath();
        // A non-empty beat template path also sets the beat duration to the session's video
        // duration.
        if (!StringUtils2.isEmpty(beatPath)) {
            mProcessBuilder.setBeatTemplatePath(beatPath);
            mProcessBuilder.setBeatDuration(mSession.getVideoDuration());
        }
    }

    /**
     * Runs the merge on the calling thread: it starts a process, then waits on a latch that the
     * first terminal callback counts down, and returns isSuccess, which stays false on cancel.
     * Failures put errorCode 881000 in the bundle and report progress 0.
     */
    private boolean mergeEffect() {
        if (LogUtils.enableLog) {
            LogUtils.debugFormat("mergeRecordVideo...");
        }
        // Cleared so the value from an earlier run cannot carry over into this one.
        isSuccess = false;
        String input = mSession.getMergePath();
        // Multi-show sessions write to the co-star path, all others to the convert path.
        String output = mSession.isMultiShowMode() ? mSession.getVideoCostarPath() : mSession.getConvertPath();
        // A count of one: the first success, fail or cancel callback releases await().
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        if (mSession.isBeatMode() || mSession.isUploadMode()) {
            //卡点 包mv
            try {
                AudioProcessParam audioProcessParam = null;
                // Audio params are built only when the beat entity carries audio; otherwise
                // audioProcessParam stays null when passed to init().
                if (mSession.getBeatEntity().audio != null) {
                    com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity audioEntity = mSession.getBeatEntity().audio;
                    AudioProcessParamBuilder aeBuilder = new AudioProcessParamBuilder().setEnableDjEffect(mSession.isAddDJAudio());
                    String tmpPcm = mSession.generateTempAccompanyPcmPath();
                    int startTime;
                    // Upload mode takes audioEntity.start as is; beat mode multiplies the beat
                    // start offset by 1000 and truncates, e.g. 2.5 gives 2500.
                    if (mSession.isUploadMode()) {
                        startTime = audioEntity.start;
                    } else {
                        startTime = (int) (audioEntity.getBeatStartOffset() * 1000.0F);
                    }
                    // Clip length is the video duration divided by 1000, e.g. 15000 gives 15.0;
                    // the PCM goes to a temp path generated by the session.
                    AudioExtractPcmApi sourceApi = new AudioExtractPcmApi(audioEntity.path, startTime, mSession.getVideoDuration() / 1000.0F, tmpPcm);
                    sourceApi.setCallback(new IProcessCallback() {
                        @Override
                        public void onProgress(int i) {
                        }

                        @Override
                        public void onSuccess() {
                            isPcmSuccess = true;
                        }

                        @Override
                        public void onFail() {
                            isPcmSuccess = false;
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    sourceApi.execute(false);
                    // Both the file check and the callback flag must pass; otherwise the task
                    // reports error 881000 with progress 0 and returns false without starting the
                    // merge.
                    if (FileUtils2.fileExists(tmpPcm) && isPcmSuccess) {
                        audioProcessParam = aeBuilder.setAccompanyPcmPath(tmpPcm).setAccVolume(SvSoundEffectHelper.getInstance().transformVolume(mSession.getAccompanyTrackVolume()))
                                .setRecordVolume(SvSoundEffectHelper.getInstance().transformVolume(mSession.getVoiceTrackVolume())).setEffectList(mSession.getConvertAEList()).build();
                    } else {
                        isSuccess = false;
                        if (LogUtils.enableLog) {
                            LogUtils.debugFormat("mergeEffectWithNormal: onFail");
                        }
                        logWhenError("mergeEffectWithNormal error", 881000, "合成特效失败");
                        Bundle bundle = getBundle();
                        bundle.putInt("errorCode", 881000);
                        updateStatus(0, bundle);
                        return isSuccess;
                    }

                }

                // Each edit-play entry of the beat entity becomes one source; see
                // getSourceInfoList().
                List<SourceInfo> sourceInfoList = getSourceInfoList(mSession);
                // The process is built here from the source list, not by mProcessBuilder, which on
                // this path only supplies the video param.
                mProcessApi = new MediaProcessApi(ModuleRouter.getInstance().hardwareDecodeHelper.isSupported(), sourceInfoList, output);
                mProcessApi.setCallback(new IProcessCallback() {
                    @Override
                    public void onProgress(int progress) {
                        LogUtils.debugFormat("progress -- " + progress);
                        updateStatus(progress, null);
                    }

                    @Override
                    public void onSuccess() {
                        // A success callback with no output file on disk is handled as a failure
                        // with error info 2000000.
                        if (FileUtils2.fileExists(output)) {
                            isSuccess = true;
                            countDownLatch.countDown();
                        } else {
                            logWhenError("mergeEffectWithNormal error", 881000, "合成特效失败");
                            Bundle bundle = getBundle();
                            bundle.putInt("errorCode", 881000);
                            updateStatus(0, bundle);
                            setErrorInfo(2000000, 0);
                            isSuccess = false;
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onFail() {
                        isSuccess = false;
                        if (LogUtils.enableLog) {
                            LogUtils.debugFormat("mergeEffectWithNormal: onFail");
                        }
                        logWhenError("mergeEffectWithNormal error", 881000, "合成特效失败");
                        Bundle bundle = getBundle();
                        bundle.putInt("errorCode", 881000);
                        updateStatus(0, bundle);
                        setErrorInfo(2000000, 0);
                        countDownLatch.countDown();
                    }

                    // Cancel only releases the latch; isSuccess stays false, so the method returns
                    // false.
                    @Override
                    public void onCancel() {
                        countDownLatch.countDown();
                    }
                });
                // Canvas, filter and template effects come from canvasParam(); the video param
                // adds origin and camera facing to the prepared builder.
                TranscodingEffectParam transcodingEffectParam = canvasParam(mSession);
                VideoProcessParam videoProcessParam = mProcessBuilder.setVideoInfo(mSession.getOrigin(), mSession.getCameraFacing()).buildVideoParam();
                mProcessApi.init(transcodingEffectParam, videoProcessParam, audioProcessParam);
                mProcessApi.start();
                // Blocks the calling thread until a callback counts down.
                countDownLatch.await();
            } catch (Exception e) {
                // When the interrupter reports an interruption, the method returns false without
                // reporting an error.
                if (interrupter != null && interrupter.isInterrupted()) {
                    return false;
                }
                // Any other exception records error info 8000000 and reports error 881000 with
                // progress 0.
                setErrorInfo(8000000, 0);
                if (LogUtils.enableLog) {
                    LogUtils.errorFormat("mergeEffectWithNormal exception");
                }
                e.printStackTrace();
                logWhenError("合成", 881000, Arrays.toString(e.getStackTrace()));
                Bundle bundle = getBundle();
                bundle.putInt("errorCode", 881000);
                updateStatus(0, bundle);
                countDownLatch.countDown();
                return false;
            }
        } else {
            //normal背景,
            try {
                // A missing input returns before any process is built.
                if (!FileUtils2.fileExists(input)) {
                    logWhenError("mergeEffectWithNormal error", 881000, "文件不存在");
                    Bundle bundle = getBundle();
                    bundle.putInt("errorCode", 881000);
                    updateStatus(0, bundle);
                    setErrorInfo(1000000, 0);
                    return false;
                }

                // The normal path reuses the prepared builder, adding input, output, start time 0,
                // filtering on, video info and the callback, then builds the process.
                mProcessApi = mProcessBuilder.setSourcePath(input).setDestPath(output).setStartTime(0).setEnableFilter(true).setVideoInfo(mSession.getOrigin(), mSession.getCameraFacing()).setCallback(new IProcessCallback() {
                    @Override
                    public void onProgress(int progress) {
                        if (LogUtils.enableLog) {
                            LogUtils.debugFormat("mergeEffectWithNormal process+" + progress);
                        }
                        updateStatus(progress, null);
                    }

                    @Override
                    public void onSuccess() {
                        if (LogUtils.enableLog) {
                            LogUtils.debugFormat("mergeEffectWithNormal merge completed");
                        }
                        // On this path progress 100 is reported by the callback itself before the
                        // latch opens.
                        updateStatus(100, null);
                        isSuccess = true;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFail() {
                        if (LogUtils.enableLog) {
                            LogUtils.debugFormat("mergeEffectWithNormal: onFail");
                        }
                        logWhenError("mergeEffectWithNormal error", 881000, "合成特效失败");
                        Bundle bundle = getBundle();
                        bundle.putInt("errorCode", 881000);
                        updateStatus(0, bundle);
                        setErrorInfo(2000000, 0);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onCancel() {
                        if (LogUtils.enableLog) {
                            LogUtils.debugFormat("mergeEffectWithNormal: onCancel");
                        }
                        countDownLatch.countDown();
                    }
                }).build();
                mProcessApi.start();
                if (LogUtils.enableLog) {
                    LogUtils.infoFormat("mergeEffect await");
                }
                countDownLatch.await();
            } catch (Throwable e) {
                if (interrupter != null && interrupter.isInterrupted()) {
                    return false;
                }
                setErrorInfo(8000000, 0);
                if (LogUtils.enableLog) {
                    LogUtils.errorFormat("mergeEffectWithNormal exception");
                }
                e.printStackTrace();
                logWhenError("合成", 881000, Arrays.toString(e.getStackTrace()));
                Bundle bundle = getBundle();
                bundle.putInt("errorCode", 881000);
                updateStatus(0, bundle);
                countDownLatch.countDown();
                return false;
            }
        }
        // Reached once the latch opens; returns the value written by the callback that fired.
        return isSuccess;
    }

    /**
     * Maps each VideoEditPlayParam of the beat entity to a VideoEditSourceInfo: media type 1 and
     * mergePath for images, 0 and originalPath otherwise. Start and duration are divided by 1000,
     * e.g. startTime 2500 gives 2.5, and every transition type is 0.
     */
    private List<SourceInfo> getSourceInfoList(RecordSession session) {
        List<VideoEditPlayParam> editParams = session.getBeatEntity().mEditPlayParamList;
        List<SourceInfo> mediaInfoList = new ArrayList<>();
        for (VideoEditPlayParam t : editParams) {
            VideoEditSourceInfo info = new VideoEditSourceInfo();
            info.meidaType = t.isImageType ? 1 : 0;
            info.sourceDuration = t.sourceDuration;
            info.mSourcePath = t.isImageType ? t.mergePath : t.originalPath;

            info.mStartTimeS = t.startTime / 1000.0f;
            info.mDurationS = t.duration / 1000.0f;
            //trasition type默认均为不转场
            info.mTransitionType = 0;
            mediaInfoList.add(info);
        }
        return mediaInfoList;
    }

    /**
     * Builds the effect param for the beat/upload path. Filter style and strength apply whenever
     * filter data exists. For a beat template, the template folder and its config.json are used
     * and the canvas is added only when the beat resource id is "2"; otherwise the canvas plus any
     * non-empty dynamic-picture and split-screen lists are added.
     */
    private TranscodingEffectParam canvasParam(RecordSession session) {
        String path = session.getBeatTemplatePath();
        TranscodingEffectParam param = new TranscodingEffectParam();

        SVFilterDataEntity filter = mSession.getFilterData();
        if (filter != null) {
            param.filterStyle = filter.getModel();
            param.filterStrength = filter.getAndroid_strength();
        }
        //是否是卡点模式
        if (session.isBeatTemplate()) {
            param.templateJsonfileParentPath = path;
            // The file name is appended with no separator, so the template path must end with one,
            // e.g. "/t/" gives "/t/config.json".
            param.templateJsonfilePath = path + "config.json";
            //卡点背景
            if (session.getBeatEntity().res != null && "2".equals(session.getBeatEntity().res.resId)) {
                VideoCanvasEntity canvasEntity = mSession.getCanvasEntity();
                // Translate nodes come from mVeBuilder, set in buildProcess() when the session has
                // translate data.
                param.translateParamNodeList = mVeBuilder.getTranslateParamNodes();
                if (canvasEntity != null) {
                    PictureParamNode node = new PictureParamNode();
                    node.pictureEffectMode = canvasEntity.bgType;
                    node.localPicPath = canvasEntity.imagePath;
                    node.gaussParam = canvasEntity.gauss;
                    // Only bgType 0 sets a solid color, with RGB taken from the canvas resId.
                    if (canvasEntity.bgType == 0) {
                        node.RGB = ColorUtils2.getRgb(canvasEntity.resId);
                    }
                    param.pictureParamNode = node;
                }
            }
        } else {
            VideoCanvasEntity canvasEntity = mSession.getCanvasEntity();
            // Same canvas node as the template branch, built here for non-template sessions.
            param.translateParamNodeList = mVeBuilder.getTranslateParamNodes();
            if (canvasEntity != null) {
                PictureParamNode node = new PictureParamNode();
                node.pictureEffectMode = canvasEntity.bgType;
                node.localPicPath = canvasEntity.imagePath;
                node.gaussParam = canvasEntity.gauss;
                if (canvasEntity.bgType == 0) {
                    node.RGB = ColorUtils2.getRgb(canvasEntity.resId);
                }
                param.pictureParamNode = node;
            }
            // Dynamic-picture nodes are read back from mVeBuilder and passed only when the list is
            // not empty.
            List<PictureDynamicParamNode> pictureDynamic = mVeBuilder.getPictureDynamicParamNodes();
            if (!ListUtils.isEmpty(pictureDynamic)) {
                param.pictureDynamicParamNodeList = pictureDynamic;
            }

            List<SplitScreenParamNode> splitScreenParamNodes = (List<SplitScreenParamNode>) mSession.getSplitScreenParamNode();
            if (!ListUtils.isEmpty(splitScreenParamNodes)) {
                param.splitScreenParamNodeList = splitScreenParamNodes;
            }
        }
        return param;
    }

}
