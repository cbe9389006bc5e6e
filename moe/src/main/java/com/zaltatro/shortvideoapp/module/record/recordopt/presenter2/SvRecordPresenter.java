/*
 * Drives the short-video camera page: it restores or builds a RecordSession, wires an
 * IRecordManager (camera, effects, filters, encoder) to the view, and turns the view's taps into
 * recorded segments that are later merged into one video for the publish page. Every outgoing
 * update goes through dispatchCommand, which sets a command code on a Message and hands it to
 * view.onMessage. Recording runs as a small state machine in recordState: showRecordPanel moves
 * IDLE to STARTING, the start-record listener's onPrepareRecord moves it to PREPARE, and
 * onPauseRecord passes through STOPPING back to IDLE. While in PREPARE, onRecordFrame runs on each
 * drawn frame, extends the current segment, and stops recording once isCountingDown turns false.
 * Finishing runs hideRecordPanel, mergeSegments, startVideoMerge, replaceBgm, generateCoverAndInfo
 * and openPublishPage in that order, and the finishing flag blocks a second run.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.entrance.EntranceDataManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.FilterControllerImpl;
import com.zaltatro.fanxing.shortvideo.controller.impl.RecordManagerProxy;
import com.zaltatro.fanxing.shortvideo.countdown.CountDownTimer2;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.song.audio.SongTopicManager;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioChoiceActivity;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.media.api.record.IRecordManager;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.api.AudioTranscodeApi;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.api.VideoMergeApi;
import com.zaltatro.shortvideo.media.base.api.VideoSnapshotApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.filter.costar.CostarRender;
import com.zaltatro.shortvideo.media.record.ISTBeautyRenderLifecycle;
import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.RecordCameraWrapper;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.media.record.STBeautyBodyCallback;
import com.zaltatro.shortvideo.media.record.VideoRecordParam;
import com.zaltatro.shortvideo.media.utils.HeadsetStateManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.effect.sound.helper.SvSoundEffectHelper;
import com.zaltatro.shortvideoapp.module.filter.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.filter.delegate.ScrollFilterDelegate;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.preupload.PublishShortVideoActivity;
import com.zaltatro.shortvideoapp.module.record.beauty.BeautyHelper;
import com.zaltatro.shortvideoapp.module.record.beauty.report.SvBeautyReportEntity;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.entity.SvRecordSpeedEntity;
import com.zaltatro.shortvideoapp.module.videomedia.VideoMediaObserver;
import com.zaltatro.video.config.EncodeModeHelper;
import com.zaltatro.video.config.ShortVideoSupport;
import com.zaltatro.video.route.module.shortvideo.SVMediaPlayerHelper;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialRender;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SvRecordPresenter implements ISvRecordContract.RecordView {
    private static final String TAG = "SvRecordPresenter";

    // 录制状态
    private static final int STATE_IDLE = 0;
    /**
     * The states form one cycle. showRecordPanel sets STARTING, onPrepareRecord sets PREPARE, and
     * onPauseRecord sets STOPPING and then IDLE. No code here assigns the value 2, so
     * isRecordingActive treats only PREPARE and STARTING as recording.
     */
    private static final int STATE_PREPARE = 1;
    private static final int STATE_STOPPING = 3;
    private static final int STATE_STARTING = 4;

    /**
     * The host side of the page. It supplies the context, the GL surfaces and isHostGone, and it
     * receives every command through onMessage.
     */
    private ISvRecordContract.RecordPresenter view;
    private RecordEffectWrapper effectWrapper = null;
    private RecordCameraWrapper cameraWrapper = null;
    /**
     * Stays false until the first frame is drawn. onResumeRecord refuses to switch cameras before
     * then.
     */
    private volatile boolean surfaceReady = false;
    private int playSpeed = 0;
    /**
     * Set by onStartRecord and cleared by setRecordSpeed. onRecordFrame only updates the segment
     * end and checks the stop condition after the recorder has reported that it started.
     */
    private boolean recordStarted = false;
    /**
     * Length of the music track in ms. It is filled from the record manager in onPrepared and
     * onPrepareRecord and reset to 0 whenever the music is cleared. isCountingDown subtracts 100
     * from it to find where recording must stop.
     */
    private volatile long playDurationMs = 0;
    /**
     * Volatile because it is read from the frame and recorder callbacks as well as from UI calls.
     */
    private volatile int recordState;

    private RecordSession session;
    /**
     * Present only while a countdown runs. cancelCountDown cancels it and clears it, so a new
     * countdown never overlaps an old one.
     */
    private RecordCountDownTimer countDownTimer;

    //整个录制的状态
    private int currentMode;
    //录制的可以录制的最小时间和最大时间
    private List<SvRecordTimeLimit> recordTimeLimits;
    private SvRecordTimeLimit recordTimeLimit;

    private SvRecordSpeedEntity speedEntity;
    private List<SvRecordSpeedEntity> speedEntities;
    /**
     * True from hideRecordPanel until openPublishPage or onMergeFailed. While it is true, frame
     * updates and a second finish request are ignored.
     */
    private volatile boolean finishing = false;
    private int recordLimitIndex;
    /**
     * Reported to the view through isRecordLimitEnabled. loadRecordPreferences sets it, and
     * multi-show mode always turns it off.
     */
    private boolean recordLimitEnabled = true;
    /**
     * Set when the record manager reports completion, so isCountingDown answers false until a new
     * recording starts or a segment is deleted.
     */
    private volatile boolean recordCompleted = false;
    /**
     * The preview track built from the session by prepareSingHighAudio. Setting it to null forces
     * a rebuild the next time preview playback starts.
     */
    private AudioEntity selectedAudio = null;
    /**
     * True while AudioPlayer is playing the preview built in prepareSingHighAudio.
     * stopSingHighMusic only acts while it is set.
     */
    private boolean singHighMode = false;
    private volatile boolean countdownPending = false;
    /**
     * Marks that onResume has already run once, so resumeAccompany starts the preview only on the
     * first resume. Choosing new music clears it.
     */
    private boolean resumed = false;

    private int pagerMode;
    private boolean defaultAccompanyLrcShow;
    private boolean defaultNoAccompanyLrcShow;
    private boolean vodModeDefault;
    long resumeTimeMs;

    /**
     * Plays MP3 music alongside the camera when usesAudioPlayer holds. In that case the recorder
     * captures the microphone instead of mixing the music itself.
     */
    private MediaPlayer audioPlayer;
    private boolean audioPrepared = false;
    private FilterController filterController;
    private boolean filterEnabled;
    private int filterIndex = -1;

    private VideoMediaObserver coverLoader;
    private CompositeSubscription subscriptions;

    private int pendingMode = -1;
    private int pendingFilter = -1;
    private boolean accompanyEnabled = false;
    private boolean lyricShow;
    /**
     * Main-looper handler created lazily by getHandler. onPauseRecord posts to this field
     * directly.
     */
    private Handler handler;

    private boolean beatPointMode = false;

    /**
     * Id of the last selected AR sticker. showRecordPanel copies it onto each new segment as
     * mARId.
     */
    private String arMaterialId;
    private STBeautyBodyCallback beautyBodyCallback;

    /**
     * Attached in showRecordPanel and detached in onPauseRecord, so it only fires for a start that
     * this presenter requested.
     */
    private MVController.OnStartRecordListener startRecordListener = new MVController.OnStartRecordListener() {
        @Override
        public void onStartRecord(MVController mvController) {
            FanxingLogger.debug(TAG, SystemClock.elapsedRealtime() + ". start record. speed : " + playSpeed);
            recordStarted = true;
            dispatchCommand(26, Message.obtain());
        }

        @Override
        public void onPrepareRecord(MVController mvController) {
            // Entering PREPARE is what lets onRecordFrame start tracking the segment. Speed and
            // headset mode are pushed to the recorder just before it begins.
            recordState = STATE_PREPARE;
            recordManager.setPlaySpeed(playSpeed);
            recordManager.setHeadsetMode(!HeadsetStateManager.headsetPlugged() ? 0 : 1);
            playDurationMs = recordManager.getPlayDurationMs();
        }

    };

    /**
     * Reports a successful sticker and then tells the view about failures. Each failure is checked
     * only while the host is still alive: an unsupported material switches the view to mode 0, and
     * a missing or unknown material shows a text.
     */
    private SenseArMaterialRender.SetMaterialCallback materialCallback = new SenseArMaterialRender.SetMaterialCallback() {
        @Override
        public void callback(SenseArMaterialRender.RenderStatus ret) {
            if (ret == SenseArMaterialRender.RenderStatus.RENDER_SUCCESS) {
                EventReporter.onEvent("dk_record_prop_select_success");
            }
            if (!isDestroyed()) {
                if (ret == SenseArMaterialRender.RenderStatus.RENDER_UNSUPPORTED_MATERIAL) {
                    view.onModeChanged(0);
                } else if (ret == SenseArMaterialRender.RenderStatus.RENDER_MATERIAL_NOT_EXIST) {
                    view.showText("素材文件不存在");
                } else if (ret == SenseArMaterialRender.RenderStatus.RENDER_UNKNOWN) {
                    view.showText("设置素材未知错误");
                }
            }
        }

    };
    /**
     * Created in the constructor after onRestoreState. releaseRecordManager sets it to null, which
     * is why many methods check it first.
     */
    private IRecordManager recordManager;

    /**
     * onRestoreState runs before recordManager is created, so nothing reached from onRestoreState may
     * use recordManager. If the session is null, onRestoreState has already called view.onStopRecord.
     */
    public SvRecordPresenter(ISvRecordContract.RecordPresenter recordView, Bundle args) {
        long time = SystemClock.elapsedRealtime();
        this.view = recordView;
        onRestoreState(args);
        view.setPresenter(this);

        // The manager is created only after onRestoreState has run, which is why that path must
        // not touch it.
        recordManager = new RecordManagerProxy();
        if (this.session != null) {
            // A restored session tells the view to enter recording. Outside multi-show mode the
            // switch is also reported as shown.
            view.onStartRecord();
            if (!this.session.isMultiShowMode()) {
                EventReporter.onEvent("dk_record_vod_switch_show");
            }
        }
        // Created last. This is safe because onRestoreState never reaches addSubscription or
        // clearAccompanyPcm.
        subscriptions = new CompositeSubscription();

        if (FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "init cost time: " + (SystemClock.elapsedRealtime() - time));
        }
    }

    @Override
    public void onRestoreState(Bundle args) {
        // Order matters here. Preferences set the time limit and accompaniment flag, and
        // resetRecord then reads the session's audio type and accompaniment flag to decide whether
        // a MediaPlayer is needed.
        session = loadSession(args);
        if (session == null) {
            view.onStopRecord();
        } else {
            session.setSrc(1);

            loadRecordPreferences();

            createFilterController();
            resetRecord();

            ShortVideoSupport.getInstance().requestSupport();
        }
    }

    //加载数据
    private RecordSession loadSession(Bundle savedInstanceState) {
        FanxingLogger.debug(TAG, "getIntentData savedInstanceState is null ? " + (savedInstanceState == null));
        RecordSession session;
        // A session saved in the instance state takes priority and is pushed back into
        // RecordSessionManager so both share the same object.
        if (savedInstanceState != null) {
            session = savedInstanceState.getParcelable("KEY_SAVE_SESSION_RECORD");
            if (session != null) {
                RecordSessionManager.getInstance().updateSession(session);
                return session;
            }
        }

        // Otherwise the session comes from the manager, keyed by key_src (default 1), and is then
        // filled from the launching intent.
        Intent intent = ((Activity) view.getContext()).getIntent();

        int src = intent.getIntExtra("key_src", 1);
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "record src: " + src);
        }
        session = RecordSessionManager.getInstance().getRecordSession(src);
        // For source 4 the intent's audio, multi-show and topic extras are ignored and
        // beatPointMode stays false.
        if (src != 4) {
            AudioEntity audio = intent.getParcelableExtra("key_video_audio_info");
            SVMultiShowData multiShowData = intent.getParcelableExtra("multi_show_data");

            session.setSVMultiShowData(multiShowData);
            session.updateAudioInfo(audio);

            //话题
            VideoTopicExtraInfoEntity topicExtraInfoEntity = intent.getParcelableExtra("key_topic");
            session.setTopicInfo(topicExtraInfoEntity);
            SongTopicManager.getInstance().setTopicInfo(topicExtraInfoEntity);

            // With no audio in the intent, the page defaults to the beat-point tab.
            beatPointMode = audio != null ? audio.isBeatPointTab : true;
        }

        return session;
    }

    @Override
    public int getDefaultTab() {
        // Tab 1 is chosen when beatPointMode holds and tab 0 otherwise.
        return beatPointMode ? 1 : 0;
    }

    @Override
    public boolean isDestroyed() {
        // The presenter counts as destroyed as soon as the host reports that it is gone. Callbacks
        // use this check to skip view updates.
        return view.isHostGone();
    }


    @Override
    public void onRecordStart() {
        // Resets the mode to 0 and opens the music picker for request 1001, whose result
        // handleActivityResult handles.
        onStatusChanged(0);

        if (getRecordSession().hasMusic()) {
            EventReporter.onEvent("dk_record_select_music_change");
        } else {
            EventReporter.onEvent("dk_record_select_music_show");
        }
        if (accompanyEnabled) {
            EventReporter.onEvent("dk_record_select_music_vod");
        }
        LogUtils.debug(TAG, "select music");
        Intent intent = new Intent();
        intent.setClass(view.getContext(), AudioChoiceActivity.class);
        intent.putExtra("audio_mode", 1);
        if (accompanyEnabled) {
            intent.putExtra("audio_filter", 1);
        }
        // The picker receives the current min and max limits, for example 5000 and 15000 ms when
        // no time limit is loaded. With accompaniment on, it also receives the audio_filter flag.
        intent.putExtra("cur_record_duration", getMinDurationMs());
        intent.putExtra("cur_record_max_duration", getMaxDurationMs());
        if (session.getTopicInfo() != null) {
            intent.putExtra("KEY_EXTRA_TOPIC", session.getTopicInfo());
        }
        ((Activity) view.getContext()).startActivityForResult(intent, 1001);
    }

    @Override
    public void onRecordPause() {
        // Removes the chosen music. The session audio, the preview track, the play duration and
        // the cached accompaniment PCM are all cleared, and then command 31 is sent.
        EventReporter.onEvent("dk_record_select_music_empty");

        stopSingHighMusic();

        onStatusChanged(0);
        session.clearAudioInfo();
        selectedAudio = null;
        playDurationMs = 0;
        clearAccompanyPcm();
        dispatchCommand(31, Message.obtain());
    }

    @Override
    public void onRecordResume() {
    }

    @Override
    public void onRecordStop() {
        EventReporter.onEvent("dk_record_clip_song_show");
        // Mode 8 also stops preview playback inside onStatusChanged.
        onStatusChanged(8);
    }

    @Override
    public void onRecordReset() {
        onStatusChanged(0);
    }

    public void setAccompanyEnabled(boolean enable) {
        // Switching accompaniment also switches lyric visibility to the configured default for the
        // new state. It drops any DJ audio and persists the choice under the upper-case key that
        // loadRecordPreferences reads back.
        accompanyEnabled = enable;
        boolean addDjAudio = session.isAddDJAudio();

        session.setOpenAccompany(accompanyEnabled);

        setLyricVisible(enable ? defaultAccompanyLrcShow : defaultNoAccompanyLrcShow);
        SharedPreferencesUtil.put(view.getContext(), "CURRENT_SV_RECORD_ACCOMPANY_STATUS", enable ? true : false);

        if (addDjAudio) {
            session.setAddDJAudio(false);
        }

        SharedPreferencesUtil.put(view.getContext(), "current_sv_record_accompany_status", enable);
        if (accompanyEnabled) {
            EventReporter.onEvent("dk_record_vod_switch_click2");
            // Turning accompaniment on restarts the preview track, and turning it off stops it.
            // Commands 33 and 18 then let the view refresh.
            prepareSingHighAudio();
        } else {
            stopSingHighMusic();
        }
        EventReporter.onEvent("dk_record_vod_switch_click");
        dispatchCommand(33, Message.obtain());
        dispatchCommand(18, Message.obtain());
    }

    @Override
    public boolean isLyricShown() {
        // Returns whether the calling thread is the main looper's thread. The listener logs in
        // setupRecordListeners print this value.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void refreshPreview() {
        // Opens the feedback page through PageRouter.
        PageRouter.openFeedback(view.getContext());
    }

    @Override
    public void setPagerMode(@ISvRecordContract.PagerMode int recordMode) {

        // Modes 1 and 2 only store the value. Any other value resumes the presenter, fires the
        // one-time pager init, and reconciles the session with the manager for source 1 before the
        // view is told.
        switch (recordMode) {
            case 1:
                pagerMode = 1;
                break;
            case 2:
                pagerMode = 2;
                break;
            default:
                onResume();
                pagerMode = 0;
                notifyPagerInit();
                session = RecordSessionManager.getInstance().reconcileSession(session, 1);
                break;
        }
        view.onPagerChanged(pagerMode);
    }

    @Override
    public int getSpeedIndex() {
        // Returns the pager mode stored by setPagerMode.
        return pagerMode;
    }

    @Override
    public void onChanged(boolean selfChange, Uri uri) {
        if (uri != null && FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "selfChange: " + selfChange + "Uri=" + uri.toString());
        }
        // Called by the media observer when the media store changes, so the latest-video
        // thumbnails are reloaded.
        loadLatestCover();
    }

    @Override
    public void setFocusVisible(boolean show) {
        if (null == session) {
            return;
        }
        // Clears the DJ-audio flag unless the session has both a DJ entity and a DJ source. A null
        // session is ignored.
        if (session.getDJEntity() == null || !session.hasDJSource()) {
            session.setAddDJAudio(false);
        }
    }

    @Override
    public void setAudioEntity(AudioEntity audioEntity) {
        if (session != null) {
            session.updateAudioInfo(audioEntity);
        }
    }

    @Override
    public long getRecordDuration() {
        // Reports the manager's play position, or 0 once the manager has been released.
        return recordManager != null ? recordManager.getPlayPositionMs() : 0L;
    }

    @Override
    public void setLyricVisible(boolean isShow) {
        // Acts only on a real change. It sends command 19 to show or 20 to hide and persists the
        // new value.
        if (lyricShow != isShow) {
            lyricShow = isShow;
            dispatchCommand(lyricShow ? 19 : 20, Message.obtain());
            SharedPreferencesUtil.put(view.getContext(), "current_sv_record_lyric_show_status",
                    lyricShow ? true : false);
        }
    }

    @Override
    public boolean isLimitSpeed() {
        // Returns the lyric visibility flag.
        return lyricShow;
    }

    @Override
    public boolean isMusicPlaying() {
        // True only when there is accompaniment music, nothing has been recorded yet, and either
        // the first resume has not happened or the preview is playing.
        return hasAccompanyMusic() && getRecordSession().getFileSegments().isEmpty() && (!resumed || singHighMode);
    }

    public void initRecorder() {
        // Must run after construction, once the view's surfaces exist. Everything below depends on
        // the wrappers that init creates, and selectFilter dereferences effectWrapper without a
        // null check.
        Activity activity = (Activity) view.getContext();
        GLSurfaceView glSurfaceView = view.getFirstSurface();

        recordManager.init(
                activity,
                glSurfaceView,
                EntranceDataManager.getInstance().isSupported()
        );

        effectWrapper = recordManager.getRecordEffectWrapper();
        cameraWrapper = recordManager.getRecordCameraWrapper();
        // The presenter itself receives body-count updates, which onBodyCountChange forwards to
        // the registered callback.
        effectWrapper.setBeautyBodyRender(this);

        effectWrapper.setBeautyRenderLifecycle(new ISTBeautyRenderLifecycle() {
            @Override
            public void onCreateBeautyRender(boolean enableBeautyBody) {
                EventBus.getDefault().post(new BeautyHelper());
            }

            @Override
            public void onReleaseBeautyRender() {

            }
        });

        // 多人合拍
        GLSurfaceView preview = view.getSecondSurface();
        // The co-star renderer is attached only in multi-show mode and only when the view provides
        // a second surface.
        if (session.isMultiShowMode() && preview != null) {
            CostarRender costarRender = new CostarRender(view.getContext(), preview);
            if (effectWrapper != null) {
                effectWrapper.setCostarCallback(costarRender);
            }
        }

        // Listeners are set before the first filter is applied. Because filterIndex starts at -1,
        // this selectFilter call always takes effect unless the saved index is also -1.
        setupRecordListeners();
        initPresenterViews();
        selectFilter(filterController.getSelectedIndex());
    }

    private void notifyPagerInit() {
        // Sends command 32 at most once for the life of the presenter.
        if (initialPagerPending) {
            initialPagerPending = false;
            dispatchCommand(32, Message.obtain());
        }
    }

    @Override
    public void onResume() {
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "onResume: ");
        }
        // Marks the resume time so the surface-changed log can report how long the resume took.
        resumeTimeMs = SystemClock.elapsedRealtime();
        // Tells the session manager that recording is active and marks the session's source as 1
        // again, since reconcileSession may have swapped the session.
        RecordSessionManager.getInstance().startRecording();
        this.session.setSrc(1);

        if (effectWrapper != null) {
            effectWrapper.resume();
        }


        // Starts the preview track on the first resume only.
        resumeAccompany();

        GLSurfaceView glSurfaceView = view.getFirstSurface();
        if (glSurfaceView != null) {
            // Exceptions from GLSurfaceView.onResume are logged and swallowed so the rest of the
            // resume is unaffected.
            try {
                glSurfaceView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "costonresume : " + (SystemClock.elapsedRealtime() - resumeTimeMs));
        }

    }

    @Override
    public void onPause() {
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "onPause: ");
        }
        // Audio and the countdown are stopped first, so no countdown can fire showRecordPanel
        // after the camera is released further down.
        stopSingHighMusic();//停止播放音乐
        cancelCountDown();//取消倒计时

        RecordSessionManager.getInstance().stopRecording();

        if (effectWrapper != null) {
            effectWrapper.pause();
        }

        onPauseRecord(); //暂停录制

        // Leaves modes 0 and 13 unchanged and resets any other mode to 0.
        if ((currentMode != 0) && (currentMode != 13)) {
            onStatusChanged(0);
        }

        // The camera is released on every pause. openCamera reopens it when the surface is created
        // again.
        if (cameraWrapper != null) {
            cameraWrapper.release();
        }// 释放相机

        GLSurfaceView glSurfaceView = view.getFirstSurface();
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
    }

    @Override
    public Handler getHandler() {
        // Lazily creates a handler bound to the main looper.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public boolean isPrepared() {
        // Reports whether ShortVideoSupport says the device is supported. The support request is
        // started in onRestoreState.
        return ShortVideoSupport.getInstance().isSupported();
    }

    private void cancelCountDown() {
        // Cancelling and clearing together mean a later cancel is a no-op and a new countdown
        // always starts from a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Pending subscriptions, the camera, effects, queued callbacks, the media observer, the
        // record manager and the MediaPlayer are all torn down. The record manager loses its
        // listeners before it is released.
        if (subscriptions != null) {
            subscriptions.clear();
        }

        if (cameraWrapper != null) {
            cameraWrapper.release();
            cameraWrapper = null;
        }
        if (effectWrapper != null) {
            effectWrapper.setBeautyBodyRender(null);
            effectWrapper.destroy();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (coverLoader != null) {
            coverLoader.setOnChangeListener(null);
            coverLoader.unregister();
        }

        // releaseRecordManager sets recordManager to null, so later callbacks that check it become
        // no-ops.
        releaseRecordManager();
        releaseAudioPlayer();
    }

    @Override
    public void onBackPressed() {
        // Back first stops an active recording. Otherwise it leaves any non-zero mode, with
        // command 19 for mode 8. Next it exits when there are no segments or drafts exist. Failing
        // all of these, it asks the view for mode 4.
        if (isRecordingActive()) {
            onPauseRecord();
            onStatusChanged(0);
            return;
        }
        cancelCountDown();//cancel倒计时
        if (getRecordMode() != 0) {
            if (getRecordMode() == 8) {
                dispatchCommand(19, Message.obtain());
            }
            onStatusChanged(0);
            return;
        }
        // With no recorded segments there is nothing to keep, so the session manager is released
        // and the page closes.
        if (session == null || session.getFileSegments() == null || session.getFileSegments().isEmpty()) {
            RecordSessionManager.getInstance().release();
            ((Activity) view.getContext()).finish();
            return;
        }
        // When drafts already exist, the page closes and the manager is released without asking
        // the user.
        if (RecordSessionManager.getInstance().hasDrafts()) {
            RecordSessionManager.getInstance().release();
            ((Activity) view.getContext()).finish();
            return;
        }
        // Mode 4 is requested only when segments exist and there are no drafts.
        view.onModeChanged(4);

    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "onActivityResult");
        }
        // Request 1001 is the music picker launched by onRecordStart.
        if (requestCode == 1001) {//选择音乐
            session.hasMusic();
            if (resultCode == Activity.RESULT_OK) {
                EventReporter.onEvent("dk_record_select_music_success");
                AudioEntity audioEntity = data.getParcelableExtra("music");
                if (audioEntity != null) {
                    // New music invalidates the old preview, resume state, duration and PCM cache
                    // before the session takes the entity.
                    selectedAudio = null;
                    resumed = false;
                    playDurationMs = 0;
                    clearAccompanyPcm();
                    session.updatePayAudioInfo(audioEntity);
                    setAudioEntity(audioEntity);
                    //判断话题是否有效
                    clearInvalidTopic(audioEntity);
                    // resetRecord rebuilds the MediaPlayer, because the new music may differ in
                    // whether it is MP3.
                    resetRecord();
                    // Accompaniment stays on only if it was on and the new music has an
                    // accompaniment track.
                    setAccompanyEnabled(accompanyEnabled && session.hasAccompany());
                    dispatchCommand(31, Message.obtain());
                }
            } else {
                // A cancelled pick sends command 36. Other non-OK results do nothing.
                if (resultCode == Activity.RESULT_CANCELED)
                    dispatchCommand(36, Message.obtain());
            }
        } else if (requestCode == 8700 && resultCode == Activity.RESULT_CANCELED) {
            // On a cancelled request 8700, the presenter lines its session up with the manager.
            // With no source-0 session, this session is registered. If a different session is
            // held, the source-1 session is fetched, this one is registered, and the presenter
            // switches to the fetched one.
            RecordSession recordSession = RecordSessionManager.getInstance().getRecordSession(0);
            if (recordSession == null) {
                RecordSessionManager.getInstance().updateSession(session);
            } else if (recordSession != session) {
                recordSession = RecordSessionManager.getInstance().getRecordSession(1);
                RecordSessionManager.getInstance().updateSession(session);
                session = recordSession;
            }
        }
    }

    private void clearInvalidTopic(AudioEntity audioEntity) {
        // A topic stays valid when there is no topic, when its audio list is null or empty, or
        // when it lists the chosen audio_id. Otherwise the topic is removed from the session.
        boolean isValid = false;

        if (session.getTopicInfo() != null) {
            List<TopicEntity.AudioInfo> audioInfoList = session.getTopicInfo().getAudioInfoList();

            if (audioInfoList != null && !audioInfoList.isEmpty()) {
                for (int i = 0; i < audioInfoList.size(); i++) {
                    // Ids are compared with ==, so this is a value match only while audio_id is a
                    // primitive.
                    if (audioEntity.audio_id == audioInfoList.get(i).audio_id) { //当前选中的音频在话题支持的音频列表中
                        isValid = true;
                        break;
                    }
                }
            } else {
                // 不支持指定音频，所有都支持
                isValid = true;
            }

        } else {
            // 没有话题就是有效的
            isValid = true;
        }

        if (!isValid) {
            session.setTopicInfo(null);
        }
    }

    @Override
    public void onMaterialSelected(SenseArMaterial senseArMaterial) {
        FanxingLogger.debug(TAG, "set sense ar material : " + senseArMaterial);
        // A null material keeps the previous id but is still passed to startShowSticker below.
        if (senseArMaterial != null) {
            arMaterialId = senseArMaterial.id;
        }

        // A material without trigger actions gets one default action with id 0 and no tip, so
        // triggerActions[0] is always present afterwards.
        if (senseArMaterial != null && senseArMaterial.triggerActions == null) {
            SenseArMaterial.TriggerAction triggerAction = new SenseArMaterial.TriggerAction();
            triggerAction.actionId = 0;
            triggerAction.actionTip = null;
            senseArMaterial.triggerActions = new SenseArMaterial.TriggerAction[]{triggerAction};
        }
        if (effectWrapper != null) {
            // The trigger tip is shown only when it is non-empty, and only when the effect wrapper
            // exists.
            if (senseArMaterial != null && senseArMaterial.triggerActions != null &&
                    senseArMaterial.triggerActions.length > 0 && senseArMaterial.triggerActions[0] != null
                    && !TextUtils.isEmpty(senseArMaterial.triggerActions[0].actionTip)) {
                view.showText(senseArMaterial.triggerActions[0].actionTip);
            }
            effectWrapper.startShowSticker(senseArMaterial, materialCallback);
        }
    }

    @Override
    public void onDismiss2() {
        onStatusChanged(0);
    }

    @Override
    public void selectFilter(int id) {
        // Reselecting the current index does nothing. Otherwise the index is saved, the filter is
        // enabled, the view is told, and the filter data is stored in the session.
        if (filterIndex == id) {
            return;
        }

        filterIndex = id;

        filterController.setSelectedIndex(filterIndex);
        filterController.saveSelected();
        // Assumes initRecorder has already created effectWrapper.
        effectWrapper.enableFilter(true);
        view.onFilterChanged(filterController.getSelectedIndex());
        // Casts to FilterControllerImpl, which is the only type createFilterController builds.
        session.setFilterData(((FilterControllerImpl) filterController).getSelectedFilter());
    }


    @Override
    public void onPageSelected(int position) {
        // Called once a swipe settles. It records the new index but leaves the render to the blend
        // done in onPageScrolled.
        if (filterIndex == position) {
            return;
        }
        filterIndex = position;

        filterController.setSelectedIndex(filterIndex);
        filterController.saveSelected();
    }

    @Override
    public void onPageScrolled(int offsetIndex, float offset, int offsetPixel, int direction) {

        String absPathStart;
        String absPathEnd;
        float start;
        float end;

        // The blend runs between two filters. When direction is DIRECTION_CURRENT, it goes from
        // offsetIndex to the next item; otherwise it goes from offsetIndex back to the selected
        // filter.
        if (direction == ScrollFilterDelegate.DIRECTION_CURRENT) {

            int nextOffsetIndex = offsetIndex + 1;

            // The next index is clamped to the last item. For example, with 5 filters and
            // offsetIndex 4, it stays 4.
            nextOffsetIndex = Math.min(nextOffsetIndex, filterController.getItemCount() - 1);

            absPathEnd = filterController.getFilterPath(nextOffsetIndex);
            end = filterController.getFilterStrength(nextOffsetIndex);
            absPathStart = filterController.getFilterPath(offsetIndex);
            start = filterController.getFilterStrength(offsetIndex);

            Log.d("devlog", "<<< scroll left index = " + offsetIndex + " goIndex = " + nextOffsetIndex + " offset = " + offset);

        } else {
            absPathStart = filterController.getFilterPath(offsetIndex);
            start = filterController.getFilterStrength(offsetIndex);
            absPathEnd = filterController.getFilterPath(filterIndex);
            end = filterController.getFilterStrength(filterIndex);

            Log.d("devlog", "<<< scroll right index = " + offsetIndex + " mCurFilter = " + filterIndex + " offset = " + offset);
        }

        // The ratio is the weight of the start filter: an offset of 0.25 gives 0.75.
        float ratio = 1.0f - offset;

        if (effectWrapper != null) {
            effectWrapper.filterSwitch(absPathStart, start, absPathEnd, end, ratio);
        }
    }


    @Override
    public FilterController getFilterController() {
        return filterController;
    }

    @Override
    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    @Override
    public int getCurrentFilterIndex() {
        return filterIndex;
    }

    @Override
    public void setFilterListener(FilterContract.FilterSelectListener dynamicFragment) {

    }


    @Override
    public void setArParam(SenseArMaterialRender.SenseArParamType senseArParamType, float value) {
        if (effectWrapper != null) {
            effectWrapper.setEffectParams(senseArParamType, value);
        }
    }

    @Override
    public int getRecordMode() {
        return currentMode;
    }

    @Override
    public void onAdjust(int beautyType, float ratio) {
        if (effectWrapper != null) {
            effectWrapper.setBeautyParam(beautyType, ratio);
        }
    }

    @Override
    public void onBodyCountChange(int count) {
        // Forwards the count to the callback set by registerCallback, if there is one.
        if (beautyBodyCallback != null) {
            beautyBodyCallback.onBodyCountChange(count);
        }
    }

    @Override
    public void registerCallback(STBeautyBodyCallback callback) {
        beautyBodyCallback = callback;
    }


    @Override
    public void onResumeRecord() {
        // Switches between cameras only when one is open and a frame has been drawn. It then saves
        // the new facing in the session and sends command 22 with arg1 set to 1.
        if ((cameraWrapper != null) && (cameraWrapper.getCamera() != null)) {
            if (surfaceReady) {
                cameraWrapper.switchCamera(EntranceDataManager.getInstance().isSupported());
                session.setCameraFacing(cameraWrapper.getCameraFacing());
                dispatchCommand(22, Message.obtain(null, 0, 1, 0));
            }
        }
    }

    public void openCamera() {
        long start = SystemClock.elapsedRealtime();

        if (cameraWrapper != null) {
            // Opens at 1280x720 and starts preview. Nothing happens while cameraWrapper is null,
            // that is, before initRecorder or after onDestroy.
            cameraWrapper.open(1280, 720);
            cameraWrapper.startPreview();
            dispatchCommand(22, Message.obtain(null, 0, 1, 0));
        }

        long cost = SystemClock.elapsedRealtime() - start;
        FanxingLogger.debug(TAG, "setUpCamera: cost time:" + cost);
    }

    /**
     * Registers the surface, seek, prepared, completion and error listeners on the record manager.
     * The surface listener opens the camera and feeds onRecordFrame, so recording progress depends
     * on frames being drawn.
     */
    private void setupRecordListeners() {
        //需要注意的是这些事件的触发的顺序
        recordManager.setSurfaceChangedListener(new MVController.OnSurfaceChangedListener() {
            @Override
            public void onSurfaceChanged() {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug(TAG, "onSurfaceChanged is main loop : " + isLyricShown());
                }
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug(TAG, "costonresume : " + (SystemClock.elapsedRealtime() - resumeTimeMs));
                }
            }

            @Override
            public void onSurfaceCreated() {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug(TAG, "onSurfaceCreated is main loop : " + isLyricShown());
                }
                // The camera is opened each time the surface is created, which pairs with its
                // release in onPause.
                openCamera();
                SvBeautyReportEntity.getInstance().setupInGlThread();
            }

            @Override
            public void onDrawFrame() {
                // Each drawn frame marks the surface ready and runs the progress and stop check.
                surfaceReady = true;
                onRecordFrame();
            }
        });

        recordManager.setOnSeekCompletion(new MVController.OnSeekCompletionListener() {
            @Override
            public void OnSeekCompletion(MVController pc) {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug(TAG, "OnSeekCompletion is main loop : " + isLyricShown());
                }

            }
        });

        recordManager.setOnPreparedListener(new MVController.OnPreparedListener() {
            // The duration is only valid once the player is prepared, so it is read here rather
            // than when music is chosen.
            @Override
            public void onPrepared(MVController pc, int what, int extra) {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug(TAG, "onPrepared is main loop : " + isLyricShown());
                }

                // 注意播放器准备好后获取时长
                playDurationMs = recordManager.getPlayDurationMs();
                FanxingLogger.debug(TAG, "onPrepared: mPlayDurationMs:" + playDurationMs);
            }
        });

        recordManager.setOnCompletionListener(new MVController.OnCompletionListener() {
            @Override
            public void onCompletion(MVController pc) {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug(TAG, "onCompletion is main loop : " + isLyricShown());
                }
                // Completion blocks further recording through isCountingDown and pauses the
                // MediaPlayer.
                recordCompleted = true;
                pauseAudioPlayback();
            }
        });

        recordManager.setOnErrorListener(new MVController.OnErrorListener() {
            @Override
            public void onError(MVController pl, int what, int extra) {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug(TAG, "onError is main loop : " + isLyricShown());
                }
                // Errors that arrive after the host is gone are dropped.
                if (isDestroyed()) {
                    return;
                }

                // Any error first tells the view to end its progress display, with code 3. Only
                // the listed error codes get further handling.
                view.onProgressChanged(3);
                if (what == 21 || what == 20 || what == 6 || what == 17 || what == 16 || what == 15 || what == 9
                        || what == 12) {
                    if (what == 21 || what == 20) {
                        if (FanxingLogger.enableLog) {
                            FanxingLogger.debug(TAG, "硬编相关错误: ");
                        }
                        // Codes 21 and 20 turn hardware encoding off, so the next start uses the
                        // software encoder.
                        EncodeModeHelper.getInstance().setHardwareEncodeEnabled(false);
                    }

                    // During finishing, the error counts as a failed merge, which clears the
                    // finishing flag.
                    if (finishing) {
                        onMergeFailed();
                    } else if (isRecordingActive()) {
                        // note: may disk full
                        if (DisplayUtils.getInternalFreeSpace() >= 300L
                                && (int) (DisplayUtils.getExternalFreeSpace() / 1024L) >= 300) {
                            view.onErrorCode(AppResources.StringRes2.fx_sv_record_write_failed);
                        } else {
                            view.showText("空间不足，请清理手机空间");
                        }
                        // The segment being written is marked damaged and the recorder is stopped.
                        // onPauseRecord then sees a damaged segment and deletes it. recordState is
                        // set back to PREPARE first so that onPauseRecord does not return early.
                        RecordFileSegment seg = session.getCurrentSegment();
                        if (seg != null) {
                            recordState = STATE_PREPARE;
                            if (what == 9) {
                                view.onModeChanged(1);
                            }
                            // Code 9 additionally switches the view to mode 1.
                            recordManager.stopRecord(true);
                            seg.setDamaged(true);
                            // note: should stop record here
                            onPauseRecord();
                        }
                    }
                }

            }
        });

    }

    @Override
    public void onPauseRecord() {
        cancelCountDown();
        // Idle and stopping states return early, so repeated pause calls are harmless.
        if (recordState == STATE_IDLE || recordState == STATE_STOPPING) {
            // 不是录制状态
            return;
        }
        // 延迟一点停止录制
        if (recordState == STATE_STARTING) {
            // A start still in progress cannot be stopped yet. The pause is retried every 100 ms
            // until onPrepareRecord moves the state on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPauseRecord();
                }
            }, 100);
            return;
        }
        FanxingLogger.debug(TAG, "stopRecord");
        // STOPPING blocks re-entry while the segment end is computed.
        recordState = STATE_STOPPING;
        if (recordManager != null) {
            RecordFileSegment seg = session.getCurrentSegment();
            if (seg != null) {
                // The segment end depends on the audio type. For MP3, end = start + position.
                // Otherwise duration = position − music start; for example 14000 − 10000 = 4000,
                // which becomes the end with music, or start + 4000 without music.
                long currentMs = recordManager.getRecordPositionMs();
                long duration = currentMs - session.getStartMls();
                if (session.isAudioFileTypeMP3()) {
                    seg.endms = seg.startms + recordManager.getRecordPositionMs();
                } else {
                    if (duration > 0) {
                        seg.endms = session.hasMusic() ? duration : seg.startms + duration;
                    }
                }
                // A segment is dropped when its file size is invalid, when it is damaged, or when
                // it is 300 ms or shorter while the total is still under the maximum. A short
                // final segment that reaches the maximum is kept.
                if (seg.isFileSizeInvalid() || seg.isDamaged()
                        || seg.getDuration() <= 300 && session.getRecordedDuration() < getMaxDurationMs()) {
                    FanxingLogger.debug(TAG, "stopRecord  RecordPosition= " + recordManager.getRecordPositionMs());
                    setPlaybackEnabled(true);
                }
            }
            // The start listener is removed before stopping, so a late onStartRecord cannot flip
            // recordStarted back on.
            detachStartRecordListener();
            recordManager.stopRecord(true);
            FanxingLogger.debug(TAG, "mMvController.stopRecord");
        }
        // The presenter returns to IDLE without waiting for the recorder. The view is reset to
        // mode 0 and sent command 37 on the next main-loop turn.
        recordState = STATE_IDLE;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // note: dismiss panel
                onStatusChanged(0);
                dispatchCommand(37, Message.obtain());
            }
        });
        // Pauses the MediaPlayer only when it is the active music source and is playing.
        pauseAudioPlayback();
    }

    @Override
    public boolean isRecordingActive() {
        // Only PREPARE and STARTING count as active.
        return recordState == STATE_PREPARE || recordState == STATE_STARTING;
    }

    /**
     * Answers whether recording may continue. Completion stops it. Multi-show mode needs all parts
     * prepared and the total under the multi-show limit. Without music, the total must stay under
     * the maximum. Cut-music mode also caps the total at the cut length. Otherwise the current
     * segment must end before the music does.
     */
    @Override
    public boolean isCountingDown() {
        // 记录完成 : 视频录制完成
        if (recordCompleted) {
            return false;
        }
        if (session.isMultiShowMode()) {
            return session.isMultiShowAllPrepared() && session.getRecordedDuration() < session.getMultiShowRecordLimit();
        }

        // 当前的结束的位置
        RecordFileSegment currentSegment = session.getCurrentSegment();
        // Segment ends are relative to the music start, as onRecordFrame writes them, so they
        // compare directly with audioRegionEnd below.
        long currentEnd = currentSegment != null ? currentSegment.endms : 0;
        // 没音乐
        if (TextUtils.isEmpty(session.getAudioPath())) {
            return getRecordSession().getRecordedDuration() < getMaxDurationMs();
        }
        // 裁剪音乐
        if (session.isCutMusicMode()) {
            // The cut length is end − start of the chosen region. For example, 25000 − 10000
            // allows at most 15000 ms.
            int max = (int) (session.getEndMls() - session.getStartMls());
            long recorded = getRecordSession().getRecordedDuration();
            return recorded < getMaxDurationMs() && recorded < max;
        }
        // 音乐结束点
        long audioRegionEnd = playDurationMs - 100;
        // 没音轨?
        if (audioRegionEnd <= 0) {
            return getRecordSession().getRecordedDuration() < getMaxDurationMs();
        }
        // Worked example: with a 30000 ms track and a 10000 ms start, recording continues while
        // the segment end is below 30000 − 100 − 10000 = 19900.
        audioRegionEnd = audioRegionEnd - session.getStartMls();
        return getRecordSession().getRecordedDuration() < getMaxDurationMs() && currentEnd < audioRegionEnd;
    }

    @Override
    public void setPlaybackEnabled(boolean enable) {
        // true deletes the last segment together with its file, and false asks the view for mode
        // 2.
        if (enable) {
            deleteLastSegment();
        } else {
            view.onModeChanged(2);
        }
    }

    @Override
    public void setFocusPoint(PointF point) {
        if (cameraWrapper != null) {
            EventReporter.onEvent("dk_change_camera_focus_click");
            getRecordSession().isChangeCameraFocus = true;
            cameraWrapper.setCameraFocus(point, DisplayUtils.getScreenWidth(view.getContext()),
                    DisplayUtils.getScreenHeight(view.getContext()));
        }
    }

    /**
     * Starts a recording, either directly or after a countdown. With accompaniment music, a fixed
     * 3000 ms countdown runs for the tick display and recording starts at once. Without it, a
     * positive delay defers the start to the timer's onFinish, and zero starts immediately.
     */
    @Override
    public void setRecordSpeed(int delay) {
        stopSingHighMusic();
        cancelCountDown();
        countdownPending = true;
        recordStarted = false;
        if (hasAccompanyMusic()) {
            long startMls = 0;
            RecordFileSegment currentsegment = session.getCurrentSegment();
            if (currentsegment != null) {
                startMls = currentsegment.endms;
            } else {
                dispatchCommand(33, Message.obtain());
            }
            // Only logged. The recorder's real offset is computed again in showRecordPanel.
            long singHighStartMs = session.getStartMls() + startMls - 3000L;
            if (singHighStartMs < 0) {
                singHighStartMs = Math.abs(singHighStartMs);
            } else {
                singHighStartMs = 0;
            }

            Log.d(TAG, "countDownStartRecord: singHighStartMs=" + singHighStartMs);
            // The delay argument is ignored here. The timer's later onFinish calls showRecordPanel
            // again, which returns early because the state is already STARTING or PREPARE.
            countDownTimer = new RecordCountDownTimer(this, 3000L);
            countDownTimer.start();
            showRecordPanel();
            return;
        }
        // A positive delay defers the start to RecordCountDownTimer.onFinish.
        if (delay > 0) {
            countDownTimer = new RecordCountDownTimer(this, delay);
            countDownTimer.start();
        } else {
            showRecordPanel();
        }
    }


    @Override
    public void showRecordPanel() {
        // Starts recording a new segment. A call made while recording already runs is ignored.
        if (recordState == STATE_PREPARE || recordState == STATE_STARTING) {
            //如果已经处于录制状态中
            return;
        } else if (recordManager != null) {
            recordCompleted = false;
            // STARTING is set before any recorder call, so a pause that arrives now is retried by
            // onPauseRecord instead of being lost.
            recordState = STATE_STARTING;
            long startMls = 0;
            // A new segment continues from where the last one ended: startMls is the last
            // segment's end, or 0 for the first.
            RecordFileSegment currentsegment = session.getCurrentSegment();
            if (currentsegment != null) {
                startMls = currentsegment.endms;
            }

            boolean singHighDelay = hasAccompanyMusic();

            // The encoder is fixed at 540x960, 30 fps and GOP size 1. Hardware encoding is used
            // only when the helper reports it supported, and onError can turn it off.
            VideoRecordParam param = new VideoRecordParam();
            param.r_record_audio = true;
            param.v_bit_rate = 50000000;
            param.v_fps = 30;
            param.gopSize = 1;
            param.videoWidth = 540;
            param.videoHeight = 960;
            param.useHardwareEncoder = EncodeModeHelper.getInstance().isHardwareEncodeSupported();
            param.accompany = "";

            // Multi-show mode mutes the co-star audio unless the session records sound. No music
            // offset is set in that mode.
            if (session.isMultiShowMode()) {
                param.isCostarRecAudioMute = !session.isMultiShowRecordSound();
                FanxingLogger.debug(TAG, "isCostarRecAudioMute: " + param.isCostarRecAudioMute);
            } else if (!TextUtils.isEmpty(session.getAudioPath())) {
                // There are three audio setups. An accompaniment track is mixed while the
                // microphone records. MP3 with the MediaPlayer records the microphone only. Any
                // other music is mixed by the recorder with the microphone off.
                if (session.isOpenAccompany() && session.hasAccompany()) {
                    param.accompany = session.getAccompanyPath();
                    param.r_record_audio = true;
                } else {
                    if (usesAudioPlayer()) {
                        param.r_record_audio = true;
                        param.accompany = "";
                    } else {
                        param.r_record_audio = false;
                        param.accompany = session.getAudioPath();
                    }

                }
                // The recorder starts 3000 ms before the resume point, floored at 0. For example,
                // a music start of 10000 and a prior end of 2000 give 9000.
                long startRecordStartms = session.getStartMls() + startMls - 3000L;

                if (startRecordStartms < 0) {
                    startRecordStartms = 0;
                }
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug(TAG, "startRecord: singHighStartMs=" + startRecordStartms);
                }
                // Without accompaniment music there is no lead-in, so recording starts exactly at
                // music start + previous end, 12000 in the example above.
                if (!singHighDelay) {
                    startRecordStartms = startMls + session.getStartMls();
                }

                param.startMs = startRecordStartms;
            }

            // A segment file is created for this take. After this call getCurrentSegment refers to
            // the new segment, which receives the sticker id and the voice flag.
            String destPath = session.generatorSegmentFile(startMls, session.isOpenAccompany());
            session.getCurrentSegment().mARId = arMaterialId;
            FanxingLogger.debug(TAG, SystemClock.elapsedRealtime() + ".start mls -> " + param.startMs + " end mls->" + session.getEndMls() + " path->" + destPath);
            // The listener must be attached before startRecordVideo so that onPrepareRecord can
            // move the state to PREPARE.
            attachStartRecordListener();//用于处理回调
            recordManager.setHeadsetMode(HeadsetStateManager.headsetPlugged() ? 1 : 0);

            // A 3000 ms delay is applied only with accompaniment music and a music start beyond
            // 3000 ms, matching the lead-in computed above.
            boolean delay = singHighDelay && session.getStartMls() > 3000L;

            param.destPath = destPath;
            param.delayTime = delay ? 3000 : 0;
            // The MediaPlayer starts just before the recorder, at the same music position.
            startAudioPlayback();
            if (session.getCurrentSegment() != null) {
                // Records whether the microphone is captured for this segment.
                session.getCurrentSegment().hasUserVoice = param.r_record_audio;
            }
            recordManager.startRecordVideo(param);
        }
    }


    @Override
    public void resetRecord() {
        // Builds a new MediaPlayer for the session's audio when usesAudioPlayer holds, releasing
        // the old one first. It prepares asynchronously, and onPrepared sets audioPrepared. Any
        // failure releases the player and leaves MediaPlayer playback disabled.
        try {
            if (usesAudioPlayer()) {
                if (audioPlayer != null) {
                    audioPlayer.stop();
                    audioPlayer.release();
                }
                // A fresh player per call avoids reusing one that was already stopped and
                // released.
                audioPlayer = new MediaPlayer();
                audioPlayer.reset();
                audioPlayer.setDataSource(session.getAudioPath());
                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        audioPrepared = true;
                    }
                });
                audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        return false;
                    }
                });
                audioPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer player) {
                    }
                });
                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Preparation is asynchronous, so playback checks audioPrepared rather than
                // assuming the player is ready.
                audioPlayer.prepareAsync();
            }
        } catch (Exception e) {
            // On any exception, the player is released and cleared, so the playback helpers see no
            // player.
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;
            }
            audioPrepared = false;
        }
    }

    private boolean usesAudioPlayer() {
        // The MediaPlayer handles MP3 music only while accompaniment is off. In every other case
        // the recorder mixes the audio.
        return session != null && session.isAudioFileTypeMP3() && !(session.isOpenAccompany());
    }

    private boolean isAudioPlaying() {
        boolean result;
        try {
            // isPlaying can throw in some player states, so any exception is treated as not
            // playing.
            result = audioPlayer != null && audioPrepared && audioPlayer.isPlaying();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private void startAudioPlayback() {
        // Does nothing unless the MediaPlayer is in use and idle.
        if (!usesAudioPlayer() || isAudioPlaying())
            return;
        long startMls = 0;
        RecordFileSegment currentsegment = session.getCurrentSegment();
        if (currentsegment != null) {
            startMls = currentsegment.endms;
        }
        if (audioPlayer != null) {
            // The seek target is the music start plus the end of the last segment, which keeps the
            // music aligned with what has already been recorded.
            audioPlayer.seekTo((int) (session.getStartMls() + startMls));
            audioPlayer.start();
        }
    }

    private void pauseAudioPlayback() {
        // Acts only while the MediaPlayer is the music source and is playing.
        if (!usesAudioPlayer() || !isAudioPlaying())
            return;
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    private void releaseAudioPlayer() {
        // The field keeps its reference after release, but this is only called from onDestroy.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    @Override
    public void setRecordDuration(long duration) {
        // Converts the remaining countdown to whole seconds rounded up: 1500 ms gives 2, 0 or less
        // gives 0, and anything above 3000 ms gives -1.
        int sec = -1;
        if (duration <= 0) {
            sec = 0;
        } else if (duration <= 1000) {
            sec = 1;
        } else if (duration <= 2000) {
            sec = 2;
        } else if (duration <= 3000) {
            sec = 3;
        }
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "onTick sec : " + sec + ",ms : " + duration);
        }
        // Accompaniment music sends the seconds with command 35, and mode 3 sends them with
        // command 27. Both can fire on the same tick.
        if (hasAccompanyMusic()) {
            dispatchCommand(35, Message.obtain(null, 0, sec, 0));
        }
        if (currentMode == 3) {
            dispatchCommand(27, Message.obtain(null, 0, sec, 0));
        }
    }

    // 发送命令
    @Override
    public void dispatchCommand(@ISvRecordContract.MsgCommandCode int msg, Message message) {
        // 空处理
        if (message == null)
            message = Message.obtain();
        // 设置msg
        message.what = msg;
        // 发送命令
        view.onMessage(message);
    }

    // 改变录制模式
    @Override
    public void onStatusChanged(int count) {
        // Stores the new mode before notifying the view, so getRecordMode already reports it
        // during the callback.
        currentMode = count;

        AudioEntity entity = session.getAudioEntity();

        // Returning to mode 0 with audio whose h5Source is "5" or "8" drops that audio entirely,
        // including its preview and PCM cache.
        if (null != entity && count == 0) {
            switch (entity.h5Source) {
                case "5":
                case "8":
                    stopSingHighMusic();
                    session.clearAudioInfo();
                    selectedAudio = null;
                    playDurationMs = 0;
                    clearAccompanyPcm();
                    break;
                default:
                    break;
            }

        }

        // Mode 8 stops the preview track.
        if (currentMode == 8) {
            stopSingHighMusic();
        }

        // The view is told last, after any audio cleanup.
        view.onCountChanged(count);
    }

    @Override
    public void setCurrentSpeed(SvRecordSpeedEntity speedEntity) {
        // A null speed is ignored. The speed id goes to the recorder at the next onPrepareRecord.
        if (speedEntity != null) {
            this.speedEntity = speedEntity;
            this.playSpeed = this.speedEntity.speedId;
        }
    }

    // 获取当前播放速度
    @Override
    public SvRecordSpeedEntity getCurrentSpeed() {
        return this.speedEntity;
    }

    // 得到速度列表
    @Override
    public List<SvRecordSpeedEntity> getSpeedList() {
        // The list is stored before findSpeedById runs. That call goes back through getSpeedList
        // and finds the list already set, so it does not recurse. Afterwards the current speed
        // matches playSpeed, or is null if no entry has that id.
        if (this.speedEntities == null) {
            this.speedEntities = SvRecordSpeedEntity.getDefaultList();
            this.speedEntity = findSpeedById(playSpeed);
        }
        return this.speedEntities;
    }

    @Override
    public void hideRecordPanel() {
        // Finishes the recording into one video. The finishing flag makes repeat calls no-ops
        // until the pipeline ends or fails.
        if (finishing) {
            return;
        }
        finishing = true;
        if (recordManager != null) {
            // With no recorded content the merge is skipped and reported as failed, which clears
            // finishing again.
            if (session.isEmptyRecord()) {
                onMergeFailed();
            } else {
                // 显示合成进度界面
                view.onModeChanged(3);
                // Any previous merge output is removed before merging, so a stale file cannot be
                // mistaken for the new result.
                session.remove(session.getMergePath());
                mergeSegments();
                // Accompaniment preparation is started right after the merge call, using the same
                // record manager and session.
                SvSoundEffectHelper.getInstance().prepareAccompany(recordManager, this.session);
            }
        }
    }

    @Override
    public void setTimeLimit(SvRecordTimeLimit recordTimeLimit) {
        this.recordTimeLimit = recordTimeLimit;
        // Without music the session's end mark follows the time limit. For example, a 15000 ms
        // maximum sets endMls to 15000.
        if (!session.hasMusic()) {
            session.setEndMls(getMaxDurationMs());
        }
    }

    // 获取时间限定
    @Override
    public SvRecordTimeLimit getTimeLimit() {
        return this.recordTimeLimit;
    }

    // 得到最小录制的时间
    @Override
    public int getMinDurationMs() {
        // Multi-show mode uses the multi-show limit for the minimum, and otherwise the loaded
        // limit or 5000 ms.
        if (session.isMultiShowMode()) {
            return (int) session.getMultiShowRecordLimit();
        }
        return recordTimeLimit != null ? recordTimeLimit.getMinMs() : 5000;
    }

    // 最大录制时长
    @Override
    public int getMaxDurationMs() {
        if (session.isMultiShowMode()) {
            // Multi-show mode adds 50 ms of slack: a 15000 ms limit allows 15050. Otherwise the
            // loaded limit or 15000 ms is used.
            return (int) session.getMultiShowRecordLimit() + 50;
        }
        return recordTimeLimit != null ? recordTimeLimit.getMaxMs() : 15000;
    }

    // 限定录制的时长
    @Override
    public List<SvRecordTimeLimit> getTimeLimits() {
        // The limits are built once from two resource arrays, pairing entries by position.
        if (this.recordTimeLimits == null || recordTimeLimits.isEmpty()) {
            Context context = view.getContext();
            int[] minLimits = context.getResources().getIntArray(AppResources.ArrayRes.fx_record_min_limit);
            int[] maxLimits = context.getResources().getIntArray(AppResources.ArrayRes.fx_record_max_limit);
            // Extra entries in the longer array are ignored. For example, 3 minimums and 4
            // maximums give 3 limits.
            int length = Math.min(minLimits.length, maxLimits.length);
            this.recordTimeLimits = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                recordTimeLimits.add(new SvRecordTimeLimit(minLimits[i], maxLimits[i]));
            }
        }
        return this.recordTimeLimits;
    }

    @Override
    public int getRecordLimitIndex() {
        return recordLimitIndex;
    }

    @Override
    public void setRecordLimitIndex(int index) {
        // Setting the index also saves it to the session and the current limit to preferences.
        recordLimitIndex = index;

        // 保存设置
        saveRecordLimit();
    }

    public void saveRecordLimit() {
        // The session keeps the index, and preferences keep the limit object as JSON.
        session.setRecordLimitIndex(recordLimitIndex);
        SharedPreferencesUtil.put(view.getContext(), "CURRENT_SV_RECORD_TIME_LIMIT", JsonUtils.toJson(recordTimeLimit));
    }

    public void loadRecordPreferences() {
        // Loads the saved limit, the lyric and accompaniment defaults, and the limit index.
        // getTimeLimits then decides the active limit, which overrides the saved one.
        String recordJson = (String) SharedPreferencesUtil.get(view.getContext(), "CURRENT_SV_RECORD_TIME_LIMIT", "");

        recordTimeLimit = JsonUtils.fromJson(recordJson, SvRecordTimeLimit.class);
        // A config value of 1 means on. Lyrics default to on with accompaniment and off without
        // it.
        defaultAccompanyLrcShow = DKConfigHelper.getInt("sv_accompany_default_lrc_state", 1) == 1;
        defaultNoAccompanyLrcShow = DKConfigHelper.getInt("sv_no_accompany_default_lrc_state", 0) == 1;
        vodModeDefault = DKConfigHelper.getInt("shortvideo_vod_mode_state", 0) == 1;

        // The saved accompaniment choice is restored only when there are no drafts. Otherwise the
        // session keeps its own flag.
        if (!RecordSessionManager.getInstance().hasDrafts()) {//取出之前相机页存在的伴奏状态

            session.setOpenAccompany((Boolean) SharedPreferencesUtil.get(view.getContext(), "CURRENT_SV_RECORD_ACCOMPANY_STATUS", vodModeDefault));
        }

        // With accompaniment on, lyrics come from the saved preference. Otherwise they take the
        // configured default.
        if (session.isOpenAccompany()) {
            lyricShow = ((Boolean) SharedPreferencesUtil.get(
                    view.getContext(),
                    "SAVE_ACCOMPANY_LYRIC_SHOW_STATUS",
                    defaultAccompanyLrcShow
            ));
        } else {
            lyricShow = (defaultNoAccompanyLrcShow);
        }

        // The configured duration type is 1-based. For example, 2 gives index 1, while 0 or 4 fall
        // outside 0..2 and give 0.
        int firstIndex = EntranceManager.getInstance().getSecondaryInt("durationType", 0);
        int defIndex = firstIndex - 1;

        if (defIndex < 0 || defIndex > 2) {
            defIndex = 0;
        }
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug(TAG, "limit firstInitIndex : " + defIndex);
        }

        // When the entrance config is ready, the session's cached index is used, or the default
        // when none is cached, and the limit is not shown as enforced.
        if (EntranceManager.getInstance().isPrimaryReady()) {
            recordLimitIndex = session.getRecordLimitIndex();
            FanxingLogger.debug(TAG, "limit cache index: " + recordLimitIndex);

            //没有读取到就走默认的
            if (recordLimitIndex < 0) {
                recordLimitIndex = defIndex;
            }
            recordLimitEnabled = false;
        } else {
            // An unfinished recording keeps its previous limit and enables the limit. A fresh
            // recording takes the default.
            if (session.getRecordedDuration() > 0) {

                FanxingLogger.debug(TAG, "limit record");

                recordLimitIndex = session.getRecordLimitIndex();

                FanxingLogger.debug(TAG, "limit record index: " + recordLimitIndex);

                if (recordLimitIndex < 0) {
                    recordLimitIndex = defIndex;
                }
                recordLimitEnabled = true; // enable limit
            } else {
                recordLimitIndex = defIndex;
                recordLimitEnabled = false;
            }
        }

        // This replaces whatever limit was read from preferences at the top.
        recordTimeLimit = getTimeLimits().get(recordLimitIndex);

        // Multi-show recordings always use their own limit, so the selectable limit is disabled.
        if (session.isMultiShowMode()) {
            recordLimitEnabled = false;
        }
        // Without music, the end mark is aligned to the chosen maximum.
        if (!session.hasMusic()) {
            session.setEndMls(getMaxDurationMs());
        }
    }

    @Override
    public boolean isRecordLimitEnabled() {
        return recordLimitEnabled;
    }

    @Override
    public RecordSession getRecordSession() {
        return session;
    }


    private void deleteLastSegment() {
        // The segment leaves the list immediately. Its file is deleted on the io scheduler, and
        // the view is updated on the main thread afterwards.
        List<RecordFileSegment> segments = session.getFileSegments();
        if (segments != null && !segments.isEmpty()) {
            RecordFileSegment removed = segments.remove(segments.size() - 1);
            FanxingLogger.debug(TAG, "remove last segment ->" + removed);
            // The subscription is tracked, so onDestroy's clear drops the pending UI update.
            Subscription subscription = Observable.just(removed.path)
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String path) {
                            return FileUtils2.deleteRecursively(path);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean deleted) {
                            // note: reset person sound volume if all segments were deleted
                            if (session.isEmptyRecord()) {
                                // Once no segments remain, both track volumes return to 5.
                                session.setVoiceTrackVolume(5);
                                session.setAccompanyTrackVolume(5);
                            }
                            session.getRecordedDuration();
                            // Deleting footage frees time, so recording may continue. Commands 38
                            // and 25 refresh the view.
                            recordCompleted = false;
                            dispatchCommand(38, Message.obtain());
                            dispatchCommand(25, Message.obtain());
                        }
                    }, new SimpleErrorAction());
            addSubscription(subscription);
        }
    }


    private void onMergeFailed() {
        // Ends the progress display, shows the merge error, and clears finishing so the user can
        // try again.
        view.onProgressChanged(3);
        view.onErrorCode(AppResources.StringRes2.fx_sv_merge_failed);
        finishing = false;
    }


    private void releaseRecordManager() {
        // Every listener is cleared before release, so no callback can reach the presenter after
        // teardown.
        if (recordManager != null) {
            recordManager.setOnPreparedListener(null);
            recordManager.setOnErrorListener(null);
            recordManager.setOnCompletionListener(null);
            recordManager.setOnFirstFrameRenderListener(null);
            recordManager.setOnInfoListener(null);
            recordManager.setOnSeekCompletion(null);
            recordManager.setOnStartRecordListener(null);
            recordManager.setSurfaceChangedListener(null);
            recordManager.release();
            recordManager = null;
        }
    }

    private void attachStartRecordListener() {
        if (recordManager != null) {
            // Paired with detachStartRecordListener in onPauseRecord.
            recordManager.setOnStartRecordListener(startRecordListener);
        }
    }

    private void detachStartRecordListener() {
        if (recordManager != null) {
            recordManager.setOnStartRecordListener(null);
        }
    }

    private void addSubscription(Subscription subscription) {
        // Creates the composite if it is missing and ignores null subscriptions.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (subscription != null) {
            subscriptions.add(subscription);
        }

    }

    private void stopSingHighMusic() {
        // Stops only the preview that prepareSingHighAudio started, since both the flag and the
        // track must be set.
        if (singHighMode && this.selectedAudio != null) {
            singHighMode = false;
            AudioPlayer.getInstance().stopPlayback();
        }
    }

    private boolean hasAccompanyMusic() {
        // Accompaniment music means the session has music and is in accompany mode.
        return session != null && session.hasMusic() && session.isAccompanyMode();
    }


    /**
     * Cleared by notifyPagerInit after its first command 32.
     */
    private boolean initialPagerPending = true;

    /**
     * Runs on every drawn frame. In PREPARE it sends progress command 25. Once the recorder has
     * started, it moves the current segment's end forward and finishes the recording when
     * isCountingDown says no more can be recorded.
     */
    private void onRecordFrame() {
        // 是否处于正在录制的状态
        if (recordState == STATE_PREPARE) {
            // 1.取到当前的录制的位置
            long recordPositionMs = recordManager.getRecordPositionMs();
            if (FanxingLogger.enableLog) {
                FanxingLogger.debug(TAG, "recordPositionMs: " + recordPositionMs);
            }
            // 1.1 更新录制进度
            dispatchCommand(25, Message.obtain());
            // 1.2 判断是否需要停止
            if (recordStarted) {
                RecordFileSegment currentSegment = session.getCurrentSegment();
                // 是否有自定的配乐
                boolean hasMusic = session.hasMusic();

                // The end is updated only while the recorder reports play status 3 or record
                // status 2, and never while finishing.
                if (currentSegment != null
                        && (recordManager.getPlayStatus() == 3 || recordManager.getRecordStatus() == 2)
                        && !finishing) {
                    // Same arithmetic as onPauseRecord. For MP3, end = start + position. Otherwise
                    // the offset from the music start becomes the end with music, or start +
                    // offset without music.
                    if (session.isAudioFileTypeMP3()) {
                        currentSegment.endms = currentSegment.startms + recordPositionMs;
                    } else {
                        // 当前相对于开始录音的位置
                        long curOffset = recordPositionMs - session.getStartMls();
                        if (curOffset > 0) {
                            currentSegment.endms = hasMusic ? curOffset : currentSegment.startms + curOffset;
                            if (FanxingLogger.enableLog) {
                                FanxingLogger.debug(TAG, "record seg end : " + currentSegment.endms);
                            }
                        }

                    }
                }

                // Because the end has just been updated, the check sees this frame's length.
                boolean canRecord = isCountingDown();
                //不可录制，完成录制
                if (!canRecord && !finishing) {
                    onPauseRecord();
                    hideRecordPanel();
                }
            }
        }
    }


    private void mergeSegments() {
        // Writes the segment paths into a list file with one line per segment, in the form file
        // 'path'. Null segments and segments with empty paths are skipped, and newlines are placed
        // by position in the original list.
        StringBuilder builder = new StringBuilder();
        List<RecordFileSegment> segments = session.getFileSegments();
        int size = segments.size();
        int newLineIndex = 0;

        for (RecordFileSegment segment : segments) {
            if (segment == null) {
                continue;
            }
            String path = segment.path;
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            builder.append("file ")
                    .append("'")
                    .append(path)
                    .append("'");
            if (++newLineIndex < size) {
                builder.append("\n");
            }
        }

        // The file is overwritten rather than appended to. If it cannot be written, the merge
        // fails only while finishing is set.
        boolean mergeFileWritten = FileUtils2.writeTextFile(session.generateMergeInputPath(), builder.toString(), false);

        if (mergeFileWritten) {
            startVideoMerge();
        } else {
            if (finishing) {
                onMergeFailed();
            }
        }
    }

    private void startVideoMerge() {
        // Merges the listed segments into the session's merge path. Success continues to
        // replaceBgm, failure clears finishing through onMergeFailed, and progress and cancel are
        // ignored.
        VideoMergeApi videoMergeApi = new VideoMergeApi(
                session.generateMergeInputPath(),
                session.generateMergePath(),
                new IProcessCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess() {
                        onMergeSuccess();
                    }

                    @Override
                    public void onFail() {
                        // A failure is reported only while the finish is still in progress.
                        if (finishing) {
                            onMergeFailed();
                        }
                    }
                }
        );
        videoMergeApi.merge();
    }


    private void onMergeSuccess() {
        replaceBgm();
    }


    private void replaceBgm() {
        // The music is swapped in only when the session has music and accompaniment is off. In the
        // other cases the merged video already carries its audio.
        if (!session.hasMusic()) {
            continueAfterMerge();
        } else if (session.isOpenAccompany()) {
            continueAfterMerge();
        } else {
            FanxingLogger.debug(TAG, "replace bgm");

            String toPath = session.generateTempMp4File();
            String fromPath = session.getAudioPath();

            int fromStart = (int) session.getStartMls();

            // With MediaPlayer music, the microphone was recorded alone, so the played span of the
            // MP3 is first cut into a cache file named by the source path's MD5. The cut is then
            // used from offset 0.
            if (usesAudioPlayer()) {
                String sourcePath = fromPath;
                String dirPath = CacheDirUtils.getCacheDir(AppFacade.getApplication()).getAbsolutePath();
                String cutAudioFile = dirPath + "/" + Md5Util.md5(sourcePath) + ".m4a";
                if (FileUtils2.fileExists(cutAudioFile)) {
                    FileUtils2.deleteFile(new File(cutAudioFile));
                }
                long start = session.getStartMls();

                // The cut ends 100 ms past the recorded length and is capped at the music end. For
                // example, a start of 10000 and 15000 ms recorded give 25100, capped to 25000 if
                // that is endMls.
                long end = session.getStartMls() + session.getRecordedDuration() + 100;
                end = Math.min(end, session.getEndMls());

                FanxingLogger.debug(TAG, "start cut audio before merge cutStart = " + start + "  cutEnd = " + end);
                AudioTranscodeApi audioTranscodeApi = new AudioTranscodeApi(sourcePath, cutAudioFile, null);
                audioTranscodeApi.cutAudio(start, end);
                audioTranscodeApi.transcode(false);
                FanxingLogger.debug(TAG, "end cut audio after merge");
                fromPath = cutAudioFile;
                fromStart = 0;
            }

            final String tempFile = toPath;
            // The merged video and the music go into a temporary MP4. On success, the temp file
            // becomes the merge path and the old merge file is removed.
            AudioReplaceApi changeApi = new AudioReplaceApi(session.getMergePath(), fromPath, fromStart, toPath, true);

            changeApi.setCallback(new IProcessCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess() {
                    String oldPath = session.getMergePath();
                    session.setMergePath(tempFile);
                    session.setOriginMergePath(tempFile);
                    if (!session.isAccompanyMode() && session.hasMusic()) {
                    }
                    session.remove(oldPath);
                    continueAfterMerge();
                }

                @Override
                public void onFail() {
                    // If the audio swap fails, the merged video without the new music still goes
                    // on to the publish step.
                    continueAfterMerge();
                }
            });
            changeApi.execute(true);
        }
    }

    private void continueAfterMerge() {
        generateCoverAndInfo();
    }

    private void generateCoverAndInfo() {
        // Takes the frame at time 0 as the preview cover. Outside multi-show mode it is also the
        // video and GIF cover.
        String temp = session.generateTempCoverPath();
        new VideoSnapshotApi(session.getMergePath(), temp, 0)
                .snapshot(false);
        if (!session.isMultiShowMode()) {
            session.setVideoCover(temp);
            session.setGifCover(temp);
        }
        session.mPreviewCover = temp;
        // Width and height are set only when probing the merged file returns media info.
        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(session.getMergePath());
        if (mediaInfo != null) {
            session.setVideoWidth(mediaInfo.width);
            session.setVideoHeight(mediaInfo.height);
        }
        openPublishPage();
    }

    private void openPublishPage() {
        // Ends the progress display and frees the recorder's video resources before leaving for
        // the publish page.
        view.onProgressChanged(3);
        if (recordManager != null) {
            recordManager.releaseRecordVideo();
        }
        // 在发表页面需要保留相应的伴奏状态,(1.是否保留当前音乐,2.查看当前伴奏状态)
        try {
            // Keeps the accompaniment state for the publish page, along with a cloned copy of the
            // audio entity. Failures here are logged and do not stop publishing.
            session.isOrgAccompanyMode = session.isAccompanyMode();
            if (session.isOrgAccompanyMode) {
                AudioEntity audioEntity = (AudioEntity) session.getAudioEntity().clone();
                session.setOrgAudioEntity(audioEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        PublishShortVideoActivity.start(view.getContext(), bundle);
        // Clears finishing so the user can finish again after returning to this page.
        finishing = false;
    }


    // 滤镜
    private void createFilterController() {
        // Created once, and loadFilters decides isFilterEnabled.
        if (filterController == null) {
            FilterControllerImpl controller = new FilterControllerImpl(view.getContext());
            filterEnabled = controller.loadFilters();
            filterController = controller;
        }
    }


    private void initPresenterViews() {
        // Commands 31 and 29 prepare the view, and then the latest video thumbnails are loaded.
        dispatchCommand(31, Message.obtain());
        dispatchCommand(29, Message.obtain());
        loadLatestCover();
    }

    // 拿到最近的封面
    private void loadLatestCover() {
        // Registers the media observer once, so later changes reach onChanged and trigger a
        // reload.
        if (coverLoader == null) {
            coverLoader = new VideoMediaObserver();
            coverLoader.register();
            coverLoader.setOnChangeListener(this);
        }

        // Queries 3 videos on the io scheduler with no observeOn. For each existing file it builds
        // a 25 dp rounded thumbnail with a white border and sends it as the obj of command 39. A
        // failing file is skipped, and the cursor is always closed.
        Subscription subscription = coverLoader.queryVideos(3)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Cursor>() {
                    @Override
                    public void call(Cursor cursor) {
                        loadCovers(cursor);
                    }

                    public void loadCovers(Cursor cursor) {
                        if (cursor != null) {
                            try {
                                while (cursor.moveToNext()) {
                                    // Column 1 of the query result holds the file path. Rows whose
                                    // file no longer exists are skipped.
                                    String path = cursor.getString(1);
                                    if (FanxingLogger.enableLog) {
                                        FanxingLogger.debug(TAG, "cover path : " + path);
                                    }
                                    if (!FileUtils2.fileExists(path)) {
                                        continue;
                                    }
                                    try {
                                        int thumbSize = DisplayUtils.dip2px(view.getContext(), 25.0F);
                                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, 0);
                                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbSize, thumbSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                        bitmap = ImageUtils.createRoundBitmap(
                                                bitmap,
                                                DisplayUtils.dip2px(view.getContext(), 5.0F),
                                                DisplayUtils.dip2px(view.getContext(), 3.0F),
                                                DisplayUtils.dip2px(view.getContext(), 2.0F),
                                                Color.WHITE);
                                        // The bitmap travels in Message.obj, and dispatchCommand
                                        // overwrites what with 39.
                                        dispatchCommand(39, Message.obtain(null, 0, 0, 0, bitmap));
                                    } catch (Throwable e) {
                                        if (FanxingLogger.enableLog) {
                                            FanxingLogger.debug(TAG, ": " + Log.getStackTraceString(e));
                                        }
                                    }
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                }, new SimpleErrorAction());
        subscriptions.add(subscription);
    }

    private void resumeAccompany() {
        // The preview starts only on the first resume. Choosing new music resets resumed, so the
        // next resume starts it again.
        if (!this.resumed) {
            prepareSingHighAudio();
        }
        resumed = true;
    }

    private void prepareSingHighAudio() {
        // The preview plays only for accompaniment music before anything has been recorded.
        if (hasAccompanyMusic() && getRecordSession().getFileSegments().isEmpty()) {
            // The preview track is copied from the session once and reused until music is cleared
            // or changed.
            if (selectedAudio == null) {
                selectedAudio = new AudioEntity();
                selectedAudio.path = getRecordSession().getAudioPath();
                selectedAudio.start = (int) getRecordSession().getStartMls();
                selectedAudio.end = (int) getRecordSession().getEndMls();
                selectedAudio.audio_id = getRecordSession().getAudioId();
                selectedAudio.audio_name = getRecordSession().getAudioName();
                selectedAudio.cover = getRecordSession().getAudioCover();
                selectedAudio.author_name = getRecordSession().getAudioAuthor();
                selectedAudio.hash = getRecordSession().getAudioHash();
                selectedAudio.is_user_audio = 1;
            }
            singHighMode = true;
            // Each progress tick sends command 34 with the position in arg1 and the session's
            // preview adjustment in arg2.
            AudioPlayer.getInstance().setProgressListener(new SVMediaPlayerHelper.ProgressListener() {
                @Override
                public void onProgress(long nowMs) {
                    dispatchCommand(34, Message.obtain(null, 0, (int) nowMs, session.getPreViewAdjust()));
                }
            });
            AudioPlayer.getInstance().playAudio(selectedAudio, false, false);
        }
    }

    @Override
    public void setParamValue(int ratio, float zoom) {
        // Forwards the zoom to the camera. getParamValue reads it back, or returns 0 while there
        // is no camera.
        if (cameraWrapper != null) {
            cameraWrapper.setCameraZoom(ratio, zoom);
        }
    }

    @Override
    public float getParamValue() {
        return cameraWrapper != null ? cameraWrapper.getCameraZoom() : 0.0F;
    }

    private SvRecordSpeedEntity findSpeedById(int id) {
        // Goes through getSpeedList, which has already stored the list when it calls this method.
        // Returns null when no entry has the id.
        List<SvRecordSpeedEntity> list = getSpeedList();

        for (SvRecordSpeedEntity entity : list) {
            if (entity.speedId == id) {
                return entity;
            }
        }
        return null;
    }

    private void clearAccompanyPcm() {
        // Deletes the cached accompaniment PCM on the io scheduler. The subscription is tracked,
        // so onDestroy cancels a pending delete.
        String pcmPath = session.getAccompanyPcmPath();

        Subscription subscription = Observable.just(pcmPath)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        deletePcm(path);
                    }

                    public void deletePcm(String path) {
                        FileUtils2.deleteRecursively(path);
                    }
                }, new SimpleErrorAction());
        subscriptions.add(subscription);

    }

    /**
     * Static and holding the presenter only weakly, so a running countdown does not keep a
     * destroyed presenter alive.
     */
    private static class RecordCountDownTimer extends CountDownTimer2 {

        private WeakReference<SvRecordPresenter> presenterRef;

        private long millisInFuture;

        public RecordCountDownTimer(SvRecordPresenter presenter, long millisInFuture) {
            // Ticks every 500 ms. For a 3000 ms countdown, each tick passes the remaining time to
            // setRecordDuration.
            super(millisInFuture, 500);
            this.millisInFuture = millisInFuture;
            // Keeps the presenter only weakly, so the timer does not hold a destroyed presenter.
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks after the presenter has been collected are dropped.
            SvRecordPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.setRecordDuration(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            SvRecordPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // At the end, the display is set to 0 seconds and recording starts.
                // showRecordPanel ignores this call if recording already began.
                presenter.setRecordDuration(0);
                presenter.showRecordPanel();
            }
        }
    }
}
