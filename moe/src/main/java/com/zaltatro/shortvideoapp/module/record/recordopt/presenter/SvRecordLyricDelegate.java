/*
 * Drives the teleprompter-style lyric overlay on the recording screen. It loads a song's lyric
 * file for the current RecordSession, keeps the lyric view in step with the recording position,
 * and manages the lyric on/off switch, a three-dot count-in indicator and a toast with a capped
 * show count. Work arrives as handler messages from the presenter. A reload (31 or 33) builds an
 * Observable that parses the lyric on an IO thread, caches it by path and hands it to
 * LyricManager; later show and sync calls then feed positions plus the session's adjust offset
 * into that manager. attachView and setPresenter supply the root view, handler and session that
 * every later call reads, and lyricManager is created lazily by the first load attempt that has an
 * audio hash.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricInfo;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric2.NewLyricView;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.zaltatro.shortvideoapp.widget.SvTextImageView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SvRecordLyricDelegate extends BasePresenter<ISvRecordContract.RecordView> {
    /**
     * Parsed lyrics keyed by lyric file path. Entries are stored after the intro shift, so a cache
     * hit is never shifted twice. The map is locked on itself because it is written from the IO
     * thread inside the load Observable.
     */
    private ArrayMap<String, LyricData> lyricDataCache = new ArrayMap<>();
    private Handler handler;
    private SvTextImageView lyricSwitchView;
    private RecordSession session;
    private LyricManager lyricManager;
    private NewLyricView lyricView;
    /**
     * Audio hash of the song whose lyric was last requested; null after a load with no hash.
     * resumeLyricIfPlaying compares it with the session so a lyric is only synced against its own
     * song.
     */
    private String audioHash;
    private View rootView;//整个界面的容器, 主要用于获取ViewStub
    private View singHighToastView;
    /**
     * Set once the accompaniment state has been applied, either by the delayed check in
     * initLyricView or by a true onAccompanyChanged call, so the delayed check does not apply it a
     * second time.
     */
    private boolean accompanyShown = false;
    private final int maxToastCount = 5;
    /**
     * Number of times the accompaniment toast has been shown, persisted in shared preferences; -1
     * means it has not yet been read from preferences.
     */
    private int toastShownCount = -1;
    /**
     * Result of the last finished lyric load; messages 19 and 28 only re-show the lyric when this
     * is true.
     */
    private boolean lyricLoaded = false;

    private View startIndicatorLayout;
    private View startIndicatorPoint1;
    private View startIndicatorPoint2;
    private View startIndicatorPoint3;

    public SvRecordLyricDelegate(Activity context) {
        super(context);
    }

    @Override
    public void attachView(View rootView) {
        this.rootView = rootView;
        this.lyricSwitchView = (SvTextImageView) rootView.findViewById(AppResources.IdRes2.sv_record_lyric_stiv);
        // Flips lyric visibility based on the current checked state, then updateLyricSwitch
        // re-reads that state from the presenter. The event reports "0" when the switch ends up
        // checked and "1" otherwise.
        lyricSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = lyricSwitchView.isChecked();
                presenter.setLyricVisible(!checked);
                updateLyricSwitch();
                EventReporter.onEventWithParam("dk_record_tab_krc", lyricSwitchView.isChecked() ? "0" : "1");
            }
        });
    }

    @Override
    public void setPresenter(ISvRecordContract.RecordView presenter) {
        super.setPresenter(presenter);
        // The handler and session come from the presenter, so this must run before initView, show
        // or any message that reads them.
        this.handler = presenter.getHandler();
        this.session = this.presenter.getRecordSession();
    }

    @Override
    protected void initView() {
        // The stub is only found before its first inflation, because an inflated ViewStub replaces
        // itself in the hierarchy; after that, the inflated layout is looked up by its own id.
        ViewStub mViewStub = (ViewStub) rootView.findViewById(AppResources.IdRes2.sv_record_main_lyric_layout_vs);
        if (mViewStub != null){
            mView = mViewStub.inflate();
        } else {
            mView = rootView.findViewById(AppResources.IdRes2.sv_record_lyric_layout);
        }

        startIndicatorLayout = mView.findViewById(AppResources.IdRes2.dk_song_start_indicator_layout);
        startIndicatorPoint1 = mView.findViewById(AppResources.IdRes2.dk_song_start_indicator_point_1);
        startIndicatorPoint2 = mView.findViewById(AppResources.IdRes2.dk_song_start_indicator_point_2);
        startIndicatorPoint3 = mView.findViewById(AppResources.IdRes2.dk_song_start_indicator_point_3);

        initLyricView();
    }

    /**
     * 初始化歌词
     */
    private void initLyricView() {
        // lyricManager is created lazily by createLyricObservable, so the view is registered here
        // only when a load attempt has already happened before initView.
        lyricView = (NewLyricView) mView.findViewById(AppResources.IdRes2.sv_record_lyric_nv);
        if (lyricManager != null) {
            lyricManager.addLyricView(lyricView);
        }

        if (handler != null) {
            // After 3300 ms, applies the session's accompaniment mode once, unless it has already
            // been applied. onDestroy clears this pending callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!accompanyShown) {
                        accompanyShown = true;
                        onAccompanyChanged(session.isAccompanyMode());
                    }
                }
            }, 3300);
        }
    }

    @Override
    public int getId() {
        return 7;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void show() {
        super.show();
        // Re-syncs to the session start position plus the adjust offset, so the shown lyric begins
        // at the selected clip start rather than where it last stopped.
        syncLyric(session.getStartMls());
        updateLyricSwitch();
    }

    @Override
    public void hide() {
        super.hide();
        // Cancels any queued sync so a hidden lyric is not advanced.
        pausePlayer();
        updateLyricSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null clears every pending callback and message on this handler, including
            // the delayed accompaniment check and the toast hide.
            handler.removeCallbacksAndMessages(null);
        }
        stopPlayLyric();
        // Once the manager is released and nulled, later sync calls become no-ops through the null
        // check in applyLyricSync.
        if (lyricManager != null) {
            lyricManager.release();
            lyricManager = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // 34 carries the position in arg1 and the adjust offset in arg2; 35 carries the count-in
        // dot number in arg1.
        switch (msg.what) {
            case 19:
            case 28:
                // Re-shows only after a lyric has loaded and while presenter.isLimitSpeed is true,
                // the same flag that drives the switch's checked state.
                if (lyricLoaded && presenter != null && presenter.isLimitSpeed()) {
                    show();
                }
                break;
            case 20:
                hide();
                break;
            case 25:
                resumeLyricIfPlaying();
                break;
            case 31:
                // Refreshes the session reference before loading, since both loadLyric and
                // updateLyricSwitch read this field.
                this.session = presenter.getRecordSession();
                loadLyric();
                updateLyricSwitch();
                break;
            case 33:
                loadLyric();
                break;
            case 34:
                applyLyricSync(msg.arg1, msg.arg2);
                break;
            case 35:
                updateStartIndicator(msg.arg1);
                break;
            case 38:
                if (initialized) {
                    // The position is the recorded duration offset by the clip start. For example,
                    // 4000 ms recorded from a 10000 ms start syncs to 14000 ms plus the adjust
                    // offset.
                    syncLyric(session.getRecordedDuration() + session.getStartMls());
                }
                break;
            default: break;
        }
    }

    private void resumeLyricIfPlaying() {
        // Syncs only while recording is active and the loaded lyric belongs to the session's
        // current song; otherwise queued syncs are cancelled. A position of 0 leaves everything as
        // it is.
        if (presenter.isRecordingActive() && TextUtils.equals(audioHash, session.getAudioHash())) {//已经开始了录制
            long playPosition = presenter.getRecordDuration();
            if (FanxingLogger.enableLog) {
                FanxingLogger.debug("SvRecordLyricDelegate", "playPosition: " + playPosition);
            }
            if (playPosition != 0) {
                postSyncLyric();
            }
        } else {
            pausePlayer();
        }
    }

    /**
     * Only cancels a queued syncLyricTask; the handler must already have been set by setPresenter.
     */
    public void pausePlayer() {
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug("SvRecordLyricDelegate", "pausePlayer");
        }
        handler.removeCallbacks(syncLyricTask);
    }

    /**
     * Last dot count applied, so repeated messages with the same value skip the visibility
     * changes. It starts at -1, so an initial -1 is ignored.
     */
    private int lastIndicatorPoint = -1;  
    private void updateStartIndicator(int indicatorPoint) {
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug("SvRecordLyricDelegate", "updateStartIndicatorView: " + indicatorPoint);
        }
        if (lastIndicatorPoint == indicatorPoint) return;
        lastIndicatorPoint = indicatorPoint;
        if (startIndicatorLayout != null) {
            // Values 1 to 3 show that many dots from the left; for example, 2 shows the first two
            // dots and hides the third. The value 0, negative values and values of 4 or more hide
            // the whole indicator.
            if (indicatorPoint > 0 && indicatorPoint < 4) {
                startIndicatorLayout.setVisibility(View.VISIBLE);
                if (indicatorPoint == 3) {
                    startIndicatorPoint1.setVisibility(View.VISIBLE);
                    startIndicatorPoint2.setVisibility(View.VISIBLE);
                    startIndicatorPoint3.setVisibility(View.VISIBLE);
                } else if (indicatorPoint == 2) {
                    startIndicatorPoint1.setVisibility(View.VISIBLE);
                    startIndicatorPoint2.setVisibility(View.VISIBLE);
                    startIndicatorPoint3.setVisibility(View.GONE);
                } else {
                    startIndicatorPoint1.setVisibility(View.VISIBLE);
                    startIndicatorPoint2.setVisibility(View.GONE);
                    startIndicatorPoint3.setVisibility(View.GONE);
                }
            } else {
                startIndicatorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开始同步歌词
     */
    private void postSyncLyric() {
        // When the lyric is already on screen, the sync runs at once on the calling thread;
        // otherwise it is queued on the handler. Either way only one sync happens, because
        // syncLyricTask does not repost itself.
        if (presenter.isLyricShown()) {
            syncLyricTask.run();
        } else {
            handler.post(syncLyricTask);
        }
    }

    /**
     * One-shot sync to the presenter's current record duration, skipped until initView has run.
     */
    private Runnable syncLyricTask = new Runnable() {
        @Override
        public void run() {
            if (initialized) {
                syncLyric(presenter.getRecordDuration());
            }
        }
    };

    /**
     * 同步歌词
     */
    private void syncLyric(long playPosition) {
        // A missing session means no offset. For example, position 12000 with an adjust of -200
        // syncs the lyric to 11800 ms.
        int adjustMs = 0;
        if(session != null){
            adjustMs = session.getAdjustMs();
        }
        applyLyricSync(playPosition, adjustMs);
    }

    /**
     * 同步歌词
     */
    private void applyLyricSync(long playPosition, int adjustMs) {
        // Does nothing until a load attempt has created the manager, and again after onDestroy has
        // released it.
        if(lyricManager != null){
            lyricManager.syncLyric(adjustMs + playPosition);
            lyricManager.refreshAll();
        }
    }

    private void loadLyric(){
        // A local copy, so the subscriber's onAccompanyChanged call reads the session this load
        // started with, even if message 31 replaces the field in the meantime.
        final RecordSession session = this.session;
        if (session != null && !TextUtils.isEmpty(session.getAudioHash())) {
            this.audioHash = session.getAudioHash();
        } else {
            // With no song hash there is nothing to load, so the switch is hidden, the stored hash
            // is cleared and lyric playback is stopped.
            hideLyricSwitch();
            this.audioHash = null;
            stopPlayLyric();
            return;
        }

        Observable<LyricData> observable = createLyricObservable();
        if (observable != null) {
            // A cached lyric arrives synchronously inside this call; a lyric parsed from file
            // arrives later on the main thread. A null result means parsing produced no data.
            observable.subscribe(new Action1<LyricData>() {
                @Override
                public void call(LyricData lyricData) {
                    onLyricLoaded(lyricData);
                }

                public void onLyricLoaded(LyricData lyricData) {
                    lyricLoaded = lyricData != null;
                    if (lyricLoaded) {
                        // The lyric is shown and the accompaniment state applied only while
                        // isLimitSpeed is true; otherwise showing waits for message 19 or 28.
                        if (presenter != null && presenter.isLimitSpeed()) {
                            show();
                            onAccompanyChanged(session.isOpenAccompany());
                        }
                    } else {
                        hideLyricSwitch();
                    }
                }
            }, new SimpleErrorAction<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // The base action handles the throwable first, then the switch is hidden, as
                    // for a failed load.
                    super.call(throwable);
                    hideLyricSwitch();
                }
            });
        } else {
            // A null observable means there was no hash or no lyric file at the resolved path.
            hideLyricSwitch();
            stopPlayLyric();
        }
    }

    private void updateLyricSwitch() {
        // Visibility follows the session's lyric mode, while the checked state and the on/off
        // label follow presenter.isLimitSpeed.
        lyricSwitchView.setVisibility(session.hasLyricMode() ? View.VISIBLE : View.GONE);
        boolean checked = presenter.isLimitSpeed();
        lyricSwitchView.setChecked(checked);
        lyricSwitchView.setText(checked ? "提词板/开" : "提词板/关");
    }

    private void hideLyricSwitch() {
        // Posted so that the view change runs on the handler's thread, whichever thread calls this
        // method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lyricSwitchView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 停止播放歌词
     */
    public void stopPlayLyric() {
        FanxingLogger.debug("SvRecordLyricDelegate", "stopPlayLyric");
        // Cancels queued syncs, then hides, which also refreshes the switch.
        handler.removeCallbacks(syncLyricTask);
        hide();
    }

    /**
     * 创建出加载歌词的被观察者
     */
    private Observable<LyricData> createLyricObservable() {
        // Callers treat a null return as "no lyric": it is returned when there is no hash or when
        // the lyric file is missing.
        if (TextUtils.isEmpty(audioHash)) {
            return null;
        }
        // Created here on the first attempt and kept until onDestroy releases it.
        if (lyricManager == null) {
            //初始化歌词模块
            lyricManager = LyricManager.newInstance();
        }
        // Passed to the session to pick which lyric path to load.
        boolean isPreview = presenter.isMusicPlaying();
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug("SvRecordLyricDelegate", "加载歌词，isPlayingSingHighModePreView: " + isPreview);
        }
        //获取歌词路径
        final String path = session.getRecordLyricPath(isPreview);
        if (FileUtils2.fileExists(path)) {
            LyricData lyricData;
            // On a cache hit, the manager receives the cached data at once and the result is
            // emitted synchronously.
            synchronized (lyricDataCache) {
                lyricData = lyricDataCache.get(path);
            }
            if (lyricData != null) {
                lyricManager.setLyricData(lyricData);
                return Observable.just(lyricData);
            }
            // On a miss, parsing runs on an IO thread and the result is delivered on the main
            // thread. The map returns null when parsing yields no data.
            return Observable.just(path)
                    .map(new Func1<String, LyricData>() {
                        @Override
                        public LyricData call(String s) {
                            LyricInfo lyricInfo = lyricManager.loadLyric(path);
                            if (lyricInfo != null && lyricInfo.lyricData != null) {
                                // The shift is applied before caching, so cached data already
                                // contains the count-in dots.
                                shiftLyricForIntro(lyricInfo.lyricData);
                                lyricManager.setLyricData(lyricInfo.lyricData);
                                synchronized (lyricDataCache) {
                                    lyricDataCache.put(path, lyricInfo.lyricData);
                                }
                                return lyricInfo.lyricData;
                            }
                            return null;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        } else {
            return null;
        }
    }

    /**
     * 对歌词的开始点进行校准
     * 在歌曲的前3S会显示三个小圆点，这里进行位移来解决
     */
    private void shiftLyricForIntro(LyricData lyricData) {
        // Indexes row 0 directly, so the lyric must have at least one row.
        long[] rowBeginTime = lyricData.getRowBeginTime();
        // Only a first row starting after 3000 ms gets a count-in, which also keeps the row start
        // positive after 3000 is subtracted below.
        if (rowBeginTime[0] > 3000) {
            //这里根据经验就处理第一行歌词有3秒多提前量的
            String[][] words = lyricData.getWords();
            //修改歌词文字
            String[][] newWords = new String[words.length][];
            for (int i = 0; i < words.length; i++) {
                if (i == 0) {
                    // Six entries are prepended to row 0: dots at even positions and spaces at odd
                    // ones, so the row reads "• • •" before its own words.
                    newWords[i] = new String[words[i].length + 6];
                    for (int j = 0; j < newWords[i].length; j++) {
                        if (j < 6) {
                            newWords[i][j] = j % 2 == 0 ? "•" : " ";
                        } else {
                            newWords[i][j] = words[i][j - 6];
                        }
                    }
                } else {
                    newWords[i] = words[i];
                }
            }
            lyricData.setWords(newWords);

            //修改每个字的开始时间
            long[][] wordBeginTime = lyricData.getWordBeginTime();
            long[][] newWordBeginTime = new long[wordBeginTime.length][];
            for (int i = 0; i < newWordBeginTime.length; i++) {
                if (i == 0) {
                    newWordBeginTime[i] = new long[wordBeginTime[i].length + 6];
                    for (int j = 0; j < newWordBeginTime[i].length; j++) {
                        if (j < 6) {
                            // Integer division gives 0, 1000, 1000, 2000, 2000, 3000 for j = 0 to
                            // 5, so each dot starts on a whole second and each space starts where
                            // its dot ends.
                            int time = (j + 1) / 2 * 1000;
                            newWordBeginTime[i][j] = time;
                        } else {
                            // Existing word times grow by 3000 while the row start drops by 3000
                            // below, so row start plus word time stays the same for every original
                            // word.
                            newWordBeginTime[i][j] = wordBeginTime[i][j - 6] + 3000;
                        }
                    }
                } else {
                    newWordBeginTime[i] = wordBeginTime[i];
                }
            }
            lyricData.setWordBeginTime(newWordBeginTime);

            //修改每个字的持续时间
            long[][] wordDelayTime = lyricData.getWordDelayTime();
            long[][] newWordDelayTime = new long[wordDelayTime.length][];
            for (int i = 0; i < newWordDelayTime.length; i++) {
                if (i == 0) {
                    newWordDelayTime[i] = new long[wordDelayTime[i].length + 6];
                    for (int j = 0; j < newWordDelayTime[i].length; j++) {
                        if (j < 6) {
                            // Each dot lasts 1000 ms and each space 0 ms, so the three dots fill
                            // the 3000 ms added in front.
                            newWordDelayTime[i][j] = j % 2 == 0 ? 1000 : 0;
                        } else {
                            newWordDelayTime[i][j] = wordDelayTime[i][j - 6];
                        }
                    }
                } else {
                    newWordDelayTime[i] = wordDelayTime[i];
                }
            }
            lyricData.setWordDelayTime(newWordDelayTime);
            //修改第一行歌词的开始时间
            rowBeginTime[0] -= 3000;
            //修改第一行歌词的持续时间
            long[] rowDelayTime = lyricData.getRowDelayTime();
            // The row duration grows by the same 3000 ms that its start moved back, so the row
            // still ends where it did. Both row arrays are edited in place through the arrays the
            // getters return, with no setter call.
            rowDelayTime[0] += 3000;
        }
    }

    /**
     * 主唱状态发生切换
     */
    private void onAccompanyChanged(boolean accompanyShown) {
        // The parameter shadows the field. Only a true value sets the field, which makes the
        // delayed check in initLyricView skip.
        if (accompanyShown) {
            this.accompanyShown = true;
            showSingHighToast();
        } else {
            hideSingHighToast();
        }
    }

    private void showSingHighToast() {
        if (toastShownCount == -1) {
            // Read from preferences once per delegate, then kept in memory.
            Object time = SharedPreferencesUtil.get(getContext(), "current_sv_switch_accompany_time", 0);
            toastShownCount = (int) time;
        }
        // Stops after 5 showings across app runs. For example, a stored 4 allows one more show and
        // stores 5, after which this check fails.
        if (toastShownCount < maxToastCount) {
            if (singHighToastView == null) {
                ViewStub mSingHighToastStub = (ViewStub) rootView.findViewById(AppResources.IdRes2.sv_record_main_sing_toast_layout_vs);
                if (mSingHighToastStub != null){
                    singHighToastView = mSingHighToastStub.inflate();
                } else {
                    singHighToastView = rootView.findViewById(AppResources.IdRes2.sv_record_main_sing_toast_layout);
                }
            }

            if (singHighToastView != null) {
                // Counts only when the toast was not already visible, so repeated calls while it
                // is shown neither add to the count nor restart the hide timer.
                if (singHighToastView.getVisibility() != View.VISIBLE) {
                    singHighToastView.setVisibility(View.VISIBLE);
                    toastShownCount++;
                    SharedPreferencesUtil.put(getContext(), "current_sv_switch_accompany_time", toastShownCount > maxToastCount ? maxToastCount : toastShownCount);
                    if (handler != null) {
                        handler.removeCallbacks(hideToastTask);
                        // Cancels any earlier hide so the toast stays for a full 2000 ms from this
                        // showing.
                        handler.postDelayed(hideToastTask, 2000);
                    }
                }
            }
        }
    }

    private void hideSingHighToast() {
        if (this.singHighToastView != null) {
            this.singHighToastView.setVisibility(View.GONE);
        }
    }

    private Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            hideSingHighToast();
        }
    };
}
