/*
 * Runs a short-video recording screen from camera preview through segment recording, merging and
 * the hand-off to publishing. Activity lifecycle calls are forwarded to the GL surface, the camera
 * and effect wrappers, and every registered sub-function. Recording starts through startRecord,
 * whose 50 ms count-down timer feeds onRecordProgress. Each tick starts the delayed segment,
 * updates the current segment's end time, or stops and merges once canRecordMore turns false.
 * Merging runs prepareMergeList, mergeVideos, replaceBgm, checkCover and optionally generateCover,
 * then opens the publish page. The volatile recordState, mergeInProgress and publishing flags gate
 * these steps, and sub-functions hear about changes through messages broadcast by dispatchMessage.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zaltatro.fanxing.allinone.log.LogManager;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.async.AsyncCallable;
import com.zaltatro.fanxing.shortvideo.async.ResultCallback;
import com.zaltatro.fanxing.shortvideo.async.TaskRunner;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.fanxing.shortvideo.controller.IRecordTimeLimitProvider;
import com.zaltatro.fanxing.shortvideo.controller.ISubFunc;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.entrance.EntranceDataManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.RecordingStateListener;
import com.zaltatro.fanxing.shortvideo.countdown.CountDownTimer2;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.media.api.record.IRecordManager;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.api.AudioTranscodeApi;
import com.zaltatro.shortvideo.media.base.api.VideoMergeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.filter.costar.CostarRender;
import com.zaltatro.shortvideo.media.record.ISTBeautyRenderLifecycle;
import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.RecordCameraWrapper;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.media.record.STBeautyBodyCallback;
import com.zaltatro.shortvideo.media.record.VideoRecordParam;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideo.media.utils.HeadsetStateManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.CallStateListener;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.effect.sound.helper.SvSoundEffectHelper;
import com.zaltatro.shortvideoapp.module.preupload.PublishShortVideoActivity;
import com.zaltatro.shortvideoapp.module.record.beauty.BeautyHelper;
import com.zaltatro.shortvideoapp.module.record.beauty.report.SvBeautyReportEntity;
import com.zaltatro.video.config.EncodeModeHelper;
import com.zaltatro.video.route.module.shortvideo.SVMediaPlayerHelper;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialRender;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Besides recording control, it receives body-count callbacks from the beauty renderer and passes
 * them on, supplies the time limits used by canRecordMore, and stops recording when a phone call
 * starts.
 */
public class VideoRecorderControllerImpl implements RecordController, IRecordTimeLimitProvider, STBeautyBodyCallback, CallStateListener.CallStateCallback {

    private Context context;
    /**
     * Sub-functions keyed by their getType() value, so registering a second one of the same type
     * replaces the first; recordMode picks the active entry.
     */
    private HashMap<Integer, ISubFunc> subFuncs;
    private RecordEffectWrapper effectWrapper;
    private RecordCameraWrapper cameraWrapper;
    private IRecordManager recordManager;
    private FilterController filterProvider;
    private CallStateListener sensorHelper;
    private GLSurfaceView glSurfaceView;
    /**
     * Separate player for MP3 music; it is created only when usesMp3Audio() holds at construction
     * and stays null if preparing its data source throws.
     */
    private MediaPlayer audioPlayer;
    private RecordSession session;
    private boolean senseArEnabled;
    private STBeautyBodyCallback beautyBodyCallback;
    /**
     * Wall-clock time taken when startMerge begins a merge.
     */
    long startTimeMs;
    /**
     * Length of the media the record manager plays, refreshed on its prepared and prepare-record
     * callbacks; zero until then, which canRecordMore treats as unknown.
     */
    private long playDurationMs = 0;

    /**
     * Set only by the async prepare callback, so isAudioPlaying never queries the player before it
     * is prepared.
     */
    private boolean audioPrepared;
    /**
     * Holds the STATE_* value of the last lifecycle callback received.
     */
    private int lifecycleState;
    private SvRecordTimeLimit timeLimit;
    private List<SvRecordTimeLimit> timeLimits;
    private static final String CACHE_RECORD_ACCOMPANY_KEY = "CURRENT_SV_RECORD_ACCOMPANY_STATUS";
    private static final String CACHE_RECORD_SHOW_LYRIC_KEY = "SAVE_ACCOMPANY_LYRIC_SHOW_STATUS";
    private static final String CACHE_RECORD_TIME_LIMIT_KEY = "CURRENT_SV_RECORD_TIME_LIMIT";
    private boolean lyricShown;
    /**
     * Latest accompaniment progress from AudioPlayer; progressUpdater adds the session's preview
     * adjustment before passing it to the lyric view.
     */
    private long playProgressMs;
    /**
     * Key of the active sub-function; stopRecord and onBackPressed return to key 0.
     */
    private int recordMode;
    /**
     * Count-down messages are sent only while the elapsed timer offset is below this value.
     */
    private static final int MAX_WAIT_RECORD_TIME_MS = 4000;
    /**
     * Index into getTimeLimitList(), chosen in loadState and changed by setLimitIndex.
     */
    private int limitIndex;
    private RecordCountDownTimer countDownTimer = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read from timer and recorder callbacks, hence volatile. startSegmentRecording moves
     * NO_RECORD to SUBFUNCTING_RECORD, onPrepareRecord moves it to RECORDING, and stopRecord
     * passes through STOPING_RECORD back to NO_RECORD.
     */
    private volatile int recordState;
    private static final int NO_RECORD = 0;
    private static final int RECORDING = 1;
    private static final int PREPARE_RECORD = 2;
    private static final int STOPING_RECORD = 3;
    private static final int SUBFUNCTING_RECORD = 4;
    private static final int STATE_CREATE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_RESTART = 2;
    private static final int STATE_RESUME = 3;
    private static final int STATE_PAUSE = 4;
    private static final int STATE_ONSTOP = 5;
    private static final int STATE_DESTROY = 6;
    private volatile int pendingState = PREPARE_RECORD;
    /**
     * Cleared by startRecord and set when the recorder reports the segment really started; segment
     * end times and duration messages are updated only after that.
     */
    private boolean recordingStarted = false;
    private Dialog mergingDialog;
    private Dialog removeSegmentDialog;
    private Dialog exitDialog;
    private Dialog unsupportedMaterialDialog;
    private Dialog messageDialog;
    /**
     * Keeps GLSurfaceView onResume and onPause calls paired, since onResume, onPause and onDestroy
     * all touch the surface.
     */
    private volatile boolean surfaceResumed = false;
    private final String cacheKeyName = "VideoRecorderControllerImpl";
    /**
     * Attached per segment and detached in stopRecord. onPrepareRecord switches to RECORDING and
     * applies speed and headset mode, then onStartRecord marks the segment started and tells the
     * sub-functions.
     */
    private MVController.OnStartRecordListener recordStartListener = new MVController.OnStartRecordListener() {
        @Override
        public void onStartRecord(MVController pc) {
            FanxingLogger.debug(cacheKeyName, SystemClock.elapsedRealtime()+". start record. speed : " + playSpeed);
            recordingStarted = true;
            sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_START_RECORDING);
        }

        @Override
        public void onPrepareRecord(MVController pc) {
            // Moving to RECORDING here ends the SUBFUNCTING_RECORD period during which stopRecord
            // keeps retrying.
            recordState = RECORDING;
            // Speed chosen with setPlaySpeed takes effect only here, at the start of each segment.
            recordManager.setPlaySpeed(playSpeed);
            recordManager.setHeadsetMode(HeadsetStateManager.headsetPlugged() ? 1 : 0);
            playDurationMs = recordManager.getPlayDurationMs();
        }
    };
    /**
     * True from startRecord until the first tick that passes the delay, so each startRecord call
     * leads to one startSegmentRecording call.
     */
    private volatile boolean delayedStart = false;
    /**
     * Set when the recorder reports completion; canRecordMore returns false until
     * deleteLastSegment clears it.
     */
    private volatile boolean recordComplete = false;
    /**
     * True from the moment a merge is requested until it fails or the publish page opens; while it
     * is true, onRecordProgress cancels the timer and returns.
     */
    private volatile boolean mergeInProgress = false;
    /**
     * Set once the publish page is opened and cleared again in onResume; stopRecord, startMerge
     * and onRecordProgress do nothing while it is true.
     */
    private volatile boolean publishing = false;
    /**
     * Tells callers whether the time limit came from an earlier recording's stored index; computed
     * in loadState.
     */
    private boolean limitFromCache = true;

    /**
     * Reports successful material rendering, then, if the activity is still alive, shows an error
     * dialog or toast on the UI thread for unsupported, missing or unknown-failure results.
     */
    private SenseArMaterialRender.SetMaterialCallback setMaterialCallback = new SenseArMaterialRender.SetMaterialCallback() {
        @Override
        public void callback(SenseArMaterialRender.RenderStatus status) {
            if (status == SenseArMaterialRender.RenderStatus.RENDER_SUCCESS){
                EventReporter.onEvent("dk_record_prop_select_success");
            }
            Activity activity = (Activity) getContext();
            if (activity != null && !activity.isFinishing()) {
                if (status == SenseArMaterialRender.RenderStatus.RENDER_UNSUPPORTED_MATERIAL) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any dialog still showing is dismissed first, so only one
                            // unsupported-material dialog is on screen.
                            if (unsupportedMaterialDialog != null && unsupportedMaterialDialog.isShowing()) {
                                dismissDialog(unsupportedMaterialDialog);
                                unsupportedMaterialDialog = null;
                            }
                            unsupportedMaterialDialog = DialogUtils.showTwoButtonDialog(getContext(), getContext().getString(AppResources.StringRes2.fx_sv_waring_title), getContext().getString(AppResources.StringRes2.fx_sv_unsupported_sense), getContext().getString(AppResources.StringRes2.fx_Ensure) ,new DialogUtils.DialogButtonListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    try {
                                        dismissDialog(unsupportedMaterialDialog);
                                        unsupportedMaterialDialog = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    try {
                                        dismissDialog(unsupportedMaterialDialog);
                                        unsupportedMaterialDialog = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    });
                } else if (status == SenseArMaterialRender.RenderStatus.RENDER_MATERIAL_NOT_EXIST) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "素材文件不存在", Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (status == SenseArMaterialRender.RenderStatus.RENDER_UNKNOWN) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "设置素材未知错误", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    };

    /**
     * Default lyric visibility with and without accompaniment, and the default accompaniment
     * switch, all read from remote config in loadState.
     */
    private boolean accompanyLrcDefault;
    private boolean noAccompanyLrcDefault;
    private boolean vodModeState;
    /**
     * Built lazily by startLyricSync from the session's music clip and then reused for every later
     * preview.
     */
    private AudioEntity accompanyEntity = null;
    /**
     * Makes initAccompanyOnce start the lyric preview only on the first onResume.
     */
    private boolean accompanyInitialized = false;
    /**
     * True while the AudioPlayer preview is playing; stopLyricSync stops playback only when it is
     * set.
     */
    private boolean accompanyActive = false;
    /**
     * Posted to the main handler on each accompaniment progress update; it drives the lyric view
     * only when the entry under key 7 is a ShortVideoLyricController.
     */
    private Runnable progressUpdater = new Runnable(){
        @Override
        public void run() {
            if (subFuncs != null && subFuncs.get(7) != null && subFuncs.get(7) instanceof ShortVideoLyricController) {
                ShortVideoLyricController songLyricSubFunc = ((ShortVideoLyricController) subFuncs.get(7));
                songLyricSubFunc.realUpdateLyricProgress(false, playProgressMs + getRecordSession().getPreViewAdjust());
            }
        }
    };
    /**
     * Stored by setPlaySpeed and handed to the recorder in onPrepareRecord.
     */
    private int playSpeed = 0;
    /**
     * Set by the first drawn GL frame; switchCamera is ignored until then.
     */
    private volatile boolean frameDrawn = false;
    /**
     * Id of the last chosen AR material, stamped on each new segment in startSegmentRecording.
     */
    private String senseArMaterialId;

    /**
     * Creates the filter controller and the record manager proxy; the proxy is initialised with a
     * surface later, in onSurfaceViewCreated, so camera and effect wrappers stay null until then.
     */
    public VideoRecorderControllerImpl(Activity context, RecordSession session) {
        FanxingLogger.debug("VideoRecorderControllerImpl","VideoRecorderControllerImpl");
        senseArEnabled = SenseArManager.getInstance().isAccessable();
        subFuncs = new HashMap<>();
        this.context = context;
        this.session = session;
        FilterControllerImpl netBeautyProvider = new FilterControllerImpl(getContext());
        netBeautyProvider.loadFilters();
        filterProvider = netBeautyProvider;

        recordManager = new RecordManagerProxy();
        recordManager.setOnSeekCompletion(new MVController.OnSeekCompletionListener() {
            @Override
            public void OnSeekCompletion(MVController mp) {
            }
        });
        // Caches the play duration as soon as the recorder reports its media prepared;
        // canRecordMore uses it to stop at the end of the music.
        recordManager.setOnPreparedListener(new MVController.OnPreparedListener() {
            @Override
            public void onPrepared(MVController pc, int what, int extra) {
                playDurationMs = recordManager.getPlayDurationMs();
                FanxingLogger.debug("VideoRecorderControllerImpl", "onPrepared: mPlayDurationMs:" + playDurationMs);
            }
        });

        sensorHelper = new CallStateListener(getContext(), this);
        try {
            // If preparing the MP3 player fails, it is released and nulled, so every MP3 playback
            // helper quietly does nothing.
            initAudioPlayer();
        } catch (IOException e) {
            e.printStackTrace();
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;
            }
        }
    }

    /**
     * Prepares the separate MP3 player when the session uses an MP3 file with accompaniment off.
     * prepareAsync returns at once; audioPrepared flips in the callback, and until then
     * isAudioPlaying reports false.
     */
    private void initAudioPlayer() throws IOException {
        if (usesMp3Audio()) {
            audioPlayer = new MediaPlayer();
            audioPlayer.reset();
            audioPlayer.setDataSource(session.getAudioPath());
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    audioPrepared = true;
                }
            });
            audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            audioPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {

                }
            });
            // MediaPlayer requires the stream type to be set before preparing.
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayer.prepareAsync();
        }
    }


    /**
     * loadState runs before the sub-functions' onCreate so that the time limit, accompaniment
     * switch and lyric flag are already set when they start.
     */
    @Override
    public void onCreate() {
        FanxingLogger.debug("VideoRecorderControllerImpl","onCreate");
        lifecycleState = STATE_CREATE;
        loadState();
        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            ISubFunc subFunc = funcEntry.getValue();
            subFunc.onCreate();
        }
    }

    /**
     * Restarts session tracking, the camera, effects and the GL surface, resumes the
     * sub-functions, and on the first resume starts the lyric preview.
     */
    @Override
    public void onResume() {
        FanxingLogger.debug("VideoRecorderControllerImpl","onResume");
        lifecycleState = STATE_RESUME;
        RecordSessionManager.getInstance().startRecording();
        getRecordSession().setSrc(1);
        // Cleared because openPublishPage set it; without this, recording, stopping and merging
        // would stay blocked after returning from the publish page.
        publishing = false;
        // Does nothing before onSurfaceViewCreated because cameraWrapper is still null.
        startCamera();

        if (effectWrapper != null) {
            effectWrapper.resume();
        }

        if (glSurfaceView != null && !surfaceResumed) {
            glSurfaceView.onResume();
            surfaceResumed = true;
        }


        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            ISubFunc subFunc = funcEntry.getValue();
            subFunc.onResume();
        }

        initAccompanyOnce();
    }

    /**
     * Opens the camera at 1280 by 720, starts preview and asks the sub-functions to show the focus
     * view.
     */
    private void startCamera() {
        if (cameraWrapper != null) {
            cameraWrapper.open(1280, 720);
            cameraWrapper.startPreview();
            sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_UI_OPEN_FOCUS_VIEW, 1, 0);
        }
    }

    private void startSensor() {
        if (sensorHelper != null) {
            sensorHelper.startListening();
        }

    }

    private void stopSensor() {
        if (sensorHelper != null) {
            sensorHelper.stopListening();
        }
    }


    /**
     * Drops every pending handler task before stopping the recording. A retry that stopRecord
     * posts for a not-yet-prepared segment is posted after this removal, so that retry survives.
     */
    @Override
    public void onPause() {
        lifecycleState = STATE_PAUSE;
        RecordSessionManager.getInstance().stopRecording();
        FanxingLogger.debug("VideoRecorderControllerImpl","onPause");
        // Removes queued startCamera posts, stopRecord retries and lyric progress updates.
        handler.removeCallbacksAndMessages(null);
        if (effectWrapper != null) {
            effectWrapper.pause();
        }

        if (glSurfaceView != null && surfaceResumed) {
            glSurfaceView.onPause();
            surfaceResumed = false;
        }
        // Ends a running segment so it is saved or discarded by the usual stopRecord rules.
        stopRecord();

        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            ISubFunc subFunc = funcEntry.getValue();
            subFunc.onPause();
        }

        stopLyricSync();
    }

    @Override
    public void onRestart() {
        FanxingLogger.debug("VideoRecorderControllerImpl","onRestart");
        lifecycleState = STATE_RESTART;
        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            ISubFunc subFunc = funcEntry.getValue();
            subFunc.onRestart();
        }
    }

    /**
     * The call-state listener runs between onStart and onStop, so calls only stop recording while
     * the screen is started.
     */
    @Override
    public void onStart() {
        FanxingLogger.debug("VideoRecorderControllerImpl","onStart");
        lifecycleState = STATE_START;
        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            ISubFunc subFunc = funcEntry.getValue();
            subFunc.onStart();
        }
        startSensor();
    }

    @Override
    public void onStop() {
        FanxingLogger.debug("VideoRecorderControllerImpl","onStop");
        lifecycleState = STATE_ONSTOP;
        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            ISubFunc subFunc = funcEntry.getValue();
            subFunc.onStop();
        }
        stopSensor();
        stopLyricSync();
    }

    /**
     * Tears everything down in order: sub-functions are destroyed and cleared first so later
     * broadcasts reach none, the handler is emptied, recorder listeners are detached before
     * release so no callback reaches this object afterwards, then camera, effects, timer, dialogs
     * and MP3 player.
     */
    @Override
    public void onDestroy() {
        FanxingLogger.debug("VideoRecorderControllerImpl","onDestroy");
        lifecycleState = STATE_DESTROY;
        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            ISubFunc subFunc = funcEntry.getValue();
            subFunc.onDestroy();
        }
        if (subFuncs != null) {
            subFuncs.clear();
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        setBeautyBodyCallback((STBeautyBodyCallback) null);
        RecordSessionManager.getInstance().stopRecording();
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
            surfaceResumed = false;
            glSurfaceView = null;
        }

        if (mergingDialog != null) {
            FanxingLogger.debug("VideoRecorderControllerImpl", "hide loading dialog");
            dismissDialog(mergingDialog);
            mergingDialog = null;
        }
        if (removeSegmentDialog != null){
            dismissDialog(removeSegmentDialog);
            removeSegmentDialog = null;
        }
        if (exitDialog != null){
            dismissDialog(exitDialog);
            exitDialog = null;
        }
        // Listeners are removed before release() so nothing calls back into this object during or
        // after the release.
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
        if (cameraWrapper != null) {
            cameraWrapper.release();
            cameraWrapper = null;
        }
        if (effectWrapper != null) {
            effectWrapper.setBeautyBodyRender(null);
            effectWrapper.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        dismissDialog(messageDialog);

        stopAudioPlayback();
    }

    /**
     * While recording, stops and returns to sub-function 0. Otherwise it cancels a pending
     * count-down, then leaves a non-default sub-function, or exits directly when nothing is
     * recorded or drafts exist. If there are segments and no drafts, it asks for confirmation
     * first.
     */
    @Override
    public void onBackPressed() {
        FanxingLogger.debug("VideoRecorderControllerImpl","onBackPressed");
        if (isRecording()) {
            stopRecord();
            switchSubFunc(0);
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (recordMode != 0) {
                switchSubFunc(0);
            } else if (session == null || session.getFileSegments() == null || session.getFileSegments().isEmpty() ) {
                RecordSessionManager.getInstance().release();
                ((Activity) getContext()).finish();
            } else {
                if (RecordSessionManager.getInstance().hasDrafts()) {
                    RecordSessionManager.getInstance().release();
                    ((Activity) getContext()).finish();
                } else {
                    exitDialog = DialogUtils.showConfirmDialogHighlight(getContext(), null, getContext().getString(AppResources.StringRes2.fx_sv_exit_record_notice_content), "退出", getContext().getString(AppResources.StringRes2.fx_sv_cancel), false, true, new DialogUtils.DialogButtonListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            RecordSessionManager.getInstance().release();
                            ((Activity) getContext()).finish();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Deactivates every other sub-function before activating the chosen one. A sub-function
     * registered under that key is required, since the result of get is used without a null check;
     * choosing key 8 also stops the lyric preview.
     */
    @Override
    public void switchSubFunc(int mCurrentMode) {
        recordMode = mCurrentMode;
        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            if (funcEntry.getKey() != mCurrentMode) {
                ISubFunc subFunc = funcEntry.getValue();
                subFunc.inactivate();
                FanxingLogger.debug("VideoRecorderControllerImpl", "inactivate " + String.valueOf(subFunc));
            }
        }

        FanxingLogger.debug("VideoRecorderControllerImpl", "activate " + String.valueOf(subFuncs.get(mCurrentMode)));
        subFuncs.get(mCurrentMode).activate();
        if (mCurrentMode == 8) {
            stopLyricSync();
        }
    }

    /**
     * Keyed by the sub-function's own type, so a later addition with the same type replaces the
     * earlier one.
     */
    @Override
    public void addSubFunc(ISubFunc subFunc) {
        if (subFunc == null) {
            FanxingLogger.error("VideoRecorderControllerImpl", "subFunc is null.");
        } else {
            FanxingLogger.debug("VideoRecorderControllerImpl", "Add sub function ->" + subFunc.getClass().getSimpleName());
            subFuncs.put(subFunc.getType(), subFunc);
        }
    }

    /**
     * Returns null when no sub-function is registered for the current mode.
     */
    @Override
    public ISubFunc getCurrentSubFunc() {
        return subFuncs.get(recordMode);
    }

    @Override
    public FilterController getFilterController() {
        return filterProvider;
    }

    @Override
    public RecordSession getRecordSession() {
        return session;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The co-star renderer is attached only when the effect wrapper already exists, that is after
     * onSurfaceViewCreated.
     */
    @Override
    public void setCostarSurfaceView(GLSurfaceView glSurfaceView) {
        CostarRender costarRender = new CostarRender(getContext(), glSurfaceView);
        if (effectWrapper != null) {
            effectWrapper.setCostarCallback(costarRender);
        }
    }

    /**
     * Binds the record manager to the GL view and takes its effect and camera wrappers, which most
     * other methods need. It applies the selected filter and installs the completion, surface,
     * error and info listeners. The camera is opened by onResume or by the surface-changed
     * callback, not here.
     */
    @Override
    public void onSurfaceViewCreated(GLSurfaceView glSurfaceView) {
        FanxingLogger.debug("VideoRecorderControllerImpl", "OnSurfaceViewCreated");
        this.glSurfaceView = glSurfaceView;
        recordManager.init(getContext(), glSurfaceView, EntranceDataManager.getInstance().isSupported());
        effectWrapper = recordManager.getRecordEffectWrapper();
        cameraWrapper = recordManager.getRecordCameraWrapper();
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
        applyFilter(getFilterController().getSelectedIndex());

        // Called when the recorder runs out of media. recordComplete makes canRecordMore false, so
        // the -1 progress call stops the segment and starts the merge through the usual path; the
        // -1 offset skips the delayed-start branch and the count-down messages. The camera is
        // reopened on the main thread afterwards.
        recordManager.setOnCompletionListener(new MVController.OnCompletionListener() {
            @Override
            public void onCompletion(MVController mp) {
                FanxingLogger.debug("VideoRecorderControllerImpl", "onCompletion record position= " + recordManager.getRecordPositionMs());
                recordComplete = true;
                onRecordProgress(-1, 0, 0);
                if (recordManager != null) {
                    recordManager.stopRecord();
                }
                pauseAudioPlayback();

                if (recordManager != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startCamera();
                        }
                    });

                }
            }
        });

        // On a surface size change the camera is released and reopened on the main thread so the
        // preview matches the new surface.
        recordManager.setSurfaceChangedListener(new MVController.OnSurfaceChangedListener() {
            @Override
            public void onSurfaceChanged() {
                if (recordManager != null) {
                    FanxingLogger.debug("VideoRecorderControllerImpl", "OnSurfaceChangedListener onSurfaceChanged");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cameraWrapper != null) {
                                cameraWrapper.release();
                                startCamera();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSurfaceCreated() {
                SvBeautyReportEntity.getInstance().setupInGlThread();
            }

            @Override
            public void onDrawFrame() {
                frameDrawn = true;
            }
        });

        // Handles recorder errors only for the listed codes and only while recording a current
        // segment. Codes 20 and 21 also turn hardware encoding off for later recordings. The
        // segment is marked damaged before stopRecord runs, so stopRecord discards it.
        recordManager.setOnErrorListener(new MVController.OnErrorListener() {
            @Override
            public void onError(MVController pc, int what, int extra) {
                FanxingLogger.error("VideoRecorderControllerImpl", "error code:" + what + " extra:" + extra);
                // write, encoder and hardware decode failures
                if (what == 6 || what == 17 || what == 16 || what == 15 || what == 9 || what == 12 || what == 20 || what == 21) {
                    if (what == 20) {
                        EncodeModeHelper.getInstance().setHardwareEncodeEnabled(false);
                        LogManager.logError(EncodeModeHelper.TAG, "KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR DeviceId=" + DisplayUtils.getDeviceId(AppFacade.getApplication()));
                    } else if (what == 21) {
                        EncodeModeHelper.getInstance().setHardwareEncodeEnabled(false);
                        LogManager.logError(EncodeModeHelper.TAG, "KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION DeviceId=" + DisplayUtils.getDeviceId(AppFacade.getApplication()));
                    }
                    FanxingLogger.error("VideoRecorderControllerImpl", "KPLAYER_ERROR_WRITEFRAME_FAILED | KPLAYER_ERROR_WRITE_HEAD_ERROR | KPLAYER_ERROR_WRITE_TRAILER_ERROR");
                    if (isRecording()) {
                        CustomToast.makeResToast(getContext(), AppResources.StringRes2.fx_sv_record_write_failed);
                        final RecordFileSegment mCurrentSeg = session.getCurrentSegment();
                        if (mCurrentSeg != null) {
                            // Forcing RECORDING makes the posted stopRecord take the real stop
                            // path instead of its 100 ms retry loop for the SUBFUNCTING_RECORD
                            // state.
                            recordState = RECORDING;
                            // Code 9 also cancels the timer so no further ticks run while the
                            // message dialog is shown.
                            if (what == 9){
                                showMessageDialog(getContext().getString(AppResources.StringRes2.sv_record_create_encoder_fail));
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                            }
                            recordManager.stopRecord(true);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCurrentSeg.setDamaged(true);
                                    stopRecord();
                                }
                            });
                        }
                    }
                }
            }
        });
        recordManager.setOnInfoListener(new MVController.OnInfoListener() {
            @Override
            public void onInfo(MVController pc, int what, int extra, @Nullable String info) {
            }
        });

        addRecorderListener();
    }

    /**
     * Called at surface creation and again for each segment, because stopRecord detaches the
     * listener.
     */
    private void addRecorderListener() {
        if (recordManager != null){
            FanxingLogger.debug("ISubFunc", "--------------addRecorderListener");
            recordManager.setOnStartRecordListener(recordStartListener);
        }
    }


    /**
     * Detaching on stop means a late start callback cannot set recordingStarted again for a
     * segment that was already stopped.
     */
    private void removeRecorderListener() {
        if (recordManager != null){
            FanxingLogger.debug("ISubFunc", "--------------removeRecorderListener");
            recordManager.setOnStartRecordListener(null);
        }
    }

    /**
     * Closes the merge-related dialogs, shows a failure toast on the main thread and clears
     * mergeInProgress so the user can record or merge again.
     */
    private void showMergeFailed() {
        if (mergingDialog != null && (mergingDialog != null)) {
            FanxingLogger.debug("VideoRecorderControllerImpl", "hide loading dialog");
            dismissDialog(mergingDialog);
        }

        if (removeSegmentDialog != null) {
            dismissDialog(removeSegmentDialog);
            removeSegmentDialog = null;
        }

        if (exitDialog != null) {
            FanxingLogger.debug("VideoRecorderControllerImpl", "hide exit dialog");
            dismissDialog(exitDialog);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                CustomToast.makeResToast(getContext(), AppResources.StringRes2.fx_sv_merge_failed);
            }
        });
        mergeInProgress = false;
    }

    /**
     * Decides the final audio of the merged file. Sessions without music, or with accompaniment
     * switched on, go straight to checkCover. Otherwise the music track replaces the merged file's
     * audio into a temporary mp4 that becomes the new merge path; if that fails, the merged file
     * is used as it is.
     */
    private void replaceBgm(){
        if (!session.hasMusic()) {
            checkCover();
        } else {
            if (session.isOpenAccompany()) {
            checkCover();
            } else {
            FanxingLogger.debug("VideoRecorderControllerImpl", "replace bgm");
            final String mTempFile = session.generateTempMp4File();
            String audioPath = session.getAudioPath();
            int startMls = (int) session.getStartMls();
            // For MP3 music, only the recorded span is cut into an m4a in the cache dir, named by
            // the MD5 of the source path, and the start offset becomes 0. Example: start 30000 ms,
            // recorded 12000 ms, end 60000 ms cuts 30000 to 42100 ms; with end 40000 ms the cut
            // stops at 40000 ms.
            if (usesMp3Audio()) {
                    String saveDir = CacheDirUtils.getCacheDir(AppFacade.getApplication()).getAbsolutePath();
                    String m4aFile = saveDir+"/"+Md5Util.md5(audioPath)+".m4a";
                    // An earlier m4a with the same name is deleted first so the cut writes a fresh
                    // file.
                    if (FileUtils2.fileExists(m4aFile)){
                        FileUtils2.deleteFile(new File(m4aFile));
                    }
                    long cutStart = session.getStartMls();
                    long cutEnd = session.getStartMls() + session.getRecordedDuration() + 100;
                    cutEnd = Math.min(cutEnd, session.getEndMls());
                    FanxingLogger.debug("VideoRecorderControllerImpl", "start cut audio before merge cutStart = " + cutStart + "  cutEnd = " + cutEnd);
                    AudioTranscodeApi transcodeApi = new AudioTranscodeApi(audioPath, m4aFile, null);
                    transcodeApi.cutAudio(cutStart, cutEnd);
                    transcodeApi.transcode(false);
                    FanxingLogger.debug("VideoRecorderControllerImpl", "end cut audio after merge");
                    audioPath = m4aFile;
                startMls = 0;
            }
            AudioReplaceApi changeApi = new AudioReplaceApi(session.getMergePath(), audioPath, startMls, mTempFile, true);
            changeApi.setCallback(new IProcessCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess() {
                        if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FanxingLogger.debug("VideoRecorderControllerImpl", "replace bgm completed.");
                            // The old merge path is captured before it is replaced so the raw file
                            // can be deleted in the background afterwards.
                            final String rawFile = session.getMergePath();
                            session.setMergePath(mTempFile);
                                    if (!session.isAccompanyMode() && session.hasMusic()) {
                                    }
                            checkCover();
                            TaskRunner.runAsync(new AsyncCallable<Void>() {
                                @Override
                                public Void call() {
                                    FanxingLogger.debug("VideoRecorderControllerImpl", "remove raw mp4.");
                                    session.remove(rawFile);
                                    return null;
                                }
                            }, new ResultCallback<Void>() {
                                @Override
                                public void onResult(Void aVoid) {

                                }

                                @Override
                                public void onEmpty() {
                                }
                                    });
                                }
                            });
                        }
                }

                @Override
                public void onFail() {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // replace bgm failed, just use no bgm video
                                checkCover();
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            changeApi.execute(true);
        }
    }
    }

    /**
     * Multi-show sessions, or sessions whose converted file already exists, go straight to
     * publishing; all others first get a cover taken from the first segment.
     */
    private void checkCover() {
        if (session.isMultiShowMode() || FileUtils2.fileExists(session.getConvertPath())) {
            openPublishPage();
        } else {
            generateCover();
        }
    }

    /**
     * Final step of a merge: closes dialogs, releases the recorder's video, restarts session
     * tracking and opens the publish page. Setting publishing blocks further recording and merging
     * until onResume clears it.
     */
    private void openPublishPage() {
        if (mergingDialog != null && (mergingDialog != null)) {
            FanxingLogger.debug("VideoRecorderControllerImpl", "hide loading dialog");
            dismissDialog(mergingDialog);
        }
        if (removeSegmentDialog != null) {
            dismissDialog(removeSegmentDialog);
            removeSegmentDialog = null;
        }
        if (exitDialog != null) {
            FanxingLogger.debug("VideoRecorderControllerImpl", "hide exit dialog");
            dismissDialog(exitDialog);
        }

        if (recordManager != null) {
            recordManager.releaseRecordVideo();
        }
        RecordSessionManager.getInstance().startRecording();

        PublishShortVideoActivity.start(getContext());
        mergeInProgress = false;
        publishing = true;
    }

    /**
     * Captures the frame at time 0 of the first segment in the background, compresses it and
     * writes it to a temporary cover path used as both video and GIF cover. Both callbacks open
     * the publish page, so a failed or empty result only leaves the cover unset.
     */
    private void generateCover() {
        TaskRunner.runAsync(new AsyncCallable<Boolean>() {
            @Override
            public Boolean call() {
                List<RecordFileSegment> segments = session.getFileSegments();
                if (segments != null && !segments.isEmpty()) {
                    RecordFileSegment firstSegment = segments.get(0);
                    try {
                        Bitmap bitmap = ImageUtils.captureVideoFrame(firstSegment.path, 0);
                        String coverPath = session.generateTempCoverPath();
                        FileOutputStream oos = null;
                        ByteArrayOutputStream baos = null;
                        try {
                            oos = new FileOutputStream(coverPath);
                            baos = ImageUtils.compressBitmap(bitmap, 153600, 90);
                            baos.writeTo(oos);
                            baos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        } finally {
                            try {
                                if (oos != null) {
                                    oos.close();
                                }
                                if (baos != null) {
                                    baos.close();
                                }
                            } catch (Exception e) {
                            }
                        }
                        session.setVideoCover(coverPath);
                        session.setGifCover(coverPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
                return false;
            }
        }, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                openPublishPage();
            }

            @Override
            public void onEmpty() {
                openPublishPage();
            }
        });
    }

    private void onMergeSuccess() {
        replaceBgm();
    }

    @Override
    public void switchCamera() {
        // Ignored until a frame has been drawn; the new facing is stored on the session and the
        // focus view is shown again.
        if (recordManager != null && cameraWrapper.getCamera() != null && frameDrawn) {
            cameraWrapper.switchCamera(EntranceDataManager.getInstance().isSupported());
            session.setCameraFacing(cameraWrapper.getCameraFacing());
            sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_UI_OPEN_FOCUS_VIEW, 1, 0);
        }
    }

    /**
     * Arms a count-down instead of recording at once. In accompaniment mode the delay makes up for
     * a music start closer than 3 s to zero. Example: music start 1000 ms with no segment gives
     * 1000 - 3000 = -2000, so playback waits 2000 ms; a start of 5000 ms gives 2000 and no wait.
     */
    @Override
    public void startRecord(int delayTime){
        stopLyricSync();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        delayedStart = true;
        recordingStarted = false;
        long delayPlayTime = 0;
        if (isAccompanyMode()) {
            long singHighStartMs = 0;
            RecordFileSegment mCurrentSeg = getRecordSession().getCurrentSegment();
            if (mCurrentSeg != null) {
                singHighStartMs = mCurrentSeg.endms;
            } else {
                // With no segment yet, the lyric sub-function reloads its lyric so it starts from
                // the beginning.
                resetLyricSubFunc();
            }
            singHighStartMs = getRecordSession().getStartMls() + singHighStartMs - 3 * 1000;
            delayPlayTime = singHighStartMs < 0 ? Math.abs(singHighStartMs) : 0;
        }
        // A 20,000,000 ms span ticking every 50 ms, so the timer keeps ticking until cancelled;
        // each tick passes the elapsed time to onRecordProgress.
        countDownTimer = new RecordCountDownTimer(20000000L, 50, delayTime);
        countDownTimer.setDelayPlayTime(delayPlayTime);
        countDownTimer.start();
    }

    /**
     * Starts one new segment file. The guard stops a second start while one is running or pending,
     * and SUBFUNCTING_RECORD lasts until onPrepareRecord reports RECORDING.
     */
    public void startSegmentRecording() {
        if (recordState == RECORDING || recordState == SUBFUNCTING_RECORD) {
            return;
        }
        recordState = SUBFUNCTING_RECORD;
        long mLastEndMls = 0;
        RecordFileSegment mCurrentSeg = session.getCurrentSegment();
        if (mCurrentSeg != null) {
            mLastEndMls = mCurrentSeg.endms;
        }
        final boolean isSingHighDelay = isAccompanyMode();
        VideoRecordParam playParam = new VideoRecordParam();
        playParam.r_record_audio = true;
        playParam.v_bit_rate = 50000000;
        playParam.v_fps = 30;
        playParam.gopSize = 1;
        playParam.videoWidth = 540;
        playParam.videoHeight = 960;

        // The hardware flag can be turned off at runtime by error codes 20 and 21 in
        // onSurfaceViewCreated.
        playParam.useHardwareEncoder = EncodeModeHelper.getInstance().isHardwareEncodeSupported();
        if (session.isMultiShowMode()) {
            playParam.isCostarRecAudioMute = !session.isMultiShowRecordSound();
            FanxingLogger.debug("VideoRecorderControllerImpl", "isCostarRecAudioMute: " + playParam.isCostarRecAudioMute);
        } else if (!TextUtils.isEmpty(session.getAudioPath())) {
            // Three audio setups: accompaniment track plus microphone, MP3 music played by the
            // separate player plus microphone, or the music file fed to the recorder as the
            // accompany track with the microphone off.
            if (session.isOpenAccompany() && session.hasAccompany()) {
                playParam.accompany = session.getAccompanyPath();
                playParam.r_record_audio = true;
            } else {
                if (usesMp3Audio()) {
                    playParam.r_record_audio = true;
                    playParam.accompany = "";
                } else {
                    playParam.r_record_audio = false;
                    playParam.accompany = session.getAudioPath();
                }
            }

            // In accompaniment mode playback starts 3 s before the previous segment's end on the
            // music timeline, clamped at 0; otherwise it starts exactly there. Example: music
            // start 10000 ms and previous end 4000 ms gives 11000 ms with accompaniment and 14000
            // ms without.
            long singHighStartMs = session.getStartMls() + mLastEndMls - 3 * 1000;
            singHighStartMs = singHighStartMs < 0 ? 0 : singHighStartMs;
            if (!isSingHighDelay) {
                singHighStartMs = mLastEndMls + session.getStartMls();
            }
            playParam.startMs = singHighStartMs;
        }

        // Creates the new segment starting at the previous end; the next line relies on this call
        // having made it the current segment.
        String path = session.generatorSegmentFile(mLastEndMls, session.isOpenAccompany());
        session.getCurrentSegment().mARId = senseArMaterialId;
        FanxingLogger.debug("VideoRecorderControllerImpl", SystemClock.elapsedRealtime()+".start mls -> " + playParam.startMs + " end mls->" + session.getEndMls() + " path->" + path);

        addRecorderListener();
        recordManager.setHeadsetMode(HeadsetStateManager.headsetPlugged() ? 1 : 0);

        // A 3000 ms recorder delay is used only in accompaniment mode when the music starts past
        // 3000 ms; earlier starts are covered by the count-down's delayPlayTime instead.
        boolean isDelay = isSingHighDelay && getRecordSession().getStartMls() > 3000;
        playParam.destPath = path;
        playParam.delayTime = isDelay ? 3000 : 0;
        // Starts the MP3 player, if used, before the recorder so music and recording begin
        // together.
        startAudioPlayback();

        if (session.getCurrentSegment() != null) {
            session.getCurrentSegment().hasUserVoice = playParam.r_record_audio;
        }
        recordManager.startRecordVideo(playParam);
    }

    /**
     * True only for MP3 music with accompaniment off; every MP3 playback helper and the cut step
     * in replaceBgm depend on it.
     */
    private boolean usesMp3Audio() {
        return session != null && session.isAudioFileTypeMP3() && !session.isOpenAccompany();
    }

    private boolean isAudioPlaying() {
        return audioPlayer != null && audioPrepared && audioPlayer.isPlaying();
    }

    /**
     * Seeks to the music start plus the previous segment's end so playback continues where the
     * last segment stopped. Example: start 20000 ms and previous end 6000 ms seek to 26000 ms.
     */
    private void startAudioPlayback() {
        if (usesMp3Audio() && audioPlayer != null && !isAudioPlaying()) {
            long mLastEndMls = 0;
            RecordFileSegment mCurrentSeg = session.getCurrentSegment();
            if (mCurrentSeg != null) {
                mLastEndMls = mCurrentSeg.endms;
            }
            audioPlayer.seekTo((int) (session.getStartMls() + mLastEndMls));
            audioPlayer.start();
        }
    }

    private void pauseAudioPlayback() {
        if (usesMp3Audio() && isAudioPlaying()) {
            audioPlayer.pause();
        }
    }

    /**
     * Stops and releases the player; called from onDestroy.
     */
    private void stopAudioPlayback() {
        if (usesMp3Audio() && audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    @Override
    public void setPlaySpeed(int speed) {
        playSpeed = speed;
    }

    /**
     * With SenseAR available, the style and strength come from the filter controller; the enable
     * flag always follows senseArEnabled.
     */
    public void applyFilter(int filterType) {
        FanxingLogger.debug("VideoRecorderControllerImpl", "setFilterType : "+filterType);
        if (effectWrapper != null) {
            if (senseArEnabled) {
                effectWrapper.setFilterStyle(getFilterController().getFilterPath(filterType));
                FanxingLogger.debug("VideoRecorderControllerImpl", "filter strength :" + getFilterController().getFilterStrength(filterType));
                effectWrapper.setFilterStrength(getFilterController().getFilterStrength(filterType));
            }
            effectWrapper.enableFilter(senseArEnabled);
        }
    }

    /**
     * Sub-functions are told about the selection before the filter is applied to the renderer.
     */
    @Override
    public void selectFilter(int index) {
        for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
            ISubFunc subFunc = funcEntry.getValue();
            subFunc.onFilterSelected(index);
        }
        applyFilter(index);
    }

    /**
     * Ends the current segment. It does nothing but cancel the timer when idle, already stopping,
     * or publishing. A pending segment is retried every 100 ms until its prepare callback arrives.
     * Otherwise the segment's end time is fixed, short, damaged or invalid segments are dropped,
     * the recorder stops, and listeners are told.
     */
    @Override
    public void stopRecord() {
        if (recordState != NO_RECORD && recordState != STOPING_RECORD && !publishing) {
            if (recordState == SUBFUNCTING_RECORD) {
                // Stopping before onPrepareRecord could leave the recorder starting after the
                // stop, so the stop waits until the state leaves SUBFUNCTING_RECORD.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopRecord();
                    }
                }, 100);
            } else {
                FanxingLogger.debug("VideoRecorderControllerImpl", "stopRecord");
                recordState = STOPING_RECORD;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (recordManager != null) {

                    RecordFileSegment mCurrentSeg = session.getCurrentSegment();
                    if (mCurrentSeg != null) {
                        // The record position is rebased to the music start. MP3 sessions use
                        // start plus raw position; sessions with music use the rebased position
                        // directly; others add it to the segment start. Example: music start 20000
                        // ms and position 27000 ms with music gives end 7000 ms.
                        long offset = recordManager.getRecordPositionMs() - session.getStartMls();
                        mCurrentSeg.endms =  session.hasMusic() ? offset:mCurrentSeg.startms + offset;
                        if (session.isAudioFileTypeMP3()) {
                            mCurrentSeg.endms = mCurrentSeg.startms + recordManager.getRecordPositionMs();
                        } else {
                            mCurrentSeg.endms = session.hasMusic() ? (offset) : (mCurrentSeg.startms + offset);
                        }
                        // Invalid, damaged or too short segments are discarded.
                        if (mCurrentSeg.isFileSizeInvalid() || mCurrentSeg.isDamaged() || (mCurrentSeg.getDuration() <= 300 && session.getRecordedDuration() < getMaxRecordMs())) {
                            FanxingLogger.debug("VideoRecorderControllerImpl", "stopRecord  RecordPosition= " + recordManager.getRecordPositionMs());
                            // Forced removal skips the confirmation dialog and removes the last
                            // segment in the list, which is the current one.
                            removeLastSegment(true);
                        } else {
                            EntranceDataManager.getInstance().reportBeautyData(mCurrentSeg.path);
                        }
                    }

                    removeRecorderListener();
                    recordManager.stopRecord(true);
                    FanxingLogger.debug("VideoRecorderControllerImpl", "mMvController.stopRecord");
                }
                // Returns to sub-function 0 before the state becomes NO_RECORD, then tells
                // RecordingStateListener sub-functions and pauses MP3 playback.
                switchSubFunc(0);
                recordState = NO_RECORD;


                for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
                    ISubFunc subFunc = funcEntry.getValue();
                    if (subFunc instanceof RecordingStateListener) {
                        RecordingStateListener callback = (RecordingStateListener) subFunc;
                        callback.onStopRecording();
                    }
                }
                pauseAudioPlayback();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * A pending segment counts as recording, so back presses and errors stop it too.
     */
    @Override
    public boolean isRecording() {
        return recordState == RECORDING || recordState == SUBFUNCTING_RECORD;
    }

    /**
     * Decides whether the next tick may keep recording. After completion it is always false.
     * Multi-show needs all parts prepared and time left under its own limit. Without music only
     * the maximum limit applies. Cut-music mode also caps at the clip length; otherwise the
     * current segment must end before the music does.
     */
    @Override
    public boolean canRecordMore() {
        if (recordComplete) {
            return false;
        }

        if (session.isMultiShowMode()) {
            return session.isMultiShowAllPrepared() && session.getRecordedDuration() < session.getMultiShowRecordLimit();
        }
        RecordFileSegment segment = session.getCurrentSegment();
        long mEnd = 0;
        if (segment != null) {
            mEnd = segment.endms;
        }

        if (TextUtils.isEmpty(session.getAudioPath())) {
            return getRecordSession().getRecordedDuration() < getMaxRecordMs();
        } else if (session.isCutMusicMode()) {
            // Example: clip 30000 to 40000 ms gives 10000 ms, so with a 15000 ms maximum recording
            // stops at 10000 ms.
            int duration = (int) (session.getEndMls() - session.getStartMls());
            long recordDuration = getRecordSession().getRecordedDuration();
            return recordDuration < getMaxRecordMs() && recordDuration < duration;
        }else {
            // Example: music length 180000 ms and start 170000 ms leave 10000 ms, so a segment
            // ending at 10000 ms ends recording.
            long eofMs = getPlayDurationMs();
            if (eofMs <= 0) {
                return getRecordSession().getRecordedDuration() < getMaxRecordMs();
            } else {
                eofMs -= session.getStartMls();
                return getRecordSession().getRecordedDuration() < getMaxRecordMs() && mEnd < eofMs;
            }
        }

    }

    /**
     * With force false the user confirms through a dialog; any older dialog of this kind is closed
     * first.
     */
    @Override
    public void removeLastSegment(boolean force) {
        if (force) {
            deleteLastSegment();
        } else {
            if (removeSegmentDialog != null) {
                dismissDialog(removeSegmentDialog);
                removeSegmentDialog = null;
            }
            removeSegmentDialog = DialogUtils.showConfirmDialogHighlight(getContext(), "", getContext().getString(AppResources.StringRes2.fx_sv_remove_segment), getContext().getString(AppResources.StringRes2.fx_sv_remove), getContext().getString(AppResources.StringRes2.fx_sv_cancel_remove), false, true, new DialogUtils.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    deleteLastSegment();
                    if (removeSegmentDialog != null) {
                        dismissDialog(removeSegmentDialog);
                        removeSegmentDialog = null;
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (removeSegmentDialog != null) {
                        dismissDialog(removeSegmentDialog);
                        removeSegmentDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Removes the last segment from the list at once, deletes its file in the background, then
     * clears recordComplete and reports the new total to the listeners. An empty or null list does
     * nothing.
     */
    private void deleteLastSegment() {
        List<RecordFileSegment> segmentList = getRecordSession().getFileSegments();
        if (segmentList != null && !segmentList.isEmpty()) {
            final RecordFileSegment segment = segmentList.remove(segmentList.size() - 1);
            FanxingLogger.debug("VideoRecorderControllerImpl", "remove last segment ->" + segment);
            TaskRunner.runAsync(new AsyncCallable<Boolean>() {
                @Override
                public Boolean call() {
                    session.remove(segment.path);
                    return true;
                }
            }, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aVoid) {
                    long duration = session.getRecordedDuration();
                    recordComplete = false;
                    for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
                        ISubFunc subFunc = funcEntry.getValue();
                        if (subFunc instanceof RecordingStateListener) {
                            RecordingStateListener callback = (RecordingStateListener) subFunc;
                            callback.onRecordDeleted(duration);
                        }
                    }

                    sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_TOTAL_RECORD_DURATION_CHANGED);
                }

                @Override
                public void onEmpty() {

                }
            });

        }
    }

    /**
     * Starts merging all segments. Ignored while publishing; mergeInProgress is set first so
     * progress ticks stop acting. Any earlier merged file is removed so the new merge writes a
     * fresh one.
     */
    @Override
    public void startMerge() {
        if (publishing) return;
        mergeInProgress = true;

        if (recordManager == null) return;

        dismissDialog(mergingDialog);
        showMergingDialog(getContext());

        if (!TextUtils.isEmpty(session.getMergePath())) {
            session.remove(session.getMergePath());
        }
        startTimeMs = System.currentTimeMillis();

        prepareMergeList();
        // Called right after the list write is scheduled, without waiting for it.
        SvSoundEffectHelper.getInstance().prepareAccompany(recordManager, session);
    }

    /**
     * Writes a concat list with one "file '<path>'" line per segment that has a path, then merges
     * on the main thread once the write succeeds. Example: segments a.mp4 and b.mp4 give "file
     * 'a.mp4'" and "file 'b.mp4'" on two lines.
     */
    private void prepareMergeList() {
        final StringBuilder builder = new StringBuilder();
        List<RecordFileSegment> segments = session.getFileSegments();
        int size = segments.size(), index = 0;
        for (RecordFileSegment seg : segments) {
            if (seg != null) {
                String path = seg.path;
                if (!TextUtils.isEmpty(path)) {
                    builder.append("file ").append("'").append(path).append("'");
                    if (++index < size) {
                        builder.append("\n");
                    }
                }
            }
        }

        // The file write runs on an IO thread and the result is handled on the main thread; a
        // failed write reports failure only if the merge is still wanted.
        Observable.just(builder.toString()).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                FanxingLogger.debug("merge", "prepareMergeInfo: " + s);
                return FileUtils2.writeTextFile(session.generateMergeInputPath(), s, false);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (success) {
                    mergeVideos();
                } else {
                    if (mergeInProgress) {
                        showMergeFailed();
                    }
                }
            }
        }, new SimpleErrorAction());
    }

    /**
     * Joins the listed segments into the merge path; success continues with the background-music
     * step, failure reports only if a merge is still wanted.
     */
    private void mergeVideos() {
        VideoMergeApi api = new VideoMergeApi(session.generateMergeInputPath(), session.generateMergePath(), new IProcessCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                onMergeSuccess();
            }

            @Override
            public void onFail() {
                if (mergeInProgress) {
                    showMergeFailed();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        api.merge();
    }

    /**
     * Remembers the material id for new segments. A material without trigger actions gets one
     * default action with id 0 and no tip, so the tip check can index the array. The tip is shown
     * as a toast only when present, and the material, even null, is passed to the effect wrapper
     * when it exists.
     */
    @Override
    public void setSenseArMaterial(SenseArMaterial senseArMaterial) {
        FanxingLogger.debug("VideoRecorderControllerImpl", "set sense ar material : " + senseArMaterial);
        if (senseArMaterial != null){
            senseArMaterialId = senseArMaterial.id;
        }
        if (senseArMaterial != null && senseArMaterial.triggerActions == null) {
            SenseArMaterial.TriggerAction triggerAction = new SenseArMaterial.TriggerAction();
            triggerAction.actionId = 0;
            triggerAction.actionTip = null;
            senseArMaterial.triggerActions = new SenseArMaterial.TriggerAction[]{triggerAction};
        }
        if (recordManager != null && senseArMaterial != null && senseArMaterial.triggerActions != null && senseArMaterial.triggerActions.length > 0 && senseArMaterial.triggerActions[0] != null && !TextUtils.isEmpty(senseArMaterial.triggerActions[0].actionTip)) {
            CustomToast.makeToastWithGravity(getContext(), senseArMaterial.triggerActions[0].actionTip, Gravity.CENTER);
        }
        if (effectWrapper != null) {
            effectWrapper.startShowSticker(senseArMaterial, setMaterialCallback);
        }
    }

    @Override
    public boolean isSenseArEnabled() {
        return senseArEnabled;
    }

    /**
     * True only when segments exist and total recorded time is still below the maximum.
     */
    @Override
    public boolean hasRecordedSegments() {
        return session != null && session.getFileSegments() != null &&
                !session.getFileSegments().isEmpty() && session.getRecordedDuration() < getMaxRecordMs();
    }

    /**
     * Appends a reversed copy of the current segment and trims it so the total does not pass the
     * maximum. Example: 12000 ms recorded, 5000 ms reversed copy and a 15000 ms maximum set its
     * end to start plus 3000 ms. Returns null when nothing is added or an exception occurs.
     */
    @Override
    public RecordFileSegment reverseLastSegment() {
        if (hasRecordedSegments()) {
            try {
                synchronized (this) {
                    RecordFileSegment segment = session.getCurrentSegment();
                    if (segment != null) {
                        RecordFileSegment newSegment = segment.reverse();
                        if (newSegment != null) {
                            if (session.getRecordedDuration() + newSegment.getDuration() >= getMaxRecordMs()) {
                                newSegment.endms = newSegment.startms + (getMaxRecordMs() - session.getRecordedDuration());
                            }
                            session.getFileSegments().add(newSegment);
                            return newSegment;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setCameraFocus(PointF point) {
        // Screen size is passed so the touch point can be mapped to camera coordinates.
        if (cameraWrapper != null) {
            cameraWrapper.setCameraFocus(point, DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()));
        }
    }

    @Override
    public void setCameraZoom(int maxZoom, float zoomValue) {
        if (cameraWrapper != null) {
            cameraWrapper.setCameraZoom(maxZoom, zoomValue);
        }
    }

    @Override
    public float getCameraZoom() {
        return cameraWrapper != null ? cameraWrapper.getCameraZoom() : 0f;
    }

    /**
     * Returns 0 when no sub-function is registered for the current mode.
     */
    @Override
    public int getCurrentSubFuncType() {
        ISubFunc iSubFunc = getCurrentSubFunc();
        return iSubFunc != null ? iSubFunc.getType() : 0;
    }

    /**
     * Returns true only when it actually left a non-default sub-function.
     */
    @Override
    public boolean exitSubFunc() {
        if (getCurrentSubFunc().getType() != 0) {
            switchSubFunc(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Count-down that turns remaining time into elapsed time and passes it, with both delays, to
     * onRecordProgress every tick.
     */
    private class RecordCountDownTimer extends CountDownTimer2 {

        private long delayTime;
        private long singHighDelayPlayTime;

        public RecordCountDownTimer(long millisInFuture, long countDownInterval, long delayTime) {
            super(millisInFuture, countDownInterval);
            this.delayTime = delayTime;
        }

        public void setDelayPlayTime(long singHighDelayPlayTime) {
            this.singHighDelayPlayTime = singHighDelayPlayTime;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            onRecordProgress(20000000L - millisUntilFinished, delayTime, singHighDelayPlayTime);
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Driven every 50 ms by the timer and once with -1 on completion. It first starts a delayed
     * segment or updates the current segment's end. Then it either ends recording and merges when
     * no more may be recorded, or sends count-down and duration messages.
     */
    private void onRecordProgress(long millTimeOffset, long delayTime, long singHighDelayPlayTime) {
        if (mergeInProgress || publishing) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            return;
        }
        // Start recording once the count-down delay has passed, otherwise track the current segment's end.
        if (millTimeOffset != -1 && ((isAccompanyMode() && millTimeOffset >= singHighDelayPlayTime) || (!isAccompanyMode() && millTimeOffset >= delayTime)) && delayedStart) {
            delayedStart = false;
            startSegmentRecording();
        }else {
            // The end time is updated only for the listed play or record status values and only
            // after the recorder confirmed the start, using the same rebasing as stopRecord.
            RecordFileSegment mCurrentSeg = session.getCurrentSegment();
            boolean hasAccompany = session.hasMusic();
            if (mCurrentSeg != null && (recordManager.getPlayStatus() == 3 || recordManager.getRecordStatus() == 2)  && !mergeInProgress) {
                long recordPositionMs = recordManager.getRecordPositionMs();
                if (recordingStarted) {
                    if (session.isAudioFileTypeMP3()) {
                        mCurrentSeg.endms = mCurrentSeg.startms + recordPositionMs;
                    } else {
                        long offset = recordPositionMs - session.getStartMls();
                        mCurrentSeg.endms = hasAccompany ? (offset) : (mCurrentSeg.startms + offset);
                    }
                }
            }
        }
        boolean canRecord = canRecordMore();
        if (!canRecord && !mergeInProgress && !publishing) {
            // Set before stopRecord and startMerge so later ticks return early instead of starting
            // a second merge.
            mergeInProgress = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            stopRecord();
            startMerge();
        } else if (!mergeInProgress && !publishing) {
            // arg1 counts down by elapsed second: up to 1000 ms sends 3, up to 2000 sends 2, up to
            // 3000 sends 1, and up to 3999 sends 0. arg2 is 1 for delay with accompaniment, 2 for
            // delay only, 3 for accompaniment only, 0 otherwise. Example: 1500 ms sends 2.
            if (millTimeOffset < MAX_WAIT_RECORD_TIME_MS && millTimeOffset != -1) {
                if (millTimeOffset <= 1000) {
                    sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_START_RECORD_COUNT_DOWN, 3, delayTime > 0 && isAccompanyMode() ? 1 : (delayTime > 0 ? 2 : (isAccompanyMode() ? 3 : 0)));
                } else if (millTimeOffset <= 2000) {
                    sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_START_RECORD_COUNT_DOWN, 2, delayTime > 0 && isAccompanyMode() ? 1 : (delayTime > 0 ? 2 : (isAccompanyMode() ? 3 : 0)));
                } else if (millTimeOffset <= 3000) {
                    sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_START_RECORD_COUNT_DOWN, 1, delayTime > 0 && isAccompanyMode() ? 1 : (delayTime > 0 ? 2 : (isAccompanyMode() ? 3 : 0)));
                } else {
                    sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_START_RECORD_COUNT_DOWN, 0, delayTime > 0 && isAccompanyMode() ? 1 : (delayTime > 0 ? 2 : (isAccompanyMode() ? 3 : 0)));
                }
            }
            // Once recording has started, each tick tells the sub-functions that the total
            // duration changed.
            if (recordingStarted) {
                sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_TOTAL_RECORD_DURATION_CHANGED);
            }
        }
    }

    /**
     * Blends two filters while the filter list is swiped. When the current index equals the page
     * position it blends toward the next index, wrapping modulo count, otherwise toward the
     * current index. Example: count 5 and position 4 blend toward 0, and offset 0.3 passes weight
     * 0.7.
     */
    @Override
    public void onFilterScroll(int count, int curIndex, int position, float positionOffset) {
        if (!senseArEnabled) {
            return;
        }
        float start, end;
        String startModel, endModel;
        if (curIndex == position) {
            int nxtIndex = (position + 1) % count;
            startModel = getFilterController().getFilterPath(position);
            start = getFilterController().getFilterStrength(position);
            endModel = getFilterController().getFilterPath(nxtIndex);
            end = getFilterController().getFilterStrength(nxtIndex);
        } else {
            startModel = getFilterController().getFilterPath(position);
            start = getFilterController().getFilterStrength(position);
            endModel = getFilterController().getFilterPath(curIndex);
            end = getFilterController().getFilterStrength(curIndex);
        }
        if (effectWrapper != null) {
            effectWrapper.filterSwitch(startModel, start, endModel, end, 1 - positionOffset);
        }
    }

    @Override
    public void onBodyCountChange(int count) {
        if (beautyBodyCallback != null) {
            beautyBodyCallback.onBodyCountChange(count);
        }
    }

    @Override
    public void onCallEnded() {
        sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_PHONE_CALL_STATE_IDLE);
    }

    /**
     * Sub-functions are told of the call before the segment is stopped.
     */
    @Override
    public void onCallStarted() {
        sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_PHONE_CALL_STATE_RINGING);
        stopRecord();
    }

    /**
     * Exceptions from dismiss are caught and printed so teardown paths continue.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The back key is consumed and outside touches are ignored, so the loading dialog stays until
     * the merge flow dismisses it.
     */
    private void showMergingDialog(Context context) {
        mergingDialog = DialogUtils.showLoadingWithTips(getContext(), getContext().getResources().getString(AppResources.StringRes2.fx_sv_merging));
        mergingDialog.setCanceledOnTouchOutside(false);
        mergingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void setLyricShow(boolean isShow) {
        lyricShown = isShow;
        sendMessage(lyricShown ? 19 : 20);
    }

    @Override
    public boolean isLyricShown() {
        return lyricShown;
    }

    @Override
    public void notifyRecordReset() {
        sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_UI_SHOW_lYRIC_MENU);
    }

    /**
     * Only works when the context is an Activity whose layout contains the progress bar.
     */
    @Override
    public void setSegmentViewVisibility(int visibility) {
        android.view.View bar = context instanceof Activity ? ((Activity) context).findViewById(AppResources.IdRes2.fx_sv_recorder_progress) : null;
        if (bar != null) {
            bar.setVisibility(visibility);
        }
    }

    @Override
    public void resetPlayPosition() {
        playProgressMs = 0;
    }

    /**
     * Without music the session's end is set to the new maximum, so recording ends at the chosen
     * limit.
     */
    @Override
    public void setTimeLimit(SvRecordTimeLimit timeLimit) {
        this.timeLimit = timeLimit;
        if (!session.hasMusic()) {
            session.setEndMls(getMaxRecordMs());
        }
    }

    @Override
    public SvRecordTimeLimit getTimeLimit() {
        return timeLimit;
    }

    /**
     * Multi-show uses its own record limit; otherwise the time limit's minimum, or 5000 ms when
     * none is set.
     */
    @Override
    public int getMinRecordMs() {
        return session.isMultiShowMode() ? ((int) session.getMultiShowRecordLimit()) : (timeLimit != null ? timeLimit.getMinMs() : 5000);
    }

    @Override
    public int getMaxRecordMs() {
        return timeLimit != null ? timeLimit.getMaxMs() : 15000;
    }

    /**
     * Built once from two resource arrays paired by index and cut to the shorter one. Example:
     * three minimums and four maximums give three limits.
     */
    @Override
    public List<SvRecordTimeLimit> getTimeLimitList() {
        if (timeLimits == null || timeLimits.isEmpty()) {
            Context context = getContext();
            int[] minLimit = context.getResources().getIntArray(AppResources.ArrayRes.fx_record_min_limit);
            int[] maxLimit = context.getResources().getIntArray(AppResources.ArrayRes.fx_record_max_limit);
            int size = Math.min(minLimit.length, maxLimit.length);
            timeLimits = new ArrayList<>();
            for (int i = 0; i < size; i += 1) {
                timeLimits.add(new SvRecordTimeLimit(minLimit[i], maxLimit[i]));
            }
        }
        return timeLimits;
    }

    @Override
    public int getLimitIndex() {
        return limitIndex;
    }

    /**
     * Stores the index and persists it, but timeLimit itself is not replaced here.
     */
    @Override
    public void setLimitIndex(int pos) {
        limitIndex = pos;
        saveTimeLimit();
    }

    /**
     * Saves the index on the session and the current timeLimit as JSON in preferences.
     */
    public void saveTimeLimit() {
        session.setRecordLimitIndex(limitIndex);
        SharedPreferencesUtil.put(getContext(), CACHE_RECORD_TIME_LIMIT_KEY, JsonUtils.toJson(timeLimit));
    }

    /**
     * Restores recording settings at creation. The accompaniment switch comes from preferences
     * only when no drafts exist. Lyric visibility follows the switch, and the time limit index is
     * chosen from the session or remote config. The limit read from preferences is replaced by the
     * list entry at that index.
     */
    public void loadState(){
        String jsonStr = (String) SharedPreferencesUtil.get(getContext(), CACHE_RECORD_TIME_LIMIT_KEY, "");
        timeLimit = JsonUtils.fromJson(jsonStr, SvRecordTimeLimit.class);

        accompanyLrcDefault = DKConfigHelper.getInt("sv_accompany_default_lrc_state", 1) == 1;
        noAccompanyLrcDefault = DKConfigHelper.getInt("sv_no_accompany_default_lrc_state", 0) == 1;
        vodModeState = DKConfigHelper.getInt("shortvideo_vod_mode_state", 0) == 1;
        if (!RecordSessionManager.getInstance().hasDrafts()) {
            session.setOpenAccompany((Boolean) SharedPreferencesUtil.get(getContext(), CACHE_RECORD_ACCOMPANY_KEY, vodModeState));
        }
        if (session.isOpenAccompany()) {
            lyricShown = (Boolean) SharedPreferencesUtil.get(getContext(), CACHE_RECORD_SHOW_LYRIC_KEY, accompanyLrcDefault);
        } else {
            lyricShown = noAccompanyLrcDefault;
        }

        // The config value is decremented to a list index and reset to 0 outside 0 to 2. Example:
        // 2 becomes 1, while 0 becomes -1 and then 0.
        int firstInitIndex = EntranceManager.getInstance().getSecondaryInt("durationType",0);
        if(--firstInitIndex < 0 || firstInitIndex > 2){
            firstInitIndex = 0;
        }
        if(EntranceManager.getInstance().isPrimaryReady()){
            limitIndex = session.getRecordLimitIndex();
            FanxingLogger.debug("VideoRecorderControllerImpl", "limit cache index: "+limitIndex);
            if(limitIndex < 0){
                limitIndex = firstInitIndex;
            }
            limitFromCache = false;
        }else if (session.getRecordedDuration() > 0) {
            FanxingLogger.debug("VideoRecorderControllerImpl", "limit record");
            limitIndex = session.getRecordLimitIndex();
            FanxingLogger.debug("VideoRecorderControllerImpl", "limit record index: "+limitIndex);
            if(limitIndex < 0){
                limitIndex = firstInitIndex;
            }
            limitFromCache = true;
        } else {
            limitIndex = firstInitIndex;
            limitFromCache = false;
        }
        // The chosen index must be inside the list built from resources, otherwise get throws.
        timeLimit = getTimeLimitList().get(limitIndex);
        if (session.isMultiShowMode()) {
            limitFromCache = false;
        }

        if (!session.hasMusic()) {
            session.setEndMls(getMaxRecordMs());
        }
    }

    @Override
    public boolean isLimitFromCache(){
        return limitFromCache;
    }

    @Override
    public long getPlayDurationMs() {
        return playDurationMs;
    }

    /**
     * Returns 0 once the record manager has been released.
     */
    @Override
    public long getPlayPositionMs() {
        return recordManager != null? recordManager.getPlayPositionMs() : 0;
    }

    @Override
    public boolean hasDJSource() {
        return session != null && session.getDJEntity() != null  && session.getDJEntity().hasDJSource();
    }

    /**
     * Without a DJ source it returns true when disabling and false when enabling, and clears the
     * DJ flag on the session; with a source it returns true.
     */
    @Override
    public boolean enableDjAudio(boolean enable) {
        if (session == null) {
            return !enable;
        } else if (session.getDJEntity() == null || !hasDJSource()) {
            session.setAddDJAudio(false);
            return !enable;
        }
        return true;
    }

    /**
     * Works only when the session has music and an accompaniment track. It resets lyric visibility
     * to the config default for the new mode, saves the switch, turns DJ audio off and tells the
     * UI, and starts or stops the lyric preview.
     */
    @Override
    public boolean setAccompanyEnabled(boolean accompanied) {
        if (session == null || !session.hasMusic() || !session.hasAccompany()) return false;
        boolean addDJ = session.isAddDJAudio();
        session.setOpenAccompany(accompanied);
        setLyricShow(accompanied ? accompanyLrcDefault : noAccompanyLrcDefault);
        SharedPreferencesUtil.put(getContext(), CACHE_RECORD_ACCOMPANY_KEY, accompanied);
        session.isOrgAccompanyMode = accompanied;
        if (addDJ) {
            session.setAddDJAudio(false);
            sendMessage(ISubFunc.MsgCommandCode.COMMAND_CODE_UI_CLOSE_DJ);
        }


        if (accompanied) {
            startLyricSync();
        } else {
            stopLyricSync();
        }

        return true;
    }

    /**
     * Messages are delivered at once on the calling thread to every sub-function; no Handler queue
     * is involved.
     */
    @Override
    public void sendMessage(@ISubFunc.MsgCommandCode int what) {
        sendMessage(what, 0, 0);
    }

    public void sendMessage(@ISubFunc.MsgCommandCode int what, int arg1, int arg2) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        dispatchMessage(msg);
    }

    /**
     * Each registered sub-function receives the same Message object, in the map's iteration order.
     */
    public void dispatchMessage(Message msg) {
        if (subFuncs != null && msg != null) {
            for (Map.Entry<Integer, ISubFunc> funcEntry : subFuncs.entrySet()) {
                if (funcEntry != null) {
                    ISubFunc subFunc = funcEntry.getValue();
                    subFunc.handleMessage(msg);
                }
            }
        }
    }

    @Override
    public void setSession(RecordSession session) {
        this.session = session;
    }

    @Override
    public void setEffectParam(SenseArMaterialRender.SenseArParamType type, float value){
        if (effectWrapper != null){
            effectWrapper.setEffectParams(type, value);
        }
    }

    @Override
    public void setBeautyParam(int buttonId, float value) {
        if (effectWrapper != null){
            effectWrapper.setBeautyParam(buttonId, value);
        }
    }

    @Override
    public void setBeautyBodyCallback(STBeautyBodyCallback beautyBodyCallback) {
        this.beautyBodyCallback = beautyBodyCallback;
    }


    /**
     * Only the first onResume starts the preview; later resumes leave it alone.
     */
    private void initAccompanyOnce(){
        if (!accompanyInitialized) {
            startLyricSync();
        }
        accompanyInitialized = true;
    }

    /**
     * Plays the music with lyric progress only in accompaniment mode before any segment exists;
     * progress updates reach the lyric view through onPlayProgress.
     */
    private void startLyricSync(){
        if (isAccompanyMode() && getRecordSession().getFileSegments().isEmpty()) {
            if (accompanyEntity == null){
                accompanyEntity = new AudioEntity();
                accompanyEntity.path = getRecordSession().getAudioPath();
                accompanyEntity.start = (int) getRecordSession().getStartMls();
                accompanyEntity.end = (int) getRecordSession().getEndMls();
                accompanyEntity.audio_id = getRecordSession().getAudioId();
                accompanyEntity.audio_name = getRecordSession().getAudioName();
                accompanyEntity.cover = getRecordSession().getAudioCover();
                accompanyEntity.author_name = getRecordSession().getAudioAuthor();
                accompanyEntity.hash = getRecordSession().getAudioHash();
                accompanyEntity.is_user_audio = 1;
            }
            accompanyActive = true;
            AudioPlayer.getInstance().setProgressListener(new SVMediaPlayerHelper.ProgressListener() {
                @Override
                public void onProgress(long progress) {
                    onPlayProgress(progress);
                }
            });
            AudioPlayer.getInstance().playAudio(accompanyEntity, false, false);
        }
    }

    /**
     * Stops playback only if the preview was started, so repeated calls from pause, stop and
     * startRecord are harmless.
     */
    private void stopLyricSync(){
        if (accompanyActive && accompanyEntity != null) {
            accompanyActive = false;
            AudioPlayer.getInstance().stopPlayback();
        }
    }

    /**
     * Requires a session with music that is in accompaniment mode.
     */
    public boolean isAccompanyMode(){
        return getRecordSession() != null && getRecordSession().hasMusic() && getRecordSession().isAccompanyMode();
    }

    /**
     * True in accompaniment mode with no segments while the preview is playing or has never been
     * started; after it was started and stopped, it is false.
     */
    @Override
    public boolean isLyricPending() {
        return isAccompanyMode() && getRecordSession().getFileSegments().isEmpty() && ((!accompanyInitialized && !accompanyActive) || accompanyActive);
    }

    /**
     * Reloads the lyric only when the entry under key 7 is a ShortVideoLyricController.
     */
    private void resetLyricSubFunc(){
        if (subFuncs != null && subFuncs.get(7) != null && subFuncs.get(7) instanceof ShortVideoLyricController) {
            ShortVideoLyricController songLyricSubFunc = ((ShortVideoLyricController) subFuncs.get(7));
            songLyricSubFunc.reloadLyric();
        }
    }

    /**
     * Stores progress and posts the shared runnable, so queued updates are dropped by
     * removeCallbacksAndMessages in onPause and onDestroy.
     */
    private void onPlayProgress(long progress){
        if (handler != null) {
            playProgressMs = progress;
            handler.post(progressUpdater);
        }
    }

    /**
     * Replaces a dialog that is still showing; the new one cannot be cancelled, so only its
     * buttons close it.
     */
    private void showMessageDialog(String content){
        if (messageDialog != null && messageDialog.isShowing()) {
            dismissDialog(messageDialog);
            messageDialog = null;
        }
        messageDialog = DialogUtils.showTwoButtonDialog(getContext(), (CharSequence) null, content, "确定", new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dismissDialog(messageDialog);
                messageDialog = null;
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog(messageDialog);
                messageDialog = null;
            }
        });
        messageDialog.setCancelable(false);
    }

}
