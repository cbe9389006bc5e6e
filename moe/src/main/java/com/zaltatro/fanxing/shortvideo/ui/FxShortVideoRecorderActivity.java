/*
 * Runs the short-video recording screen and the static entry points that open it. Each entry point
 * first checks that the SenseAr effects engine is loaded and that recording is permitted, then
 * asks open recorders to close and starts the recordopt recorder activity with an Intent holding
 * the topic, audio and multi-show data. On creation the activity builds or restores a
 * RecordSession, wraps it in a VideoRecorderControllerImpl and attaches feature sub-functions to
 * that controller. Every lifecycle callback, back press and saved state then passes through that
 * one controller.
 */
package com.zaltatro.fanxing.shortvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.ISubFunc;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.BeautyControllerImpl;
import com.zaltatro.fanxing.shortvideo.controller.impl.CountDownSubFunc;
import com.zaltatro.fanxing.shortvideo.controller.impl.NormalModeSubFuncImpl;
import com.zaltatro.fanxing.shortvideo.controller.impl.RecordManagerProxy;
import com.zaltatro.fanxing.shortvideo.controller.impl.SenseArSubFuncImpl;
import com.zaltatro.fanxing.shortvideo.controller.impl.ShortVideoLyricController;
import com.zaltatro.fanxing.shortvideo.controller.impl.VideoRecorderControllerImpl;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.record.MultiShowRecordSubFuncImpl;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.event.CloseRecorderEvent;
import com.zaltatro.fanxing.shortvideo.song.audio.SongTopicManager;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.message.PermissionResultEvent;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.cutmuisc.CutMusicDelegate;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.preupload.event.PreUploadCloseEvent;
import com.zaltatro.shortvideoapp.module.preupload.preview.SvPreviewEditDelegate;

import de.greenrobot.event.EventBus;

public class FxShortVideoRecorderActivity extends BaseActivity {

    /**
     * Null until onCreate gets past all of its early finish() checks, so every lifecycle callback
     * below checks for null before forwarding.
     */
    private RecordController controller;

    /**
     * Launching a recorder posts this event, so an open recorder clears every stored session and
     * closes before the new one starts.
     */
    public void onEventMainThread(CloseRecorderEvent event) {
        RecordSessionManager.getInstance().clearAll();
        finish();
    }

    /**
     * Passing null as the audio chooses the three-argument overload, which passes null on as the
     * multi-show data.
     */
    public static void start(final Context context, final VideoTopicExtraInfoEntity topic) {
        start(context, topic, null);
    }

    public static void start(final Context context, final VideoTopicExtraInfoEntity topic, AudioEntity audioInfo, final SVMultiShowData multiShowData) {
        startWithPermissionCheck(context, topic, audioInfo, multiShowData);
    }

    /**
     * Loading and the permission check happen in order: the permission check runs right away when
     * ensureSenseArLoaded returns true; otherwise it runs from the listener's loadSucceed.
     */
    private static void startWithPermissionCheck(final Context context, final VideoTopicExtraInfoEntity topic, final AudioEntity audioInfo, final SVMultiShowData multiShowData) {
        boolean result = ShortVideoPermissionHelper.ensureSenseArLoaded(context, new SenseArManager.OnSenseArLoadingListener() {
            @Override
            public void onLoading(int progress, String message) {
            }

            @Override
            public void loadSucceed() {
                // A false result means permission was not granted at this point, so a negative
                // PermissionResultEvent is posted for whichever screen is listening.
                boolean result = ShortVideoPermissionHelper.runIfRecordPermitted(context, new Runnable() {
                    @Override
                    public void run() {
                        FxShortVideoRecorderActivity.launchRecorder(context, topic, audioInfo, multiShowData);
                    }
                });
                if (!result) {
                    EventBus.getDefault().post(new PermissionResultEvent(false));
                }
            }

            // A load failure launches nothing and posts no event.
            @Override
            public void loadFailed() {
            }
        });
        // This path handles the case where ensureSenseArLoaded returns true, and repeats the check
        // from loadSucceed.
        if (result) {
            boolean result_ = ShortVideoPermissionHelper.runIfRecordPermitted(context, new Runnable() {
                @Override
                public void run() {
                    FxShortVideoRecorderActivity.launchRecorder(context, topic, audioInfo, multiShowData);
                }
            });
            if (!result_) {
                EventBus.getDefault().post(new PermissionResultEvent(false));
            }
        }
    }

    /**
     * The target is the recorder activity in the recordopt package, which reads the same extra
     * keys that createSession below reads.
     */
    private static void launchRecorder(Context context, VideoTopicExtraInfoEntity topic, AudioEntity audioInfo, SVMultiShowData multiShowData) {
        // Posted before the new screen starts, so any recorder already open, such as one whose
        // onEventMainThread handler is above, clears its sessions and finishes first.
        EventBus.getDefault().post(new CloseRecorderEvent());
        // A null topic falls back to the song topic from SongTopicManager, which can itself be
        // null; in that case no key_topic extra is written.
        if (topic == null) { // 默认添加歌曲话题
            topic = SongTopicManager.getInstance().getTopicInfo();
        }

        Intent intent = new Intent(context, com.zaltatro.shortvideoapp.module.record.recordopt.FxShortVideoRecorderActivity.class);
        if (topic != null) {
            intent.putExtra("key_topic", topic);
        }
        if (audioInfo != null) {
            intent.putExtra("key_video_audio_info", audioInfo);
        }
        if (multiShowData != null) {
            intent.putExtra("multi_show_data", multiShowData);
        }

        // With CLEAR_TOP, an instance of the target already in the task is brought forward, and
        // the activities above it are removed, rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void start(final Context context, final VideoTopicExtraInfoEntity topic, AudioEntity audioInfo) {
        start(context, topic, audioInfo, null);
    }

    public static void start(final Context context, AudioEntity audioInfo) {
        start(context, null, audioInfo);
    }

    /**
     * Here no loading listener is given, so when ensureSenseArLoaded returns false nothing is
     * launched and no event is posted. The statistics event is reported only after launchRecorder
     * runs inside the permitted Runnable.
     */
    public static void startWithFrom(final Context context, final int from, final VideoTopicExtraInfoEntity topic, AudioEntity audioInfo, final SVMultiShowData multiShowData) {
        if (ShortVideoPermissionHelper.ensureSenseArLoaded(context, (SenseArManager.OnSenseArLoadingListener) null)) {
            boolean result = ShortVideoPermissionHelper.runIfRecordPermitted(context, new Runnable() {
                @Override
                public void run() {
                    FxShortVideoRecorderActivity.launchRecorder(context, topic, audioInfo, multiShowData);
                    // A from value of 7 reports the direct-record success event. Any other value
                    // reports the music-record entry event with from as text, for example "3".
                    if (from == 7) {
                        EventReporter.onEvent("dk_audio_tab_record_direct_success");
                    } else {
                        EventReporter.onEventWithParam("dk_audio_tab_music_record_enter", "" + from);
                    }
                }
            });
            if (!result) {
                EventBus.getDefault().post(new PermissionResultEvent(false));
            }
        }
    }

    @Override
    protected void initSlidingMenu() {
        super.initSlidingMenu();
        // Turns off the swipe gesture from the base class for this screen.
        setSlidingEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onCreate");
        // The static flag is used once: when set, this screen closes at once and the flag is reset
        // so the next launch runs normally.
        if (SvPreviewEditDelegate.exitSaved){
            finish();
            SvPreviewEditDelegate.exitSaved =false;
            return ;
        }

        // When this is the only activity and SenseAr is not accessible, the splash screen opens
        // instead and this screen closes.
        if (AppFacade.getActivityCount() <= 1 && !SenseArManager.getInstance().isAccessable()) {
            RecordManagerProxy.startSplash(this);
            finish();
            return;
        }

        // 动态权限申请
        if (!ShortVideoPermissionHelper.hasExternalStoragePermissions(this)) {
            // Without storage permission the screen closes before any view or session is created,
            // so controller stays null.
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fx_sv_videorecorder_activity);
        View rootView = findViewById(R.id.fx_sv_recorder_root_layout);
        adjustStatusBarHeight(rootView);

        // createSession returns null only when no session could be restored or created; recording
        // cannot go on without one.
        RecordSession session = createSession(savedInstanceState);
        if (session == null) {
            finish();
            return;
        }

        // The sub-functions below need the controller passed to their constructors, and each calls
        // initView against the same root view before being added.
        controller = new VideoRecorderControllerImpl(this, session);
        ISubFunc baseFunc = new NormalModeSubFuncImpl(controller);
        baseFunc.initView(rootView);
        ISubFunc editBeautyFunc = new BeautyControllerImpl(controller);
        editBeautyFunc.initView(rootView);
        ISubFunc countDownFunc = new CountDownSubFunc(controller);
        countDownFunc.initView(rootView);
        ISubFunc senseArFunc = new SenseArSubFuncImpl(controller);
        senseArFunc.initView(rootView);

        if (session != null) {
            // session is non-null past the check above, so cut-music is always added, and it is
            // added before the other sub-functions.
            ISubFunc cutMusicFuntion = new CutMusicDelegate(this, controller);
            cutMusicFuntion.initView(rootView);
            controller.addSubFunc(cutMusicFuntion);
        }
        controller.addSubFunc(baseFunc);
        controller.addSubFunc(editBeautyFunc);
        controller.addSubFunc(countDownFunc);
        controller.addSubFunc(senseArFunc);

        // Multi-show recording and the lyric controller are exclusive: a session gets one or the
        // other.
        if (session != null && session.isMultiShowMode()) {
            ISubFunc recordSubFunc = new MultiShowRecordSubFuncImpl(this, controller);
            recordSubFunc.initView(rootView);
            controller.addSubFunc(recordSubFunc);
        } else {
            ISubFunc lyricFunc = new ShortVideoLyricController(controller);
            lyricFunc.initView(rootView);
            controller.addSubFunc(lyricFunc);
        }
        // Called only after every sub-function is added, so all of them are registered with the
        // controller when it starts.
        controller.onCreate();

        // Because && binds tighter than ||, this reads as hasHighPoint() or (non-null and
        // non-empty segment list). The segment bar shows for a session with a high point or
        // already recorded segments.
        if (session != null && (session.hasHighPoint() ||
                session.getFileSegments() != null && !session.getFileSegments().isEmpty())) {
            controller.setSegmentViewVisibility(View.VISIBLE);
        } else {
            controller.setSegmentViewVisibility(View.GONE);
        }
        // Translucent navigation needs API 19, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); //导航栏透明
        }
    }

    /**
     * Sets the status-bar spacer height to the notch height from DisplayUtils, so the recorder UI
     * sits below a notch.
     */
    private void adjustStatusBarHeight(View rootLayout){
        //调整状态栏高度
        View statusView = rootLayout.findViewById(R.id.sv_status_bar);
        ViewGroup.LayoutParams statusLp = statusView.getLayoutParams();
        statusLp.height = DisplayUtils.getNotchHeight(getActivity());
    }

    /**
     * A saved bundle takes priority over the Intent, so a screen that the system recreated resumes
     * its own session. On a fresh start the session is looked up by key_src, which defaults to 1.
     */
    private RecordSession createSession(Bundle savedInstanceState) {
        FanxingLogger.debug("FxShortVideoRecorderActivity", "getIntentData savedInstanceState is null ? " + (savedInstanceState==null) );

        RecordSession session;
        if(savedInstanceState!=null){
            // Reads the key that onSaveInstanceState writes, then hands the session back to
            // RecordSessionManager.
            session = savedInstanceState.getParcelable("KEY_SAVE_SESSION_RECORD");
            RecordSessionManager.getInstance().resumeSession(session);
        }else{
            Intent intent = this.getIntent();
            int src = intent.getIntExtra("key_src", 1);
            session = RecordSessionManager.getInstance().getRecordSession(src);
            // With src 4, the session from the manager is used as it is, and no audio, multi-show
            // or topic extras are read.
            if (src != 4) {
                AudioEntity audioInfo = intent.getParcelableExtra("key_video_audio_info");
                SVMultiShowData multiShowData = intent.getParcelableExtra("multi_show_data");
                // The multi-show data is written even when the extra is missing, so a null
                // replaces any earlier value.
                session.setSVMultiShowData(multiShowData);
                if (audioInfo != null) {
                    session.setAudioPath(audioInfo.path);
                    session.setStartMls(audioInfo.start);
                    session.setEndMls(audioInfo.end);
                    session.setAudioId(audioInfo.audio_id);
                    // An empty song_name falls back to audio_name.
                    session.setAudioName(TextUtils.isEmpty(audioInfo.song_name) ? audioInfo.audio_name : audioInfo.song_name);
                    session.setAudioCover(audioInfo.cover);
                    session.setAudioAuthor(audioInfo.author_name);
                    session.setAudioHash(audioInfo.hash);
                    session.setAudioChords(audioInfo.chords);
                    session.setAudioDbeats(audioInfo.dbeats);
                    session.setAudioTonality(audioInfo.tonality);
                    session.setUser_audio_id(audioInfo.user_audio_id);
                    session.setIs_user_audio(audioInfo.is_user_audio);
                    session.setAudioEntity(audioInfo);
                    // An existing DJ entity is kept, rebuilt from this audio's path, beats, chords
                    // and tonality, and marked uninitialised.
                    if (session.getDJEntity() == null) {
                        AudioDJEntity audioDJEntity = new AudioDJEntity();
                        audioDJEntity.createMusicInfo(audioInfo.path, audioInfo.dbeats, audioInfo.chords, audioInfo.tonality);
                        session.setDJEntity(audioDJEntity);
                    } else {
                        session.getDJEntity().createMusicInfo(audioInfo.path, audioInfo.dbeats, audioInfo.chords, audioInfo.tonality);
                        session.getDJEntity().setHasInit(false);
                    }
                    //伴奏
                    if (audioInfo.accompanyInfo != null && !TextUtils.isEmpty(audioInfo.accompanyInfo.path)) {
                        session.setAccompanyPath(audioInfo.accompanyInfo.path);
                        session.setAccompanyHash(audioInfo.accompanyInfo.getRealHash());
                        session.accompanyLyricAdjust = audioInfo.accompanyInfo.lyricAdjustMs;
                        session.accompanyLyricPath = audioInfo.accompanyInfo.lyricPath;
                    }
                    //歌词
                    session.setLyricPath(audioInfo.lyricPath);
                    session.lyricAdjustMs = audioInfo.lyricAdjustMs;
                    session.setAudioFileType(audioInfo.audioFileType);
                    session.setPartAudio(audioInfo.is_part);
                    session.setReplaceAudio(audioInfo.is_replace);
                    session.setAlbumAudioId(audioInfo.albumAudioId);
                }
                else{
                    // With no audio chosen, recording ends at 15000 ms, which is 15 seconds.
                    session.setEndMls(15000L);
                }
                // The topic is set even when the extra is missing, so the session's topic becomes
                // null.
                VideoTopicExtraInfoEntity topicInfoEntity = intent.getParcelableExtra("key_topic");
                session.setTopicInfo(topicInfoEntity);
            }
        }
        return session;
    }

    /**
     * Closes the recorder whenever a PreUploadCloseEvent arrives.
     */
    public void onEventMainThread(PreUploadCloseEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onResume");
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onStart");
        if (controller != null) {
            controller.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onPause");
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onRestart");
        if (controller != null) {
            controller.onRestart();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onSaveInstanceState");
        if (controller!=null) {
            // The session is written under the key that createSession reads back, and before super
            // saves its own state.
            outState.putParcelable("KEY_SAVE_SESSION_RECORD", controller.getRecordSession());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onStop");
        if (controller != null) {
            controller.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onDestroy");
        if (controller != null) {
            controller.onDestroy();
        }
    }

    /**
     * super is not called, so the controller decides whether the screen closes. The statistics
     * event is reported on every back press.
     */
    @Override
    public void onBackPressed() {
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onBackPressed");
        if (controller != null) {
            controller.onBackPressed();
        }
        EventReporter.onEvent("dk_record_tab_back");
    }

    /**
     * Both volume keys change the music stream with the system volume UI and return true, which
     * consumes the key; all other keys go to the base class.
     */
    @Override
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP://音量增加
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                FanxingLogger.debug("FxShortVideoRecorderActivity", "KEYCODE_VOLUME_UP");
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量减小
                FanxingLogger.debug("FxShortVideoRecorderActivity", "KEYCODE_VOLUME_DOWN");
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
