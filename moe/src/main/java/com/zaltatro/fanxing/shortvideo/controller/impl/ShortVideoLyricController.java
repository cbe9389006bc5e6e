/*
 * Drives the lyric panel of the short-video recorder: on create it loads the session's lyric file
 * through a LyricManager, keeps parsed LyricData per file path, and pads the first row with
 * lead-in dots when singing starts after three seconds. The lyric view comes from a stub inflated
 * on first display and is synced from the session start offset, recorded duration, play position
 * and an adjust offset, in response to controller messages, recording callbacks and a
 * self-repeating runnable. It also switches between original and accompaniment tracks and shows a
 * hint whose lifetime count is kept in shared preferences. The fields initView sets are
 * dereferenced when lyrics are shown, so initView has to run before onCreate.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.LyricDraggableLayout;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.MarqueeTextView;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.ShortVideoBaseController;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.RecordingStateListener;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricInfo;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric.StarLyricView;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 歌词相关的控制器
 */

public class ShortVideoLyricController extends ShortVideoBaseController implements RecordingStateListener {

    /**
     * Created in initView and bound to that thread's looper; it carries the progress runnable, the
     * hint-hiding runnable and the delayed first-hint check, all of which onDestroy clears.
     */
    private Handler handler;
    //歌词切换
    private CheckBox lyricSwitch;
    //歌词DraggableLayout
    private LyricDraggableLayout lyricDraggableLayout;
    private View lyricContentView;
    private StarLyricView lyricView;
    private View songNameLabel;
    private ViewStub singHintStub;
    /**
     * Set as soon as a parse call returns without throwing; it gates syncing in
     * realUpdateLyricProgress, the first-layout listener, the music-cut message and inactivate,
     * and stopPlayLyric does not reset it.
     */
    private boolean lyricLoaded;
    /**
     * Captured by initLyric; null means no lyrics, and syncLyricWithPlayer only acts while the
     * session's hash still equals this value.
     */
    private String audioHash;
    /**
     * Keyed by lyric file path, so a reload returns data already padded by addLeadInDots instead
     * of padding the same data a second time.
     */
    private ArrayMap<String, LyricData> lyricCache = new ArrayMap<>(2);
    /**
     * Makes the delayed check in showLyric toggle the hint at most once; showing the hint from
     * anywhere else also sets it, which turns that pending check into a no-op.
     */
    private boolean accompanyHintChecked = false;
    /**
     * While recording, pushes the current play position into the lyrics and re-posts itself every
     * 500 ms; once recording has stopped it does not re-post, which ends the loop.
     */
    private Runnable lyricProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (getController().isRecording()) {
                ShortVideoLyricController.this.updateLyricProgress(ShortVideoLyricController.this.getController().getPlayPositionMs());
                ShortVideoLyricController.this.scheduleLyricUpdate(500L);
            }
        }
    };
    private View lyricLayout;
    private View accompanyHintView;
    /**
     * Lifetime cap on how many times the accompaniment hint is shown; the running count is
     * persisted under a preference key.
     */
    private final int maxAccompanyHintCount = 5;
    /**
     * -1 means the persisted count has not been read yet; showAccompanyHint loads it on first use.
     */
    private int accompanyHintCount = -1;
    private Runnable hideAccompanyHintRunnable;

    private View speedBgLayout;
    private View startIndicatorLayout;
    private MarqueeTextView songNameView;
    private TextView originModeView;
    private TextView accompanyModeView;

    private LinearLayout songModeLayout;
    /**
     * True only when the session has both music and accompaniment; setSongModeVisible ignores
     * every request while it is false.
     */
    boolean songModeAvailable = false;
    /**
     * Guards the one-time stub inflation in showLyric; refresh and inactivate do nothing until it
     * is true.
     */
    private boolean lyricViewInflated;
    /**
     * Keeps the panel from being placed from the speed layout more than once.
     */
    private boolean lyricPositionInitialized;
    /**
     * Keeps the first-layout sync of lyricView from running more than once.
     */
    private boolean lyricSynced;
    private View startIndicatorPoint1;
    private View startIndicatorPoint2;
    private View startIndicatorPoint3;
    /**
     * Created lazily by loadLyricData and nulled by stopPlayLyric after release, so a load after a
     * stop builds a fresh manager.
     */
    private LyricManager lyricManager;

    /**
     * Last countdown point shown; -1 forces the next countdown update through, and inactivate puts
     * it back to -1.
     */
    private int lastStartPoint = -1;

    /**
     * Prepares only the hint-hiding runnable; views and the handler are obtained later in
     * initView.
     */
    public ShortVideoLyricController(RecordController controller) {
        super(controller);
        accompanyHintCount = -1;
        hideAccompanyHintRunnable = new Runnable() {
            @Override
            public void run() {
                hideAccompanyHint();
            }
        };
    }

    @Override
    public void initView(View view) {
        // A Handler built with no arguments uses the calling thread's looper, so runnables posted
        // to it touch views on that thread.
        handler = new Handler();
        lyricSwitch = (CheckBox) view.findViewById(AppResources.IdRes2.sv_menu_lyric_switch);
        lyricDraggableLayout = (LyricDraggableLayout) view.findViewById(AppResources.IdRes2.dk_lyric_layout);

        speedBgLayout = view.findViewById(AppResources.IdRes2.fx_sv_speed_bg_layout);

        // Kept as an uninflated stub; the accompaniment hint view is inflated from it only when
        // first shown.
        singHintStub = (ViewStub) view.findViewById(AppResources.IdRes2.dk_sing_hing_toast_layout);
    }

    /**
     * Applies the controller's shown or hidden choice, inflates and wires the lyric view on the
     * first call, then attaches the view to the manager, syncs it to the session start offset,
     * refreshes the mode switch and schedules a one-off hint check 3.3 s later.
     */
    private void showLyric(LyricData lyricData) {
        if (getController().isLyricShown()) {
            showLyricView();
        } else {
            hideLyricView();
        }

        //加载lyricView
        if (!lyricViewInflated) {
            //初始化
            ViewStub stub = (ViewStub) lyricDraggableLayout.findViewById(AppResources.IdRes2.lyric_viewstub);
            // The stub's children exist only after this inflate, so every lookup below has to
            // follow it.
            lyricContentView = stub.inflate();
            lyricDraggableLayout.onFinishInflate();
            lyricLayout = lyricContentView.findViewById(AppResources.IdRes2.lyric_layout);
            startIndicatorLayout = lyricContentView.findViewById(AppResources.IdRes2.dk_song_start_indicator_layout);

            startIndicatorPoint1 = lyricContentView.findViewById(AppResources.IdRes2.dk_song_start_indicator_point_1);
            startIndicatorPoint2 = lyricContentView.findViewById(AppResources.IdRes2.dk_song_start_indicator_point_2);
            startIndicatorPoint3 = lyricContentView.findViewById(AppResources.IdRes2.dk_song_start_indicator_point_3);
            lyricView = (StarLyricView) lyricContentView.findViewById(AppResources.IdRes2.fx_song_lyric);
            // Placement needs speedBgLayout's on-screen Y, which is only known after layout; the
            // listener removes itself after its first callback whether or not it placed the panel,
            // so under sub-function type 8 no placement happens.
            speedBgLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (!ShortVideoLyricController.this.lyricPositionInitialized && ShortVideoLyricController.this.getController().getCurrentSubFuncType() != 8) {
                        //根据速度布局的位置摆放歌词布局
                        int radX = DisplayUtils.dip2px(getController().getContext(), 98);
                        // Example: at density 2 with speedBgLayout at y 1500, radX is 196 and the
                        // margin 40, giving a top of 1500 - 196 - 40 = 1264 px and a left offset
                        // of 40 px.
                        int hei = (int) speedBgLayout.getY() - radX - DisplayUtils.dip2px(getController().getContext(), 20);
                        lyricDraggableLayout.setLyricPosition(DisplayUtils.dip2px(getController().getContext(), 20), hei);
                        lyricDraggableLayout.requestLayout();
                        ShortVideoLyricController.this.lyricPositionInitialized = true;
                    }
                    speedBgLayout.removeOnLayoutChangeListener(this);
                }
            });

            songNameLabel = lyricContentView.findViewById(AppResources.IdRes2.fx_song_name_label);
            songNameView = (MarqueeTextView) lyricContentView.findViewById(AppResources.IdRes2.fx_song_name);
            songModeLayout = (LinearLayout) lyricContentView.findViewById(AppResources.IdRes2.fx_song_mode);
            originModeView = (TextView) lyricContentView.findViewById(AppResources.IdRes2.dk_song_mode_origin);
            accompanyModeView = (TextView) lyricContentView.findViewById(AppResources.IdRes2.dk_song_mode_accompany);
            //修改原唱和伴唱开关监听
            songModeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchSongMode();
                    EventReporter.onEvent("dk_record_krc_switch_click");
                }
            });

            // On first layout the view is synced to what has already been recorded, not just the
            // start offset; the flag is set even when no lyric has loaded, so this never retries.
            lyricView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (!ShortVideoLyricController.this.lyricSynced) {
                        if (ShortVideoLyricController.this.lyricLoaded && lyricManager != null) {
                            // Example: adjust 200 ms, recorded 4000 ms and start 10000 ms sync the
                            // lyrics to 14200 ms.
                            lyricManager.syncLyric(getAdjustMs() + getController().getRecordSession().getRecordedDuration() + getController().getRecordSession().getStartMls());
                            lyricManager.refreshAll();
                        }
                        ShortVideoLyricController.this.lyricSynced = true;
                    }
                    lyricView.removeOnLayoutChangeListener(this);
                }
            });
            //修改歌词view的size
            lyricView.setTextSize(DisplayUtils.dip2px(getController().getContext(), 20));
            lyricView.setSecondaryTextSize(DisplayUtils.dip2px(getController().getContext(), 20));
            lyricView.setFrontColor(getController().getContext().getResources().getColor(AppResources.ColorRes2.dk_c_ffdd22));
            lyricView.setBackgroundColor(Color.WHITE);
            lyricView.setShadowLayer(true);
            // Matches the 500 ms interval at which lyricProgressRunnable re-posts itself.
            lyricView.setRefreshStep(500);
            // Data reaches the view here only on the first inflation; later loads go through
            // reloadLyric.
            lyricView.setLyricData(lyricData);
            lyricViewInflated = true;
        }
        // An empty name leaves whatever text the view already shows.
        String songName = getController().getRecordSession().getAudioName();
        if (!TextUtils.isEmpty(songName)) {
            songNameView.setText(songName);
            songNameView.setEnableMarquee(true);
        }
        // Runs on every call; this sync uses the start offset alone, without the adjust offset or
        // recorded duration.
        lyricManager.addLyricView(lyricView);
        lyricManager.syncLyric(getController().getRecordSession().getStartMls());
        lyricManager.refreshAll();
        updateSongModeLayout();
        if (handler != null) {
            // After 3300 ms, if nothing has shown the hint meanwhile, it is shown for
            // accompaniment mode and hidden otherwise.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!accompanyHintChecked) {
                        accompanyHintChecked = true;
                        //第一次加载歌词的时候走
                        toggleAccompanyHint(getController().getRecordSession().isAccompanyMode());
                    }
                }
            }, 3300);
        }
    }

    /**
     * Toggles between original and accompaniment only when the session has both tracks, refusing
     * with a toast while recording or once any file segment exists. Moving to accompaniment while
     * a DJ source is in use first asks for confirmation; each completed switch refreshes the
     * buttons and hint from the state read back after the toggle, then reloads lyrics.
     */
    private void switchSongMode() {
        RecordSession mSession = getController().getRecordSession();
        if (mSession != null && mSession.hasMusic() && mSession.hasAccompany()) {
            if (getController().isRecording()) {
                //不支持的时候提示一下
                CustomToast.makeToast(getController().getContext(), "拍摄过程中无法切换");
            } else if (mSession.getFileSegments() != null && !mSession.getFileSegments().isEmpty()) {
                CustomToast.makeToast(getController().getContext(), "开始拍摄暂不支持切换原唱/伴奏");
            } else if (!mSession.isOpenAccompany()) {
                if (getController().hasDJSource() && mSession.isAddDJAudio()) {
                    String msg = "是否切换为伴奏,切换后将不能使用DJ音效";
                    DialogUtils.showConfirmDialog(getController().getContext(), null, msg, "确认", "取消", new DialogUtils.DialogButtonListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // The buttons, hint and lyric reload run only on confirm; cancel
                            // leaves the track unchanged.
                            getController().setAccompanyEnabled(!getController().getRecordSession().isOpenAccompany());
                            updateSongModeButtons(getController().getRecordSession().isOpenAccompany());
                            toggleAccompanyHint(getController().getRecordSession().isOpenAccompany());
                            reloadLyric();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    getController().setAccompanyEnabled(!getController().getRecordSession().isOpenAccompany());
                    updateSongModeButtons(getController().getRecordSession().isOpenAccompany());
                    CustomToast.makeToast(getController().getContext(), "已经切为伴奏模式");
                    toggleAccompanyHint(getController().getRecordSession().isOpenAccompany());
                    reloadLyric();
                }
            } else {
                // The session is on accompaniment here, so this switches back to original; this
                // direction needs no confirmation.
                getController().setAccompanyEnabled(!getController().getRecordSession().isOpenAccompany());
                updateSongModeButtons(getController().getRecordSession().isOpenAccompany());
                CustomToast.makeToast(getController().getContext(), "已经切为原唱模式");
                toggleAccompanyHint(getController().getRecordSession().isOpenAccompany());
                reloadLyric();
            }
        }
    }

    //音轨切换按钮显示
    private void updateSongModeButtons(boolean isOpen) {
        // Highlights exactly one label: the chosen mode gets the rounded highlight drawable and
        // dark text, the other loses its background and turns white.
        if (isOpen) {
            //选择伴奏，伴奏按钮高亮
            accompanyModeView.setTextColor(getController().getContext().getResources().getColor(AppResources.ColorRes2.dk_c_220000));
            accompanyModeView.setBackgroundResource(AppResources.Drawable2.dk_shape_c_ffcc00_corners_50radius);

            originModeView.setBackgroundResource(0);
            originModeView.setTextColor(getController().getContext().getResources().getColor(AppResources.ColorRes2.dk_white));
        } else {
            //选择原唱，原唱按钮高亮
            originModeView.setTextColor(getController().getContext().getResources().getColor(AppResources.ColorRes2.dk_c_220000));
            originModeView.setBackgroundResource(AppResources.Drawable2.dk_shape_c_ffcc00_corners_50radius);

            accompanyModeView.setBackgroundResource(0);
            accompanyModeView.setTextColor(getController().getContext().getResources().getColor(AppResources.ColorRes2.dk_white));
        }
    }

    /**
     * Showing also marks the hint as checked; hiding leaves the flag alone, so the delayed
     * first-load check can still fire after a hide.
     */
    private void toggleAccompanyHint(boolean isShow) {
        if (isShow) {
            accompanyHintChecked = true;
            showAccompanyHint();
        } else {
            hideAccompanyHint();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, including the delayed hint
            // check and the auto-hide, before the manager is released.
            handler.removeCallbacksAndMessages(null);
        }
        stopPlayLyric();
    }

    @Override
    public void activate() {

    }

    @Override
    public void onCreate() {
        //加载歌词信息
        initLyric();
    }

    /**
     * Lyrics are attempted only when the session has an audio hash; with no hash or no loadable
     * lyric file the manager is released and the panel hidden. A successful load also notifies the
     * controller of a record reset.
     */
    private void initLyric() {
        //加载Lyric
        RecordSession session = getController().getRecordSession();
        if (session != null && !TextUtils.isEmpty(session.getAudioHash())) {
            audioHash = session.getAudioHash();
            LyricData data = loadLyricData();
            if (data != null) {
                showLyric(data);
                getController().notifyRecordReset();
            } else {
                stopPlayLyric();
            }

        } else {
            audioHash = null;
            stopPlayLyric();
        }
    }

    /**
     * Goes through the cache, so a switch back to a mode loaded earlier reuses its padded data; a
     * null load is still pushed into an existing view. The sync leaves out recorded duration, and
     * switchSongMode only calls this when no segments exist.
     */
    public void reloadLyric() {
        LyricData data = loadLyricData();
        if (lyricView != null) {
            lyricView.setLyricData(data);
        }
        RecordSession session = getController().getRecordSession();
        lyricManager.syncLyric(session.getStartMls() + getAdjustMs());
        lyricManager.refreshAll();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    public void onHide() {

    }

    /**
     * Dispatches controller commands: closing accompaniment refreshes the buttons and hint, lyric
     * open and close toggle the panel, duration changes resync from the player, countdown ticks
     * drive the start dots and music cuts resync to the new start offset.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MsgCommandCode.COMMAND_CODE_UI_CLOSE_ACCOMPANY) {
            updateSongModeButtons(getController().getRecordSession().isOpenAccompany());
            toggleAccompanyHint(getController().getRecordSession().isOpenAccompany());
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_UI_OPEN_LYRIC) {
            //歌词
            lyricManager.refreshAll();
            showLyricView();
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_UI_CLOSE_lYRIC) {
            hideLyricView();
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_TOTAL_RECORD_DURATION_CHANGED) {
            syncLyricWithPlayer();
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_START_RECORDING) {
            onStartRecording();
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_START_RECORD_COUNT_DOWN) {
            // Only arg2 values 1 and 3 update the dots; arg1 carries the countdown point.
            if (msg.arg2 == 1 || msg.arg2 == 3) {
                showStartIndicator(msg.arg1);
            }

        } else if (msg.what == MsgCommandCode.COMMAND_ON_MUSIC_CUT) {
            boolean isShowSong = getController().isLyricShown() && lyricLoaded;
            // Skipped when lyrics are hidden or none have loaded; the sync then happens on a later
            // open or layout.
            if (isShowSong) {
                lyricManager.syncLyric(getController().getRecordSession().getStartMls() + getAdjustMs());
                lyricManager.refreshAll();
            }
        }
    }

    /**
     * Points 1 to 3 swap the song name for that many dots, and any other value restores the name;
     * a repeated point is skipped only while lyrics are hidden. Example: point 2 shows dots 1 and
     * 2 and hides dot 3.
     */
    private void showStartIndicator(int point) {
        if (lastStartPoint == point && !getController().isLyricShown()) {
            return;
        }
        lastStartPoint = point;
        if (startIndicatorLayout != null) {
            if (point > 0 && point < 4) {
                songNameView.setVisibility(View.INVISIBLE);
                songNameLabel.setVisibility(View.INVISIBLE);
                startIndicatorLayout.setVisibility(View.VISIBLE);
                if (point == 3) {
                    startIndicatorPoint1.setVisibility(View.VISIBLE);
                    startIndicatorPoint2.setVisibility(View.VISIBLE);
                    startIndicatorPoint3.setVisibility(View.VISIBLE);
                } else if (point == 2) {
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
                songNameLabel.setVisibility(View.VISIBLE);
                songNameView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Removing any pending copy first keeps at most one progress runnable queued; a delay of 0
     * posts it at once.
     */
    private void scheduleLyricUpdate(long delay) {
        handler.removeCallbacks(lyricProgressRunnable);
        if (delay != 0) {
            handler.postDelayed(lyricProgressRunnable, delay);
        } else {
            handler.post(lyricProgressRunnable);
        }
    }

    private void updateLyricProgress(long position) {
        updateLyricProgressIfRecording(false, position);
    }

    /**
     * Adds the adjust offset to the raw play position and does nothing when not recording.
     */
    private void updateLyricProgressIfRecording(boolean resetRow, long position) {
        if (getController().isRecording()) {
            realUpdateLyricProgress(resetRow, getAdjustMs() + position);
        }
    }

    /**
     * The position passed in already includes the adjust offset; resetRow asks the manager to
     * reset its row index before syncing, and both steps are skipped until a lyric has loaded or
     * while the manager is null.
     */
    public void realUpdateLyricProgress(boolean resetRow, long position) {
        Log.d("SongLyricHelper", "realUpdateLyricProgress() called with: resetRow = [" + resetRow + "], position = [" + position + "]");
        if (lyricLoaded && lyricManager != null) {
            if (resetRow) {
                lyricManager.resetRowIndex();
            }
            lyricManager.syncLyric(position);
            lyricManager.refreshAll();
        }
    }

    /**
     * The mode switch is shown and enabled only for sessions with both music and accompaniment;
     * otherwise it is hidden and setSongModeVisible is disabled.
     */
    private void updateSongModeLayout() {
        RecordSession session = getController().getRecordSession();
        if (session != null && session.hasMusic() && session.hasAccompany()) {
            songModeLayout.setVisibility(View.VISIBLE);
            songModeAvailable = true;
            updateSongModeButtons(session.isOpenAccompany());
        } else {
            songModeAvailable = false;
            songModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Releases and drops the manager so a later loadLyricData builds a new one, stops the progress
     * loop and hides the panel.
     */
    public void stopPlayLyric() {
        FanxingLogger.debug("SongLyricHelper", "stopPlayLyric");
        if (lyricManager != null) {
            lyricManager.release();
        }
        handler.removeCallbacks(lyricProgressRunnable);
        hideLyricView();
        lyricManager = null;
    }

    //隐藏歌词
    private void hideLyricView() {
        // Hiding affects only the inner lyric layout; the draggable container is still set
        // visible, and the switch is unchecked with its off label.
        if (lyricSwitch != null) {
            lyricSwitch.setChecked(false);
            lyricSwitch.setText(AppResources.StringRes2.sv_publish_lyric_off);
        }
        if (lyricLayout != null) {
            lyricLayout.setVisibility(View.GONE);
        }
        if (lyricDraggableLayout != null) {
            lyricDraggableLayout.setVisibility(View.VISIBLE);
        }
    }

    //显示歌词
    private void showLyricView() {
        // Mirrors hideLyricView: checks the switch with its on label and shows the inner layout.
        if (lyricSwitch != null) {
            lyricSwitch.setChecked(true);
            lyricSwitch.setText(AppResources.StringRes2.sv_publish_lyric_on);
        }
        if (lyricLayout != null) {
            lyricLayout.setVisibility(View.VISIBLE);
        }
        if (lyricDraggableLayout != null) {
            lyricDraggableLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setSongModeVisible(boolean show) {
        // Ignored when the session lacks either track or the view has not been inflated.
        if (songModeAvailable && songModeLayout != null) {
            songModeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only stops the lyric progress loop; nothing else is paused here.
     */
    public void pausePlayer() {
        FanxingLogger.debug("SongLyricHelper", "pausePlayer");
        handler.removeCallbacks(lyricProgressRunnable);
    }

    /**
     * Returns null when there is no audio hash or the session's lyric file is missing; otherwise
     * it returns cached data for that path, or parses the file, pads it, caches it and installs it
     * in the manager. A parse exception is logged and gives null.
     */
    private LyricData loadLyricData() {
        LyricData lyricData = null;
        if (TextUtils.isEmpty(audioHash)) {
            return null;
        }
        if (lyricManager == null) {
            lyricManager = LyricManager.newInstance();
        }
        String lyricPath = getController().getRecordSession().getRecordLyricPath(false);
        if (FileUtils2.fileExists(lyricPath)) {
            LyricInfo info = null;
            try {
                lyricData = lyricCache.get(lyricPath);
                if (lyricData != null) {
                    lyricManager.setLyricData(lyricData);
                    return lyricData;
                }
                info = lyricManager.loadLyric(lyricPath);
                // Set right after the parse call returns and before its result is checked, so a
                // parse that yields no data still counts as loaded.
                lyricLoaded = true;
            } catch (Exception e) {
                FanxingLogger.debug("SongLyricHelper", Log.getStackTraceString(e));
            }
            if (info != null && info.lyricData != null) {
                addLeadInDots(info.lyricData);
                lyricManager.setLyricData(info.lyricData);
                lyricCache.put(lyricPath, info.lyricData);
                return info.lyricData;
            }
        }
        return null;
    }

    //歌词的修正时间
    private int getAdjustMs() {
        // Added to player positions before syncing, so a positive value moves the lyrics later in
        // the song.
        return getController().getRecordSession().getAdjustMs();
    }

    //第一句开始晚于3秒时，在第一句前插入3秒的圆点倒计时
    private void addLeadInDots(LyricData data) {
        long[] rowTime = data.getRowBeginTime();
        // Only rows starting after 3000 ms are padded, so moving the start back 3000 ms never
        // makes it negative.
        if (rowTime[0] > 3000) {
            String[][] view = data.getWords();
            String[][] newView = new String[view.length][];
            for (int i = 0; i < view.length; i++) {
                if (i == 0) {
                    newView[i] = new String[view[i].length + 6];
                    for (int j = 0; j < newView[i].length; j++) {
                        if (j < 6) {
                            //前六个字符占位
                            newView[i][j] = (j % 2 == 0) ? "•" : " ";
                        } else {
                            newView[i][j] = view[i][j - 6];
                        }
                    }
                } else {
                    newView[i] = view[i];
                }
            }
            data.setWords(newView);
            long[][] wordTime = data.getWordBeginTime();
            long[][] newWordTime = new long[wordTime.length][];
            for (int i = 0; i < newWordTime.length; i++) {
                if (i == 0) {
                    newWordTime[i] = new long[wordTime[i].length + 6];
                    for (int j = 0; j < newWordTime[i].length; j++) {
                        if (j < 6) {
                            //前六个字符占位
                            newWordTime[i][j] = ((j + 1) / 2) * 1000;
                        } else {
                            // The +3000 offsets the 3000 ms the row start moves back below; if
                            // word times are offsets from the row start, as this matching shift
                            // implies, each real word keeps its absolute time.
                            newWordTime[i][j] = wordTime[i][j - 6] + 3000;
                        }
                    }
                } else {
                    newWordTime[i] = wordTime[i];
                }
            }
            data.setWordBeginTime(newWordTime);
            long[][] wordDelay = data.getWordDelayTime();
            long[][] newWordDelay = new long[wordDelay.length][];
            for (int i = 0; i < newWordDelay.length; i++) {
                if (i == 0) {
                    newWordDelay[i] = new long[wordDelay[i].length + 6];
                    for (int j = 0; j < newWordDelay[i].length; j++) {
                        if (j < 6) {
                            //前六个字符占位
                            newWordDelay[i][j] = (j % 2 == 0) ? 1000 : 0;
                        } else {
                            newWordDelay[i][j] = wordDelay[i][j - 6];
                        }
                    }
                } else {
                    newWordDelay[i] = wordDelay[i];
                }
            }
            data.setWordDelayTime(newWordDelay);

            // Example: a first row at 5000 ms with 2500 ms duration becomes 2000 ms with 5500 ms,
            // the dots falling at 2000, 3000 and 4000 ms.
            rowTime[0] = rowTime[0] - 3000;
            long[] delay = data.getRowDelayTime();
            delay[0] = delay[0] + 3000;
        }

    }

    @Override
    public void refresh() {
        // Before inflation there is no mode layout to update.
        if (lyricViewInflated) {
            updateSongModeLayout();
        }
    }

    @Override
    public void inactivate() {
        // Sets the panel up when this controller is deactivated, keyed on the current sub-function
        // type; the countdown dots are always reset.
        if (lyricViewInflated) {
            int mode = getController().getCurrentSubFuncType();
            // The mode switch is shown for type 0 only when the lyric layout is not on screen.
            if (!lyricLayout.isShown()) {
                if (mode == 0) {
                    setSongModeVisible(true);
                } else {
                    setSongModeVisible(false);
                }
            }
            if (mode == 3 && lyricDraggableLayout != null) {
                lyricDraggableLayout.setVisibility(View.GONE);
            }
            if (mode == 8) {
                if (lyricLayout != null) {
                    lyricLayout.setVisibility(View.GONE);
                }
                //隐藏提醒的伴奏和原唱布局
                hideAccompanyHint();
                if (handler != null) {
                    // Clears every pending runnable, including the progress loop and the delayed
                    // first-hint check.
                    handler.removeCallbacksAndMessages(null);
                }
            } else {
                // For any type other than 8, the panel follows the controller's lyric choice,
                // provided a lyric has loaded.
                boolean isShowSong = getController().isLyricShown() && lyricLoaded;
                if (isShowSong) {
                    showLyricView();
                } else {
                    hideLyricView();
                }
            }
            lastStartPoint = -1;
            if (startIndicatorLayout != null) {
                startIndicatorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getType() {
        // Fixed type id reported to the controller.
        return 7;
    }

    @Override
    public void onFilterSelected(int index) {
    }


    /**
     * Acts only while the session's audio is still the one whose lyrics were loaded. While
     * recording, a non-zero play position is read, reset on the controller and then applied with
     * the adjust offset; when not recording it stops the progress loop.
     */
    private void syncLyricWithPlayer() {
        RecordSession session = getController().getRecordSession();
        if (session.getAudioHash() != null && session.getAudioHash().equals(audioHash)) {
            if (getController().isRecording()) {
                long playPosition = getController().getPlayPositionMs();
                if (playPosition != 0) {
                    getController().resetPlayPosition();
                    FanxingLogger.debug("SongLyricHelper", "playPosition " + playPosition);
                    updateLyricProgressIfRecording(false, playPosition);
                }
            } else {
                pausePlayer();
            }
        }
    }

    @Override
    public void onStartRecording() {
        if (songModeLayout != null) {
            songModeLayout.setVisibility(View.GONE);
            if (getController().getRecordSession().getRecordedDuration() > 0) {
                songModeLayout.setAlpha(0.5f);
            } else {
                songModeLayout.setAlpha(1f);
            }
        }

    }

    @Override
    public void onStopRecording() {
        // Alpha is restored before updateSongModeLayout makes the switch visible again.
        if (songModeLayout != null) {
            if (getController().getRecordSession().getRecordedDuration() > 0) {
                songModeLayout.setAlpha(0.5f);
            } else {
                songModeLayout.setAlpha(1f);
            }
            updateSongModeLayout();
        }
    }

    @Override
    public void onRecordDeleted(long restMs) {
        // Dimming is recomputed because a deletion can bring the recorded duration back to zero.
        if (songModeLayout != null) {
            if (getController().getRecordSession().getRecordedDuration() > 0) {
                songModeLayout.setAlpha(0.5f);
            } else {
                songModeLayout.setAlpha(1f);
            }
        }

        if (lyricManager != null && lyricView != null) {
            lyricManager.syncLyric(getController().getRecordSession().getStartMls() + restMs + getAdjustMs());
            lyricManager.refreshAll();
        }
    }

    /**
     * Shows the hint only while fewer than five showings have been counted; each time it becomes
     * visible the count goes up, is saved clamped to five and a 2 s auto-hide is re-armed.
     * Example: a stored count of 4 shows once more and saves 5, after which every call is skipped.
     */
    private void showAccompanyHint() {
        if (accompanyHintCount == -1) {
            accompanyHintCount = (Integer) SharedPreferencesUtil.get(getController().getContext(), "current_sv_switch_accompany_time", 0);
        }
        if (accompanyHintCount < maxAccompanyHintCount) {
            if (singHintStub != null && accompanyHintView == null) {
                accompanyHintView = singHintStub.inflate();
            }

            // An already visible hint is not counted again and its auto-hide timer is left as it
            // is.
            if (accompanyHintView.getVisibility() != View.VISIBLE) {
                accompanyHintView.setVisibility(View.VISIBLE);
                accompanyHintCount++;
                SharedPreferencesUtil.put(getController().getContext(), "current_sv_switch_accompany_time", accompanyHintCount > maxAccompanyHintCount ? maxAccompanyHintCount : accompanyHintCount);
                if (handler != null) {
                    handler.removeCallbacks(hideAccompanyHintRunnable);
                    handler.postDelayed(hideAccompanyHintRunnable, 2 * 1000);
                }
            }
        }
    }

    /**
     * Safe to call before the stub is inflated, since the view is then still null.
     */
    private void hideAccompanyHint() {
        if (accompanyHintView != null) {
            accompanyHintView.setVisibility(View.GONE);
        }
    }

}
