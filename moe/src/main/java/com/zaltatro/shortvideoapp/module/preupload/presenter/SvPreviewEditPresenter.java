/*
 * Drives the preview-and-edit screen that follows recording. It restores a RecordSession and plays
 * its merged video through an SvEditPlayView, and it lets the user switch filters, toggle DJ mode
 * and lyrics, mute or rebalance the accompaniment, and replace the background music. The
 * constructor restores the session, onPlayerReady hands over the player, and onContentInitialized
 * then sets the data source and listeners; the onPrepared listener applies volume, DJ state and
 * the filter. Timed work shares the view's Handler: a self-rescheduling lyric tick and delayed
 * time-effect switches run on it, and a taskId generation counter that cancelPlayback bumps makes
 * stale posts do nothing. Music replacement rebuilds the merge file asynchronously, swaps the
 * session paths on the handler and deletes superseded files; originalSession, a clone taken at
 * restore, decides which files may be deleted and what goBack writes back to RecordSessionManager.
 */
package com.zaltatro.shortvideoapp.module.preupload.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.FilterListController;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.song.audio.SongTopicManager;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioChoiceActivity;
import com.zaltatro.fanxing.shortvideo.ui.EditShortVideoActivity;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricInfo;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.api.AudioTranscodeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideo.media.utils.asyn.AsyncTask;
import com.zaltatro.shortvideo.media.utils.asyn.IResult;
import com.zaltatro.shortvideo.media.utils.asyn.ITask;
import com.zaltatro.shortvideo.media.utils.asyn.ITaskHost;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.distinguishsong.FingerPrintHelper;
import com.zaltatro.shortvideoapp.module.effect.sound.SvSoundEffectEditFragment;
import com.zaltatro.shortvideoapp.module.effect.sound.helper.SvSoundEffectHelper;
import com.zaltatro.shortvideoapp.module.filter.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.filter.delegate.ScrollFilterDelegate;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.preupload.contract.SvPreviewEditContract;
import com.zaltatro.shortvideoapp.module.record.SvEditPlayView;
import com.zaltatro.video.config.EncodeModeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the ITaskHost for its own AsyncTask.loadAsync calls, and reports liveness through
 * isDestroyed and isAlive, which follow the view's isHostGone.
 */
public class SvPreviewEditPresenter implements ITaskHost, SvPreviewEditContract.PreviewPresenter {

    private static final String TAG = "SvPreviewEditPresenter";
    /**
     * Screen this presenter drives, set once in the constructor and used for tips, panels, the
     * lyric view and the handler.
     */
    private SvPreviewEditContract.PreviewView view;
    /**
     * Session being edited. onRestoreState finishes the activity when the session cannot be
     * restored, and most methods dereference it without a null check, so they rely on that restore
     * having succeeded.
     */
    private RecordSession session;
    /**
     * Whether the session holds the user's own voice. It is read at restore and in onRecordResume,
     * cleared after a successful AudioReplaceApi run, and decides both the volume control and
     * which replacement path setBgm takes.
     */
    private boolean hasUserVoice;
    private int defaultSrc = 4;

    /**
     * Player for the preview, assigned only by onPlayerReady; onContentInitialized and the DJ,
     * volume and bgm code use it without a null check, so it must be set before they run.
     */
    private SvEditPlayView playView;

    /**
     * Created once by initFilterController; its selected index and filter data are what
     * session.setFilterData receives.
     */
    private FilterController filterController;
    // 是否成功加载滤镜
    private boolean filterSupported;
    // 是否初始化完成
    private volatile boolean initialized = false;

    // 是否处于显示状态
    private volatile boolean resumed = false;

    /**
     * Accompaniment mute toggle, flipped by toggleAccompanyMuted and read both by
     * applyAccompanyVolume and by onPrepared when the player is reloaded.
     */
    private boolean accompanyMuted = false;

    /**
     * One-shot flag set after a music replacement; the next loadLyricForSession clears it and sets
     * the DJ switch from whether the new lyric has at least two words.
     */
    private boolean lyricPending = false;

    /**
     * One-shot flag set after a music replacement; the next onPrepared clears it and pushes the
     * session filter straight to the effect wrapper.
     */
    private boolean filterPending = false;

    /**
     * Set together with pendingAudio when the music picker returns OK; replaceAudioIfChanged
     * clears it on the next onResume.
     */
    private boolean audioChanged = false;
    /**
     * Song recognition subscription, kept separately so it can be removed from subscriptions once
     * new music or a new lyric takes over.
     */
    private Subscription distinguishSubscription;
    private AudioEntity pendingAudio;

    /**
     * Created lazily by addSubscription and unsubscribed in onDestroy.
     */
    private CompositeSubscription subscriptions;
    /**
     * Clone of the session taken at restore, before any edit here. File cleanup compares paths
     * against it so the original merge and PCM files survive, and goBack puts it back into
     * RecordSessionManager.
     */
    private RecordSession originalSession;
    /**
     * Set when the sound-effect or video-edit screen is opened.
     */
    private volatile boolean pendingReturn;
    /**
     * Created lazily by loadLyricByHash; released and set to null whenever lyrics become
     * unavailable, and in onDestroy.
     */
    private LyricManager lyricManager;
    /**
     * True while lyric sync is halted. stopLyricSync sets it and resumeLyricSync clears it, and
     * both the tick and updateLyricProgress return early while it is set.
     */
    private boolean stopped;
    /**
     * Whether lyric data was loaded for the current audio; canShowLyric needs it together with the
     * session's show-lyric flag.
     */
    private boolean lyricLoaded;
    /**
     * Generation counter for scheduled time effects. scheduleEffectNodes and cancelPlayback
     * increment it, and each scheduled task keeps the value it was created with and applies
     * effects only while the two still match.
     */
    private volatile int taskId;
    /**
     * Playback position saved before leaving for the sound-effect or video-edit screen.
     */
    private long savedPlayPosition;
    /**
     * Lyric tick that re-posts itself every 200 ms. Each run syncs to session.getStartMls() plus
     * the player position: with a start of 30000 ms and a position of 1500 ms it syncs to 31500
     * before updateLyricProgress adds the adjust offset. The loop ends when stopped is set or the
     * session has no audio hash, because those paths return without re-posting.
     */
    private Runnable lyricSyncTask = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }

            RecordSession session = SvPreviewEditPresenter.this.session;
            if (session == null ||
                    TextUtils.isEmpty(session.getAudioHash())) {
                return;
            }

            if (playView != null) {
                // 刷新歌词
                syncLyricTo(session.getStartMls() + playView.getCurrentPosition());
            }

            // postLyricSync removes any queued copy first, so restarting the tick never leaves two
            // of them running.
            postLyricSync(200L);
        }
    };

    /**
     * Handler taken from the view. Lyric ticks, effect switches and the bgm completion steps run
     * through it, and cancelPlayback and onDestroy clear everything queued on it.
     */
    private Handler handler;
    /**
     * Read from the intent; it makes the first onPrepared select filter 0 and is then cleared. A
     * missing extra counts as false.
     */
    private boolean fromRecordPage = false;
    /**
     * Starts at -1, so the first selectFilter or onPageSelected call with any valid index passes
     * the unchanged-index check.
     */
    private int currentFilterIndex = -1;

    /**
     * Order matters here. The session must be restored before the filter controller and view are
     * wired. The handler is only available after setPresenter, so onRestoreState must not post.
     */
    public SvPreviewEditPresenter(SvPreviewEditContract.PreviewView view, Bundle savedInstanceState, Intent intent) {
        this.view = view;
        onRestoreState(savedInstanceState);
        readIntentFlags(intent);
        initFilterController();
        view.setPresenter(this);
        handler = view.getHandler();
        // A session that failed to restore has already finished the activity, so the panels are
        // not built for it.
        if (session != null) {
            view.createPanels();
        }
    }

    private void readIntentFlags(Intent intent) {
        fromRecordPage = intent.getBooleanExtra("from_record_page", false);
    }

    private void initFilterController() {
        // Guarded so that a second call keeps the existing controller; filterSupported records
        // whether loadFilters succeeded and is what isFilterEnabled reports.
        if (filterController == null) {
            FilterListController realFilterController = new
                    FilterListController(view.getContext());
            filterSupported = realFilterController.loadFilters();
            filterController = realFilterController;
        }
    }

    public boolean hasDjSource() {
        // Dereferences session directly, so it needs a restored session.
        return session.hasDJSource();
    }

    private void resumeLyricSync() {
        // Clears the halt before the lyric check, so neither updateLyricProgress nor the tick
        // below is blocked by an earlier stopLyricSync.
        stopped = false;
        if (canShowLyric()) {
            view.setLyricShown(true);
            long playPosition = playView.getCurrentPosition();
            long duration = playView.getDuration();
            LogUtils.debug(TAG, "playPosition " + playPosition);
            LogUtils.debug(TAG, "duration " + duration);
            // Resets the row index and syncs to the raw player position plus the adjust offset.
            // Running the tick next syncs again with the start offset and queues the following
            // tick.
            updateLyricProgress(true, playPosition);
            if (lyricSyncTask != null) {
                lyricSyncTask.run();
            }
        }
    }

    @Override
    public void onViewsBound() {
        // Refreshes the lyric, the song label and song recognition before the function row.
        // applyReplacedBgm and onRecordPause call this again to refresh the whole panel after the
        // audio changes.
        loadLyricForSession();
        updateSongInfo();
        requestDistinguishSong();
        if (session != null) {
            boolean ting = session.isUgcFromTing();
            // The audio-effect entry shows only for accompaniment sessions that are not
            // multi-show.
            boolean aeVisible = session.isAccompanyMode() && !session.isMultiShowMode();
            view.setAeFuncVisible(aeVisible);
            // The volume control shows only when none of the checks below clears it: not
            // multi-show, not upload mode, music present and the user's voice present.
            boolean setMusic = true;
            if (setMusic && session.isMultiShowMode()) {
                setMusic = false;
            }
            if (setMusic && session.isUploadMode()) {
                setMusic = false;
            }
            if (setMusic && !session.hasMusic()) {
                setMusic = false;
            }
            if (setMusic && !hasUserVoice) {
                setMusic = false;
            }
            view.setVolumeFuncVisible(setMusic);
            // Sessions from ting UGC get no effect entry and a different function row.
            view.setEffectFuncVisible(!ting);
            view.updateFuncRow(ting);
        }
    }

    @Override
    public void selectFilter(int index) {
        // A repeated index is ignored, so choosing the current filter again sends no view update
        // and no event.
        if (currentFilterIndex != index) {
            currentFilterIndex = index;
            filterController.setSelectedIndex(index);
            // The index sent to the view is read back from the controller after setSelectedIndex
            // instead of reusing the argument.
            int newIndex = filterController.getSelectedIndex();
            view.onFilterChanged(newIndex);
            SVFilterDataEntity filterData = filterController.getSelectedFilter();
            // The chosen filter is stored on the session. The event carries its Android identity,
            // or an empty string when there is no filter or no identity.
            session.setFilterData(filterData);
            String identity = "";
            if (filterData != null && filterData.getAndroid_identity() != null) {
                identity = filterData.getAndroid_identity();
            }
            EventReporter.onEventWithParam("dk_record_edit_filter_select", identity);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (currentFilterIndex != position) {
            currentFilterIndex = position;
            filterController.setSelectedIndex(position);
            SVFilterDataEntity filterData = filterController.getSelectedFilter();
            session.setFilterData(filterData);
            view.onFilterSelected(filterController.getSelectedIndex());
            String identity = "";
            if (filterData != null && filterData.getAndroid_identity() != null) {
                identity = filterData.getAndroid_identity();
            }
            EventReporter.onEventWithParam("dk_record_edit_filter_select", identity);
        }
    }

    @Override
    public void onPageScrolled(int fromItemPos, float transitionRatio, int offsetPixels, int direction) {
        String first, second;
        float firstStrength, secondStrength;
        if (direction == ScrollFilterDelegate.DIRECTION_CURRENT) {

            int toPos = fromItemPos + 1;
            toPos = Math.min(toPos, filterController.getItemCount() - 1);
            first = filterController.getFilterPath(fromItemPos);
            firstStrength = filterController.getFilterStrength(fromItemPos);
            second = filterController.getFilterPath(toPos);
            secondStrength = filterController.getFilterStrength(toPos);
        } else {
            first = filterController.getFilterPath(fromItemPos);
            firstStrength = filterController.getFilterStrength(fromItemPos);
            second = filterController.getFilterPath(currentFilterIndex);
            secondStrength = filterController.getFilterStrength(currentFilterIndex);
        }
        if (playView != null) {
            playView.getEditEffectWrapper().filterSwitch(TextUtils.isEmpty(first) ? null : first, firstStrength, TextUtils.isEmpty(second) ? null : second, secondStrength, 1f - transitionRatio);
        }
    }

    @Override
    public FilterController getFilterController() {
        return filterController;
    }

    @Override
    public boolean isFilterEnabled() {
        return filterSupported;
    }

    @Override
    public int getCurrentFilterIndex() {
        return currentFilterIndex;
    }

    @Override
    public void setFilterListener(FilterContract.FilterSelectListener listener) {
    }

    @Override
    public void onCommand(int what, Message msg) {
        if (msg == null) {
            msg = Message.obtain();
        }
        msg.what = what;
        view.sendMessage(msg);
    }

    // 混响同频特效加到最前面
    private void addReverbEffect() {
        // Inserts a reverb EffectParam at index 0 of the session's AE list and also registers it
        // through addAENode, spanning 0 to the recorded duration. An empty list gets a type 6
        // entry. A non-empty list gets a type -1 entry only when its first entry is not already in
        // reverb mode, so repeated calls do not stack reverb entries at the front.
        if (session != null) {
            ArrayList<EffectParam> effectParams = session.getAEParams();

            if (ListUtils.isEmpty(effectParams)) {
                EffectParam tempReverb = new EffectParam(6, 0, (int) session.getRecordedDuration());
                tempReverb.setReverbMode(true);
                tempReverb.setmIndex(-1);
                effectParams.add(0, tempReverb);
                session.addAENode(tempReverb);
            } else {
                EffectParam firstParam = effectParams.get(0);
                if (!firstParam.isReverbMode()) {
                    EffectParam tempReverb = new EffectParam(-1, 0, (int) session.getRecordedDuration());
                    tempReverb.setReverbMode(true);
                    tempReverb.setmIndex(-1);
                    effectParams.add(0, tempReverb);
                    session.addAENode(tempReverb);
                }
            }
        }
    }

    /**
     * Brings the lyric state in line with the session audio. A session without an audio hash, a
     * ting UGC session and a failed load all end the same way: the manager is released and
     * dropped, the sync is halted and lyrics are hidden. A successful load shows lyrics only when
     * the session's show-lyric flag is also on.
     */
    private void loadLyricForSession() {
        RecordSession session = this.session;
        if (session == null ||
                TextUtils.isEmpty(session.getAudioHash()) ||
                session.isUgcFromTing()) {
            lyricLoaded = false;
            if (lyricManager != null) {
                lyricManager.release();
            }
            lyricManager = null;
            stopLyricSync();
            view.setLyricShown(false);
        } else {
            lyricLoaded = loadLyricByHash(session.getAudioHash());
            if (lyricLoaded) {
                if (canShowLyric()) {
                    view.setLyricShown(true);
                } else {
                    view.setLyricShown(false);
                }
            } else {
                lyricLoaded = false;
                if (lyricManager != null) {
                    lyricManager.release();
                }
                lyricManager = null;
                stopLyricSync();
                view.setLyricShown(false);
            }
        }
        // Runs once after a music replacement. The DJ switch turns on when the new lyric has at
        // least two words, and song recognition is removed from subscriptions, which in RxJava 1
        // also unsubscribes it.
        if (lyricPending) {
            lyricPending = false;
            boolean hasLyric = false;
            if (lyricLoaded && lyricManager != null) {
                LyricData lyricData = lyricManager.getLyricData();
                hasLyric = lyricData != null && lyricData.getWords().length >= 2;
            }
            if (subscriptions != null && distinguishSubscription != null) {
                subscriptions.remove(distinguishSubscription);
            }
            view.setDJModeChecked(hasLyric);
        }
    }

    /**
     * The hash only gates the load; the file read is session.getLyricPath(). The manager is
     * created on first use and bound to the view's lyric view. A missing file, a load exception
     * (which is logged) or a result without lyric data all return false.
     */
    private boolean loadLyricByHash(String audioHash) {
        if (!TextUtils.isEmpty(audioHash)) {
            if (lyricManager == null) {
                lyricManager = LyricManager.newInstance();
                lyricManager.addLyricView(view.getLyricView());
            }
            String path = session.getLyricPath();
            if (FileUtils2.fileExists(path)) {
                LyricInfo lyricInfo;
                try {
                    lyricInfo = lyricManager.loadLyric(path);
                } catch (Exception e) {
                    LogUtils.debug(TAG, Log.getStackTraceString(e));
                    lyricInfo = null;
                }
                if (lyricInfo != null && lyricInfo.lyricData != null) {
                    lyricManager.setLyricData(lyricInfo.lyricData);
                    return true;
                }
            }
        }
        return false;
    }

    private void postLyricSync(long delay) {
        // Removing first keeps at most one pending copy of the tick; a zero delay posts it for the
        // next handler turn.
        handler.removeCallbacks(lyricSyncTask);
        if (delay == 0) {
            handler.post(lyricSyncTask);
        } else {
            handler.postDelayed(lyricSyncTask, delay);
        }
    }

    private void syncLyricTo(long position) {
        // Plain sync without a row reset, used by the 200 ms tick.
        updateLyricProgress(false, position);
    }

    /**
     * Adds session.getAdjustMs() to the position before syncing, so with an adjust of -200 ms a
     * position of 31500 syncs to 31300. Does nothing while stopped, when lyrics cannot be shown,
     * or without a manager. A reset first rewinds the row index, which resumeLyricSync requests.
     */
    private void updateLyricProgress(boolean isReset, long position) {
        LogUtils.debug(TAG, "updateLyricProgress: isStoped : " + stopped + "canShowLyric: " + canShowLyric());
        if (stopped || !canShowLyric() || lyricManager == null) {
            return;
        }
        if (isReset) {
            lyricManager.resetRowIndex();
        }
        lyricManager.syncLyric(session.getAdjustMs() + position);
        lyricManager.refreshAll();
    }

    private void stopLyricSync() {
        // Halts the lyric loop: the flag stops re-posting and updateLyricProgress, and the queued
        // tick is removed.
        stopped = true;
        handler.removeCallbacks(lyricSyncTask);
    }

    private boolean canShowLyric() {
        // Needs a restored session; true only when the session wants lyrics and a lyric was
        // loaded.
        return session.isShowLyric() && lyricLoaded;
    }

    /**
     * Shared restart path after resume, a finished seek and accompaniment changes. It starts the
     * player, resumes the lyric tick and schedules time effects from the current position.
     */
    private void startPlayback() {
        if (playView != null) {
            playView.start();
            resumeLyricSync();
            scheduleEffectNodes();
        }
    }

    private void scheduleEffectNodes() {
        // Applies at once the effect that covers the position just past the current one, then
        // schedules the rest.
        int effect = session.checkEffectType(new RecordSession.EffectNode(-1, playView.getCurrentPosition() + 1));

        LogUtils.debug(TAG, "start play with effect :" + effect);
        playView.getEditEffectWrapper().setTimeEffect(effect);

        // A new generation makes the effect posts of earlier calls ignore themselves.
        taskId++;
        AsyncTask.loadAsync(this, new ITask<Void>() {
            // Snapshot of the generation at creation; the runnables posted below read this same
            // copy.
            private int taskId = SvPreviewEditPresenter.this.taskId;

            @Override
            public Void run() {
                try {
                    long mCurrentMls = playView.getCurrentPosition();
                    LogUtils.debug(TAG, "current mls is :" + mCurrentMls);
                    // The position is read again inside the task and the start effect is
                    // reapplied, but only if no newer schedule or cancel has happened since.
                    int startEffect = session.checkEffectType(new RecordSession.EffectNode(-1, (int) mCurrentMls + 1));
                    LogUtils.debug(TAG, "start effect is ->" + startEffect);
                    if (taskId == SvPreviewEditPresenter.this.taskId) {
                        playView.getEditEffectWrapper().setTimeEffect(startEffect);
                    }
                    for (RecordSession.EffectNode node : session.getNodes()) {
                        int effectType = session.checkEffectType(node);
                        // Only nodes that start at or after the current position are posted, with
                        // a delay of startTime minus position: a node at 5000 ms with the player
                        // at 2000 ms fires after 3000 ms. Each post applies its effect only if the
                        // generation is unchanged and the player is still playing.
                        if (node.getStartTime() >= mCurrentMls) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogUtils.debug(TAG, "taskId->" + taskId + " flag->" + SvPreviewEditPresenter.this.taskId + " .intent to setEffect to " + effectType + " at : " + node.getStartTime() + " now PlayPosition is :" + playView.getCurrentPosition());
                                        if (taskId == SvPreviewEditPresenter.this.taskId && playView.isPlaying()) {
                                            playView.getEditEffectWrapper().setTimeEffect(effectType);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, node.getStartTime() - mCurrentMls);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, new IResult<Void>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Prefers the session saved in the bundle, which is also pushed back into
     * RecordSessionManager; otherwise it asks the manager for the session of the intent's key_src,
     * which defaults to 4. In both cases a session with music but no DJ entity gets one built from
     * its audio path, beats, chords and tonality. Returns null when neither source has a session.
     */
    private RecordSession restoreSession(Bundle savedInstanceState) {
        RecordSession rs;
        if (savedInstanceState != null) {
            rs = savedInstanceState.getParcelable("KEY_SAVE_SESSION_PUBLISH");
            if (rs != null) {
                if (rs.hasMusic()) {
                    AudioDJEntity entity = rs.getDJEntity();
                    if (entity == null) {
                        entity = new AudioDJEntity();
                        entity.createMusicInfo(rs.getAudioPath(),
                                rs.getAudioDbeats(),
                                rs.getAudioChords(),
                                rs.getAudioTonality());
                        rs.setDJEntity(entity);
                    }
                }
                RecordSessionManager.getInstance().updateSession(rs);
                return rs;
            }
        }
        // Casts the view context to Activity, so the view must be backed by an Activity.
        int src = ((Activity) view.getContext()).getIntent().getIntExtra("key_src", 4);
        if (LogUtils.enableLog) {
            LogUtils.debug(TAG, "preEdit src: " + src);
        }
        rs = RecordSessionManager.getInstance().getRecordSession(src);
        if (rs != null) {
            if (rs.hasMusic()) {
                AudioDJEntity entity = rs.getDJEntity();
                if (entity == null) {
                    entity = new AudioDJEntity();
                    entity.createMusicInfo(rs.getAudioPath(),
                            rs.getAudioDbeats(),
                            rs.getAudioChords(),
                            rs.getAudioTonality());
                    rs.setDJEntity(entity);
                }
            }
        }
        return rs;
    }



    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug(TAG, "onActivityResult");

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            audioChanged = true;
            // The chosen music is only stored here. It is applied when onResume calls
            // replaceAudioIfChanged.
            pendingAudio = data.getParcelableExtra("music");
            if (session != null) {
                session.updatePayAudioInfo(pendingAudio);
            }
            EventReporter.onEvent("dk_publish_tab_song_success");
        } else if (requestCode == 1005) {
            if (playView != null) {
                session.setSrc(4);
                SvSoundEffectHelper.getInstance().addAccompanyAudio(playView, session);
            }
        }
    }

    @Override
    public void selectMusic() {
        if (getSession().isMultiShowMode()) {
            view.showTip("参与合演不能更换音乐", 17);
            return;
        }
        if (getSession().isUgcFromTing()) {
            view.showTip("不能更换音乐", 17);
            return;
        }

        LogUtils.debug(TAG, "select music");
        Intent intent = new Intent();
        intent.setClass(view.getContext(), AudioChoiceActivity.class);
        intent.putExtra("audio_mode", 1);
        intent.putExtra("cur_record_duration", (int) session.getRecordedDuration());
        intent.putExtra("cur_record_max_duration", (int) session.getRecordedDuration());
        if (session.getTopicInfo() != null) {
            intent.putExtra("KEY_EXTRA_TOPIC", session.getTopicInfo());
        }
        ((Activity) view.getContext()).startActivityForResult(intent, 1001);

        EventReporter.onEvent("dk_publish_tab_song");
    }

    @Override
    public void openSoundEffect() {
        if (!getSession().isAccompanyMode()) {
            view.showTip("暂不支持添加音效", 17);
            return;
        }
        if (playView != null) {
            SystemClock.elapsedRealtime();
            savedPlayPosition = playView.getCurrentPosition();
            SvSoundEffectEditFragment.startEditForResult((Activity) view.getContext(), null, 1005);
        }
        pendingReturn = true;

        EventReporter.onEvent("dk_publish_audioeffect_click");
    }

    @Override
    public void openVideoEdit() {
        if (playView != null) {
            savedPlayPosition = playView.getCurrentPosition();
            EditShortVideoActivity.start(view.getContext());
        }
        pendingReturn = true;
    }

    @Override
    public void setPreviewMode(boolean isDJMode, boolean isShowToast) {
        boolean result = isDJMode;
        if (getSession().isOpenAccompany()) {
            result = false;
            view.setDJModeChecked(result);
            if (isDJMode) {
                view.showTip("音乐伴奏模式时暂不支持DJ音效", 17);
            }

        } else {
            result = applyDjEffect(isDJMode, isShowToast);
            view.setDJModeChecked(result);
        }
    }

    /**
     * Returns the DJ state that ended up applied. The checks run in order: no session, no DJ
     * source, accompaniment open. Each yields false, and the no-source case also clears the
     * session's DJ flag. Tips appear only when DJ was requested and isShowToast is set.
     */
    private boolean applyDjEffect(boolean isDJMode, boolean isShowToast) {
        boolean result = isDJMode;
        if (session == null) {
            result = false;
        } else if (!hasDjSource()) {
            if (isDJMode && isShowToast) {
                view.showTip("不支持使用DJ音效", 17);
            }
            getSession().setAddDJAudio(false);
            result = false;
        } else if (getSession().isOpenAccompany()) {
            if (isDJMode && isShowToast) {
                view.showTip("音乐伴奏模式时暂不支持DJ音效", 17);
            }
            result = false;
        } else {
            AudioDJEntity entity = getSession().getDJEntity();
            // DJ materials load once per entity until hasInit is cleared, and onRestoreState
            // clears it so each new preview loads them again. A nonzero return from
            // initDJMaterials counts as failure and turns DJ off in the session.
            if (!entity.isHasInit()) {
                //1.加载音效文件
                int ret = playView.initDJMaterials(entity.getMusicMsg(), entity.getMaterailMessage1(),
                        entity.getMaterailMessage2());

                if (ret != 0) {
                    if (isDJMode && isShowToast) {
                        view.showTip("使用DJ音效失败", 17);
                    }
                    getSession().setAddDJAudio(false);
                    result = false;
                    return result;
                }
                entity.setHasInit(true);
            }

            boolean open = getSession().isAddDJAudio();
            // The on or off tip shows only when the requested state differs from the stored one,
            // so applying the current state again shows nothing.
            if (open != isDJMode && isShowToast) {
                view.showTip(isDJMode ? "DJ音效已应用于整段音乐" : "已取消整段音乐的DJ音效", 17);
            }

            playView.enableDJEffect(isDJMode);

            getSession().setAddDJAudio(isDJMode);
        }
        return result;
    }

    @Override
    public void setShowLyric(boolean ret) {
        if (ret) {
            if (!session.hasMusic()) {
                view.showTip("没有选择音乐，无法开启歌词", 17);
                ret = false;
            }
            if (!lyricLoaded) {
                view.showTip("没有找到当前音乐的歌词", 17);
                ret = false;
            }
        }
        session.setShowLyric(ret);
        resumeLyricSync();
        view.setLyricShown(canShowLyric());
    }

    /**
     * Starts song recognition only for sessions in distinguish-song mode and delivers the result
     * on the main thread; errors go to SimpleErrorAction. The subscription is kept both in
     * distinguishSubscription and in subscriptions, so onDestroy unsubscribes it.
     */
    public void requestDistinguishSong() {
        RecordSession session = getSession();
        if (session != null && session.isDistinguishSongMode()) {
            // A recognized song updates the title. toggleAccompanyMuted runs only while the
            // accompaniment is muted, so it turns the accompaniment back on.
            distinguishSubscription = FingerPrintHelper.getInstance().distinguishConvertedSong(session, true, false,
                    true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AudioEntity>() {
                @Override
                public void call(AudioEntity audioEntity) {
                    if (isAccompanyMuted()) {
                        toggleAccompanyMuted();
                    }
                    view.showSongGuessTip(audioEntity.audio_name);
                }
            }, new SimpleErrorAction<Throwable>() {
                @Override
                public void call(Throwable o) {
                    super.call(o);
                }
            });

            addSubscription(distinguishSubscription);
        }
    }

    private void addSubscription(Subscription subscription) {
        // The composite is created on first use, and null subscriptions are skipped.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        this.session = restoreSession(bundle);
        if (this.session == null) {
            Log.d(TAG, "handleArgs: mRecordSession==null");
            view.finishActivity();
            return;
        }
        session.setSrc(4);
        this.hasUserVoice = this.session.hasUserVoice();

        try {
            originalSession = (RecordSession) session.clone();
            AudioDJEntity entity = session.getDJEntity();
            if (entity != null) {
                //重新预览的时候要初始化素材
                entity.setHasInit(false);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecordSession getSession() {
        return this.session;
    }

    @Override
    public boolean isDestroyed() {
        return view.isHostGone();
    }

    @Override
    public boolean isAlive() {
        return !isDestroyed();
    }

    @Override
    public void onContentInitialized() {
        LogUtils.debug(TAG, "onSurfaceViewCreated");
        if (session.isAccompanyMode() && !session.isMultiShowMode()) {
            addReverbEffect();
        }
        checkAccompanyMode();
        SvSoundEffectHelper.getInstance().addAccompanyAudio(playView, session);
        if (session.isUgcFromTing() && session.getOrigin() == 8) {
            applyUgcAudio();
        } else {
            playView.setDataSource(session.getMergePath());
        }
        LogUtils.debug(TAG, "setPlaySource:" + session.getMergePath());
        playView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(EditPlayer editPlayer, int ext1, int ext2) {
                // Error codes 20 and 21 both turn hardware encoding off through EncodeModeHelper
                // and log the device id; the method returns false for every code.
                if (ext1 == 20) {
                    EncodeModeHelper.getInstance().setHardwareEncodeEnabled(false);
                    LogUtils.error(EncodeModeHelper.TAG, "KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR DeviceId=" + DisplayUtils
                            .getDeviceId(view.getContext()));
                } else if (ext1 == 21) {
                    EncodeModeHelper.getInstance().setHardwareEncodeEnabled(false);
                    LogUtils.error(EncodeModeHelper.TAG, "KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION DeviceId=" + DisplayUtils
                            .getDeviceId(view.getContext()));
                }
                return false;
            }
        });
        playView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(EditPlayer editPlayer) {
                LogUtils.debug(TAG, "MVController OnCompletionListener.onCompletion");
                // Clearing every handler callback stops the lyric tick and any effect switches
                // still queued for this pass. Seeking to 0 then fires the seek listener, which
                // calls startPlayback, so the preview plays again from the start.
                handler.removeCallbacksAndMessages(null);
                checkAccompanyMode();
                playView.pause();
                playView.seekTo(0);
            }
        });
        playView.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(EditPlayer editPlayer) {
                // Each finished seek restarts the player, the lyric tick and the effect schedule.
                startPlayback();
            }
        });
        playView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(EditPlayer editPlayer) {

                SvSoundEffectHelper.getInstance().applyDjOffset(playView, session);

                // A session without a known duration takes it from the player and reports it to
                // the view as command 1, with the duration in arg1.
                if (session.getVideoDuration() <= 0) {
                    session.setVideoDuration(playView.getDuration());
                    onCommand(1, Message.obtain(null, 0, (int)session
                            .getVideoDuration(), 0));
                }
                // The mute state and accompaniment volume are applied only while the screen is
                // showing, and the seek to 0 then starts playback through the seek listener; a
                // player prepared while paused stays idle.
                if (resumed) {
                    if (accompanyMuted) {
                        playView.setAudioMute(true);
                        playView.setBackgroundAudioVolume(session.getAccompanyPath(), SvSoundEffectHelper.getInstance()
                                .transformVolume(0));
                    } else {
                        playView.setAudioMute(false);
                        playView.setBackgroundAudioVolume(session.getAccompanyPath(),
                                SvSoundEffectHelper.getInstance()
                                        .transformVolume(session.getAccompanyTrackVolume()));
                    }
                    playView.seekTo(0);
                }
                // A missing width or height is filled in from the player.
                if (session.getVideoWidth() == 0 || session.getVideoHeight() == 0) {
                    session.setVideoWidth(playView.getVideoWidth());
                    session.setVideoHeight(playView.getVideoHeight());
                }
                // Reapplies the stored DJ state without tips, which also syncs the DJ switch.
                setPreviewMode(getSession().isAddDJAudio(), false);

                // Three filter cases. After a music replacement, the session filter is pushed
                // straight to the effect wrapper, since the index has not changed and selectFilter
                // skips an unchanged index. The first load from the record page selects filter 0.
                // Otherwise the session's filter is looked up and selected.
                if (filterPending) {
                    filterPending = false;
                    SVFilterDataEntity filterDataEntity = session.getFilterData();
                    if (filterDataEntity != null) {
                        playView.getEditEffectWrapper().filterSetOnlyOne(filterDataEntity.getModel(),
                                filterDataEntity.getAndroid_strength());
                    }
                } else if (fromRecordPage) {
                    fromRecordPage = false;
                    //用户从录制页面进入，默认选择第一个滤镜
                    selectFilter(0);
                } else {
                    int index = filterController.indexOf(session.getFilterData());
                    selectFilter(index);
                }
            }
        });
    }

    private void checkAccompanyMode() {
        if (session.isAccompanyMode()) {
        }
    }

    /**
     * Runs setBgm with the session's audio entity and replaceOriPcm false, so the entity's main
     * audio path is written into the merge file.
     */
    private void applyUgcAudio() {
        if (session.isUgcFromTing()) {
            setBgm(session.getAudioEntity(), false);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        stopLyricSync();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (lyricManager != null) {
            lyricManager.release();
            lyricManager = null;
        }
        if (playView != null) {
            playView.stop();
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        session.setSrc(4);
        startPlayback();
        RecordSessionManager.getInstance().startRecording();
        replaceAudioIfChanged();
    }

    /**
     * Consumes the picker result once; audioChanged is cleared even when pendingAudio is null.
     * Song recognition is removed before the new music is applied.
     */
    private void replaceAudioIfChanged() {
        if (audioChanged) {
            audioChanged = false;
            if (pendingAudio != null) {
                if (subscriptions != null && distinguishSubscription != null) {
                    subscriptions.remove(distinguishSubscription);
                }
                setBgm(pendingAudio, false);
            }
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        LogUtils.debug(TAG, "onPause");
        if (playView != null) {
            cancelPlayback();
            stopLyricSync();
            playView.pause();
        }
        RecordSessionManager.getInstance().stopRecording();
    }

    @Override
    public void toggleAccompanyMuted() {
        accompanyMuted = !accompanyMuted;
        applyAccompanyVolume();
    }

    @Override
    public boolean isAccompanyMuted() {
        return accompanyMuted;
    }

    @Override
    public void setBgm(final AudioEntity sourceAudio, final boolean replaceOriPcm) {
        if (sourceAudio == null) {
            return;
        }

        LogUtils.debug(TAG, "start to replace bgm.\n" + sourceAudio.toString());
        // An empty path shows an error toast and changes nothing.
        if (TextUtils.isEmpty(sourceAudio.path)) {
            view.showToast(AppResources.StringRes2.fx_sv_error_music);
            return;
        }
        view.setConverting(true);

        cancelPlayback();
        stopLyricSync();
        playView.pause();

        // Output for the rebuilt merge; it becomes the session merge path on success.
        final String mTempFile = session.generateTempMp4File();
        LogUtils.debug(TAG, "replace bgm args : ");
        LogUtils.debug(TAG, "source : " + sourceAudio.path);
        LogUtils.debug(TAG, "raw mp4:" + session.getMergePath());
        LogUtils.debug(TAG, "new mp4:" + mTempFile);
        LogUtils.debug(TAG, "start position :" + sourceAudio.start);

        String audioPath;
        if (replaceOriPcm) {
            audioPath = sourceAudio.accompanyInfo.path;
        } else {
            audioPath = sourceAudio.path;
        }
        int startMls = sourceAudio.start;
        // mp3 转 m4a
        if (session.isAudioFileTypeMP3()) {
            // MP3 audio is first cut and transcoded into an m4a in the cache dir, named by the MD5
            // of its path, and any existing file there is deleted first. The window runs from
            // start to start plus the recorded duration plus 100 ms, so a start of 20000 and a
            // duration of 15000 give 20000 to 35100. Because the cut file begins at the start
            // point, startMls becomes 0.
            String destDir = CacheDirUtils.getCacheDir(AppFacade.getApplication()).getAbsolutePath();
            String destPath = destDir + "/" + Md5Util.md5(audioPath) + ".m4a";
            if (FileUtils2.fileExists(destPath)) {
                FileUtils2.deleteFile(new File(destPath));
                LogUtils.debug("zgq", "replace delete m4a file = " + destPath);
            }
            long cutStart = sourceAudio.start;
            long cutEnd = sourceAudio.start + session.getRecordedDuration() + 100;
            long startTime = System.currentTimeMillis();
            AudioTranscodeApi audioTranscodeApi = new AudioTranscodeApi(audioPath, destPath, null);
            audioTranscodeApi.cutAudio(cutStart, cutEnd);
            audioTranscodeApi.transcode(false);
            long endTime = System.currentTimeMillis();
            LogUtils.debug("zgq", "replace  convert cutStart = " + cutStart + " cutEnd = " + cutEnd + " cut = " + (cutEnd - cutStart));
            LogUtils.debug("zgq", "replace  convert to m4a success = " + destPath + " useTime = " + (endTime - startTime));
            audioPath = destPath;
            startMls = 0;
        }

        // With the user's voice present and replaceOriPcm set, no new merge file is made:
        // applyReplacedBgm gets a null temp file and the merge path stays. Otherwise
        // AudioReplaceApi writes the chosen audio, from startMls, over the merge file into
        // mTempFile.
        if (hasUserVoice && replaceOriPcm) {
            applyReplacedBgm(sourceAudio, null, null, replaceOriPcm);
        } else {
            AudioReplaceApi api = new AudioReplaceApi(session.getMergePath(), audioPath, startMls, mTempFile, true);
            api.setCallback(new IProcessCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess() {
                    LogUtils.debug("AudioReplaceApi onSuccess");
                    // After a successful replace, the session is treated as having no user voice.
                    hasUserVoice = false;

                    applyReplacedBgm(sourceAudio, mTempFile, null, replaceOriPcm);
                }

                @Override
                public void onFail() {
                    LogUtils.debug("AudioReplaceApi onFail");
                    onBgmReplaceFailed();
                }

                @Override
                public void onCancel() {
                }
            });
            api.execute(true);
        }
    }

    /**
     * Posts to the handler: it shows a tip, ends the converting state and reloads the unchanged
     * merge path along with its accompaniment.
     */
    private void onBgmReplaceFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.showTip("替换背景音乐失败", 17);
                view.setConverting(false);
                checkAccompanyMode();
                SvSoundEffectHelper.getInstance().addAccompanyAudio(playView, session);
                playView.setDataSource(session.getMergePath());
            }
        });
    }

    /**
     * Runs on the handler after a replace, or is called directly from setBgm. A null mTempFile or
     * tempAccompanyPcmPath keeps the session's current path. It resets DJ, accompaniment, audio
     * effects and song tracking, stops the player and loads the new source, whose onPrepared then
     * sets up playback.
     */
    private void applyReplacedBgm(final AudioEntity sourceAudio, final String mTempFile, final String
            tempAccompanyPcmPath, final boolean replaceOriPcm) {
        handler.post(new Runnable() {

            @Override
            public void run() {

                LogUtils.debug(TAG, "replace bgm completed.");

                // 判断歌曲是否在话题内
                boolean topicRet = false;
                // The topic is kept when there is none, when it lists no audio, or when one of its
                // audio ids equals the new audio's id; otherwise it is cleared.
                if (session.getTopicInfo() != null) {
                    List<TopicEntity.AudioInfo> topics = session.getTopicInfo().getAudioInfoList();
                    if (topics == null || topics.isEmpty()) {
                        topicRet = true;
                    } else {
                        for (int i = 0; i < topics.size(); i++) {
                            if (sourceAudio.audio_id == topics.get(i).audio_id) {
                                topicRet = true;
                                break;
                            }
                        }
                    }
                } else {
                    topicRet = true;
                }
                // 不在话题内则将话题清除
                if (!topicRet) {
                    clearTopicInfo();
                }

                // Old paths are captured before the swap so that the cleanup below can delete
                // them.
                String oldMergeMp4 = session.getMergePath();
                if (mTempFile != null) {
                    session.setMergePath(mTempFile);
                }
                String oldPcm = session.getAccompanyPcmPath();
                if (tempAccompanyPcmPath != null) {
                    session.setAccompanyPcmPath(tempAccompanyPcmPath);
                }
                session.updateAudioInfo(sourceAudio);
                session.setAddDJAudio(false);
                session.setOpenAccompany(false);
                session.setAudioChanged(true);
                playView.enableDJEffect(session.isAddDJAudio());
                session.clearAE();
                session.setSongFlag(0);
                session.setTrackSongEntity(null);

                playView.stop();
                checkAccompanyMode();
                // These one-shot flags are consumed later. onViewsBound (through loadLyricForSession)
                // uses lyricPending, and the next onPrepared uses filterPending to reapply the
                // session filter.
                lyricPending = true;
                filterPending = true;

                // With replaceOriPcm the original audio comes back: the accompaniment is re-added,
                // the voice volume is set to 50, the accompaniment opens when the user's voice
                // exists, the original audio entity is restored, the changed flag is cleared and
                // the original merge path plays. Otherwise the voice volume is 0 with the user's
                // voice and 50 without it, and the new merge path plays.
                if (replaceOriPcm) {
                    SvSoundEffectHelper.getInstance().addAccompanyAudio(playView, session);
                    setVolume(0, 50, false);
                    session.setOpenAccompany(hasUserVoice);
                    session.setAudioEntity(session.getOrgAudioEntity());
                    session.setAudioChanged(false);
                    playView.setDataSource(session.getOriginMergePath());
                } else {
                    setVolume(0, hasUserVoice ? 0 : 50, false);
                    playView.setDataSource(session.getMergePath());
                }
                // Refreshes the lyric (consuming lyricPending), the song info, recognition and the
                // function row for the new audio.
                onViewsBound();

                AsyncTask.loadAsync(new ITask<Void>() {
                    // 删除被替换掉的旧文件（原始文件除外）
                    @Override
                    public Void run() {
                        // An old file is deleted only if a new one replaced it and it is not the
                        // path recorded in originalSession, so the original recording's files
                        // survive. Exceptions are caught here.
                        try {
                            if (tempAccompanyPcmPath != null) {
                                if (!originalSession.getAccompanyPcmPath().equals(oldPcm)) {
                                    LogUtils.debug(TAG, "remove raw pcm.");
                                    session.remove(oldPcm);
                                }
                            }
                            if (mTempFile != null) {
                                if (!originalSession.getMergePath().equals(oldMergeMp4)) {
                                    LogUtils.debug(TAG, "remove raw mp4.");
                                    session.remove(oldMergeMp4);
                                }
                            }
                        } catch (Exception e) {

                        }
                        return null;
                    }
                }, new IResult<Void>() {
                    // Converting ends whether the cleanup succeeds or fails.
                    @Override
                    public void onSuccess(Void result) {
                        view.setConverting(false);
                    }

                    @Override
                    public void onFail() {
                        view.setConverting(false);
                    }
                });
            }
        });
    }

    /**
     * Drops the topic; applyReplacedBgm calls this when the new audio is not in the topic.
     */
    public void clearTopicInfo() {
        session.setTopicInfo(null);
    }

    /**
     * Builds the music label. Multi-show music sessions use the multi-show audio. Audio of type 3
     * takes song_name, img and user_audio_id; other audio takes audio_name, cover and hash. Share
     * shows only when that id is present and the session has music; otherwise a placeholder name
     * and an empty image are sent.
     */
    private void updateSongInfo() {
        boolean showShare = false;

        String defShareName = "视频原声";
        String defImgPath = "";
        getSession();
        AudioEntity audio;
        if (session.isMultiShowMusicMode()) {
            SVMultiShowData svMultiShowData = session.getSVMultiShowData();
            audio = svMultiShowData.audio;
        } else {
            audio = session.getAudioEntity();
        }

        if (audio != null) {
            boolean isUgcAudio = audio.audio_type == 3;
            if (isUgcAudio) {
                defShareName = audio.song_name;
            } else {
                defShareName = audio.audio_name;
            }
            if (isUgcAudio) {
                defImgPath = audio.img;
            } else {
                defImgPath = audio.cover;
            }
            if (isUgcAudio) {
                showShare = !TextUtils.isEmpty(audio.user_audio_id);
            } else {
                showShare = !TextUtils.isEmpty(audio.hash);
            }
            showShare &= session.hasMusic();
        }
        if (!showShare) {
            if (UserSession.isAvailable()) {
                CurrentUserHolder account = UserSession.getUserInfo();
                if (account != null) {
                    account.getNickName();
                }
            }
            defShareName = "选音乐";
            defImgPath = "";
        }
        view.showBgm(defShareName, defImgPath, showShare);
    }

    @Override
    public void goBack(final boolean isFromDraft) {

        //在保存、或者草稿时要删除上一次的非原生文件的缓存文件。
        final String curAccompanyPcmPath = session.getAccompanyPcmPath();
        final String curMergePath = session.getMergePath();
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                if (!originalSession.getAccompanyPcmPath().equals(curAccompanyPcmPath)) {
                    LogUtils.debug("goBack deleteFile  curAccompanyPcmPath");
                    FileUtils2.deleteRecursively(curAccompanyPcmPath);
                }
                if (!originalSession.getMergePath().equals(curMergePath)) {
                    LogUtils.debug("goBack deleteFile  curMergePath");
                    FileUtils2.deleteRecursively(curMergePath);
                }
            }
        });

        if (isFromDraft) {
            RecordSessionManager.getInstance().updateSession(originalSession);
            RecordSessionManager.getInstance().saveDraft();
            if (session.isLocalUpload()) {
                //取消上传的话直接清除掉
                RecordSessionManager.getInstance().release();
            }
        } else if (session.isUploadMode()) {
            //在上传页面点击上一来的操作，直接清除
            RecordSessionManager.getInstance().release();
        } else {
            RecordSessionManager.getInstance().updateSession(originalSession);
            RecordSessionManager.getInstance().clearSessionEffect();
            RecordSessionManager.getInstance().clearSessionAE();
        }
    }

    /**
     * Invalidates every scheduled effect by bumping taskId, and drops everything queued on the
     * handler, including the lyric tick and pending effect switches.
     */
    private void cancelPlayback() {
        taskId++;
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(null);
    }

    /**
     * Muted means the player's audio is muted and the background track is set to
     * transformVolume(0); unmuted restores the accompaniment track volume. Playback is then
     * restarted.
     */
    private void applyAccompanyVolume() {
        if (accompanyMuted) {
            playView.setAudioMute(true);
            playView.setBackgroundAudioVolume(session.getAccompanyPath(), SvSoundEffectHelper.getInstance().transformVolume(0));
        } else {
            playView.setAudioMute(false);
            playView.setBackgroundAudioVolume(session.getAccompanyPath(), SvSoundEffectHelper.getInstance()
                    .transformVolume(session.getAccompanyTrackVolume()));
        }

        startPlayback();
    }

    @Override
    public int getMaxVolume() {
        return 10;
    }

    @Override
    public int getVolume(int volumeType) {
        // For a volume type other than 0 or 1 the result is getMaxVolume() / 2, which is 5.
        int volume = getMaxVolume() / 2;
        switch (volumeType) {
            case 0:
                volume = session.getVoiceTrackVolume();
                break;
            case 1:
                volume = session.getAccompanyTrackVolume();
                break;
            default:
                break;
        }
        return volume;
    }

    @Override
    public void setVolume(int volumeType, int value, boolean fromUser) {
        // The fromUser flag only marks the session as having a user volume change.
        if (fromUser) {
            session.isChangeVolume = true;
        }
        switch (volumeType) {
            case 0:
                session.setVoiceTrackVolume(value);
                playView.setVolume(SvSoundEffectHelper.getInstance().transformVolume(session.getVoiceTrackVolume()));
                break;
            case 1:
                session.setAccompanyTrackVolume(value);
                playView.setBackgroundAudioVolume(session.getAccompanyPath(), SvSoundEffectHelper.getInstance()
                        .transformVolume(session.getAccompanyTrackVolume()));
                break;
            default:
                break;

        }
    }

    @Override
    public void onRecordStart() {
        if (view != null) {
            view.hideMusicPanel();
            view.onHiddenChanged(false);
        }
        selectMusic();
    }

    @Override
    public void onRecordPause() {
        if (view != null) {
            view.hideMusicPanel();
            view.onHiddenChanged(false);
            // The accompaniment PCM is deleted when it differs from the original one.
            if (!originalSession.getAccompanyPcmPath().equals(session.getAccompanyPcmPath())) {
                FileUtils2.deleteRecursively(session.getAccompanyPcmPath());
            }
            checkAccompanyMode();
            // This reverts to the original merge file and original audio state, with voice volume
            // back at 50, then refreshes the UI through onViewsBound.
            session.setMergePath(originalSession.getOriginMergePath());
            playView.stop();
            playView.setDataSource(session.getMergePath());
            selectFilter(filterController.getSelectedIndex());
            playView.enableDJEffect(false);
            session.clearAudioInfo();
            session.setOpenAccompany(session.isOrgAccompanyMode);
            setVolume(0, 50, false);
            onViewsBound();
        }
    }

    @Override
    public void onRecordResume() {
        if (view != null) {
            view.hideMusicPanel();
            view.onHiddenChanged(false);
            session.setTopicInfo(SongTopicManager.getInstance().getTopicInfo());
            hasUserVoice = session.hasUserVoice();
            setBgm(session.getOrgAudioEntity(), true);
        }
    }

    @Override
    public void onRecordStop() {
        if (view != null) {
            view.hideMusicPanel();
            view.onHiddenChanged(false);
            view.showCutMusic();
        }
    }

    @Override
    public void onRecordReset() {
        if (view != null) {
            view.hideMusicPanel();
            view.onHiddenChanged(false);
        }
    }

    @Override
    public void onStatusChanged(int mode) {

    }

    @Override
    public void onPlayerReady(EditPlayerView playerView) {
        this.playView = (SvEditPlayView) playerView;
    }

}
