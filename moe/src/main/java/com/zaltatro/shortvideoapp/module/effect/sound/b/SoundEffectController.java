/*
 * Drives the sound effect editor. It holds the record session taken from the session manager,
 * plays the session's merged video in the attached player view, and turns press-and-hold gestures
 * on effect items into timed audio effect params stored in the session. A press adds a param that
 * starts at the current position, then starts playback. A 60 ms timer stretches the param's end
 * while playback runs. A release, or reaching the end, fixes the end and stores the param as a
 * node. During normal playback, each node is replayed by a delayed handler message at its start
 * time. attachEffectView supplies the player view, so most playback calls depend on it having run.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.b;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.SeekBar;

import com.zaltatro.fanxing.core.common.handler.SafeHandler;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.widget.FrameEditorView;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.effect.sound.entity.SvSoundEffectEntity;
import com.zaltatro.shortvideoapp.module.effect.sound.entity.SvSoundReverbEntity;
import com.zaltatro.shortvideoapp.module.effect.sound.helper.SvSoundEffectHelper;
import com.zaltatro.shortvideoapp.module.record.SvEditPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 音效控制器
 */
public class SoundEffectController implements FrameEditorView.ProgressChangeListener, SoundEffectContract.SoundEffectPresenter {

    /**
     * The live session from the manager; effect and reverb edits are written into it directly.
     */
    private RecordSession session;
    /**
     * A clone taken before this controller sets the DJ entity or the source id; restoreSession
     * hands it back to the manager.
     */
    private RecordSession sessionBackup;

    /**
     * The type passed to the player on each play(). A press sets it, and so does the param left
     * after a removal. It is reset to -1 on release, on completion, or when no param remains.
     */
    private int effectType = -1;
    private List<SvSoundEffectEntity> effectEntities;
    private List<SvSoundReverbEntity> reverbEntities;

    /**
     * Set by any press, removal or reverb change and never cleared in this class; read through
     * isModified.
     */
    private boolean modified;
    /**
     * True from a press until a release or completion. While it is true, the timer moves the
     * current param's end, and stored nodes are not scheduled.
     */
    private boolean adding;
    private Subscription progressSubscription;

    private SoundEffectContract.EffectView effectView;
    private SoundEffectContract.ReverbView reverbView;
    private SvEditPlayView playView;

    private SafeHandler handler;
    /**
     * The message code for a scheduled effect node; removeMessages with it cancels every queued
     * node at once.
     */
    private static final int MSG_START_AE = 0x00;

    private static final String TAG = "SvSoundEffectController";

    /**
     * Panels keyed by their own id; attaching a panel whose id is already present replaces the
     * earlier panel.
     */
    private SparseArray<PanelView> panelViews;
    private boolean released;

    public SoundEffectController(Context context, Bundle bundle) {
        // Each message carries a node as obj. The session, not the node itself, decides which
        // effect type is applied, and the player switches to that type when the message runs.
        handler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_START_AE:
                        FanxingLogger.debug(TAG, "handleMessage: curAE=");
                        RecordSession.EffectNode effectNode = (RecordSession.EffectNode) msg.obj;
                        if (effectNode != null) {
                            int curAE = session.checkAEType(effectNode);
                            FanxingLogger.debug(TAG, "handleMessage: curAE=" + curAE);
                            playView.setAudioEffectType(curAE);
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        panelViews = new SparseArray<>();

        // Both entity lists are built before the session is read. Reverb flags are not set until a
        // reverb view attaches.
        initEffectEntities();
        initReverbEntities();
        initSession(bundle);
    }

    private void initEffectEntities() {
        effectEntities = new ArrayList<>();
        // A fixed list of three effect items, built once; getEffectEntities returns this same
        // list.
        effectEntities.add(new SvSoundEffectEntity(
                AppResources.Drawable2.dk_sound_effect_icon_ms_100x100,
                "魔兽", 3, AppResources.ColorRes2.fx_sv_effect_4));
        effectEntities.add(new SvSoundEffectEntity(
                AppResources.Drawable2.dk_sound_effect_icon_xhr_100x100,
                "小黄人", 2, AppResources.ColorRes2.fx_sv_effect_5));
        effectEntities.add(new SvSoundEffectEntity(
                AppResources.Drawable2.dk_sound_effect_icon_lsj_100x100,
                "留声机", 1, AppResources.ColorRes2.fx_sv_effect_2));
    }

    private void initReverbEntities() {
        reverbEntities = new ArrayList<>();
        // The first reverb entry carries type -1, the same value this class uses when no effect
        // type is active.
        reverbEntities.add(new SvSoundReverbEntity(
                AppResources.Drawable2.kg_svideo_filter_icon_none_100x100,
                "无", -1));
        reverbEntities.add(new SvSoundReverbEntity(
                AppResources.Drawable2.dk_recording_attune_icon_lyp_100x100,
                "录音棚", 5));
        reverbEntities.add(new SvSoundReverbEntity(
                AppResources.Drawable2.dk_recording_attune_icon_ktv_100x100,
                "KTV", 6));
        reverbEntities.add(new SvSoundReverbEntity(
                AppResources.Drawable2.dk_recording_attune_icon_xjc_100x100,
                "小剧场", 7));
        reverbEntities.add(new SvSoundReverbEntity(
                AppResources.Drawable2.dk_recording_attune_icon_ych_100x100,
                "演唱会", 8));
    }

    @Override
    public void attachView(SoundEffectContract.SoundEffectView view) {
        if (view != null) {
            panelViews.put(view.getPanelId(), view);
        }
    }

    @Override
    public void switchPanel(int panelId) {
        PanelView activePanelView = null;
        final int size = panelViews.size();
        // Every non-matching panel is deselected inside the loop, and the match is selected only
        // after it, so at most one panel ends up selected. An unknown id leaves every panel
        // deselected.
        for (int i = 0; i < size; i++) {
            PanelView pv = panelViews.valueAt(i);
            if (panelId == pv.getPanelId()) {
                activePanelView = pv;
            } else {
                pv.setPanelSelected(false);
            }
        }
        if (activePanelView != null) {
            activePanelView.setPanelSelected(true);
        }
    }

    @Override
    public void initSession(Bundle b) {
        // The session always comes from the manager under source id 5.
        int src = 5;
        RecordSession source = RecordSessionManager.getInstance().getRecordSession(src);
        try {
            // The backup is cloned before the DJ entity and the source id are assigned, so those
            // two assignments are not in the backup.
            sessionBackup = (RecordSession) source.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // A session that has music but no DJ entity gets one built from its audio path, beats,
        // chords and tonality.
        if (source.hasMusic() && source.getDJEntity() == null) {
            AudioDJEntity entity = new AudioDJEntity();
            entity.createMusicInfo(source.getAudioPath(),
                    source.getAudioDbeats(), source.getAudioChords(),
                    source.getAudioTonality());
            source.setDJEntity(entity);
        }
        source.setSrc(src);
        this.session = source;
    }

    /** The session is taken again from the manager, as the page's arguments first gave it. */
    @Override
    public void onRestoreState(Bundle args) {
        initSession(args);
    }

    @Override
    public boolean isDestroyed() {
        return released;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void release() {
        released = true;
        if (panelViews != null) {
            panelViews.clear();
        }
        playView.stop();
        if (handler != null) {
            // A null token makes removeCallbacksAndMessages drop every pending message, including
            // any scheduled effect nodes.
            handler.removeCallbacksAndMessages(null);
        }
        unbindPlayerListeners();
    }

    public void onResume() {
        FanxingLogger.debug(TAG, "onResume: ");
        session.setSrc(5);
        RecordSessionManager.getInstance().startRecording();
    }

    public void onPause() {
        pause();
        RecordSessionManager.getInstance().stopRecording();
    }

    @Override
    public void play() {
        // A player sitting exactly at the end is rewound first; at any other position, playback
        // continues from where it is.
        if (playView.getCurrentPosition() == session.getVideoDuration()) {
            playView.seekTo(0);
        }
        startProgressTimer();
        FanxingLogger.debug(TAG, "startPlay: isAddingEffect=" + adding);
        playView.setAudioEffectType(this.effectType);
        // While an item is held, its effect plays live, so stored nodes are not scheduled.
        // Otherwise, each node is queued relative to the current position.
        if (!adding) {
            startEffectNodes();
        }
        if (playView != null) {
            playView.start();
        }
        if (effectView != null) {
            effectView.setPlaying(true);
            effectView.setLoading(false);
        }
    }

    @Override
    public void pause() {
        if (playView != null) {
            playView.pause();
        }
        if (effectView != null) {
            effectView.setPlaying(false);
        }
        // The timer is stopped and queued nodes are dropped, so the next play() schedules
        // everything again from the new position.
        stopProgressTimer();
        stopEffectNodes();
    }

    private void startEffectNodes() {
        // Queued nodes are cleared first, so calling this twice never queues a node twice.
        stopEffectNodes();
        long curMs = playView.getCurrentPosition();
        int delta;
        Iterable<RecordSession.EffectNode> ae = session.getAENodes();
        for (RecordSession.EffectNode node : ae) {
            // The delay is the node's start minus the current position, clamped at 0. For example,
            // at 4000 ms a node starting at 6500 fires after 2500 ms, while a node starting at
            // 3000 fires at once.
            delta = (int) (node.getStartTime() - curMs);
            FanxingLogger.debug(TAG, "startAE: delta=" + delta);
            Message msg = handler.obtainMessage(MSG_START_AE, node);
            handler.sendMessageDelayed(msg,
                    delta < 0 ? 0 : delta);
        }
    }

    private void stopEffectNodes() {
        handler.removeMessages(MSG_START_AE);
        FanxingLogger.debug(TAG, "pauseAE: ");
    }

    private boolean isPlaying() {
        return playView != null ? playView.isPlaying() : false;
    }

    @Override
    public void attachEffectView(SoundEffectContract.EffectView view) {
        this.effectView = view;
        // The player view is taken from the effect view. Listeners are bound before the data
        // source is set, so they are in place for the player's first prepare and render events.
        playView = (SvEditPlayView) effectView.getPlayView();
        bindPlayerListeners();

        SvSoundEffectHelper.getInstance().addAccompanyAudio(playView, session);
        session.getFilterData();
        playView.setDataSource(session.getMergePath());
    }

    @Override
    public void attachReverbView(SoundEffectContract.ReverbView view) {
        this.reverbView = view;
        loadReverbSelection();
    }

    private void loadReverbSelection() {
        ArrayList<EffectParam> aeParams = session.getAEParams();
        // Only the first AE param decides the reverb flags. With no params, the entry of type 6 is
        // flagged. A type with no matching entry leaves nothing flagged, and
        // ReverbAdapter.getSelectedIndex then falls back to 0.
        if (ListUtils.isEmpty(aeParams)) {
            for (SvSoundReverbEntity entity : reverbEntities) {
                entity.isSelect = (entity.mEffectType == 6);
            }
        } else {
            EffectParam effectParam = aeParams.get(0);
            int selectType = effectParam.getmEffectType();
            for (SvSoundReverbEntity entity : reverbEntities) {
                entity.isSelect = (entity.mEffectType == selectType);
            }
        }
    }

    @Override
    public List<SvSoundEffectEntity> getEffectEntities() {
        return effectEntities;
    }

    @Override
    public List<SvSoundReverbEntity> getReverbEntities() {
        return reverbEntities;
    }

    @Override
    public List<EffectParam> getAeParams() {
        return session.getAEParams();
    }

    @Override
    public void onEffectRemoved() {
        FanxingLogger.debug(TAG, "removeEffect");
        modified = true;
        // Removes the current param, then seeks to where editing can continue. That is 0 when the
        // new current param is in reverb mode or none is left; otherwise it is the end of the new
        // current param. For example, if the remaining param ends at 3200 ms, the player seeks to
        // 3200 and effectType takes that param's type. modified is set even when there was nothing
        // to remove.
        EffectParam effectParam = session.getCurrentAE();
        if (effectParam != null) {
            FanxingLogger.debug(TAG, "getCurrentAE end time : " + effectParam.getmEndTime());
            session.removeAE(effectParam);
            EffectParam e = session.getCurrentAE();
            if (e != null) {
                if (e.isReverbMode()) {
                    playView.seekTo(0);
                } else {
                    FanxingLogger.debug(TAG, "after remove end time : " + e.getmEndTime());
                    playView.seekTo(e.getmEndTime());
                }
                effectType = e.getmEffectType();
            } else {
                FanxingLogger.debug(TAG, "after remove effect is empty. seek to 0");
                playView.seekTo(0);
                effectType = -1;
            }
        }
    }

    @Override
    public void onEffectReleased() {
        FanxingLogger.debug(TAG, "onEffectItemReleased");
        // Acts only while an item is held, so a release after completion has already ended the
        // hold is ignored.
        if (adding) {
            adding = false;
            pause();
            // The event is reported with the held type before that type is reset to -1.
            EventReporter.onEventWithParam("dk_recorder_sound_effects_longpress", "" + effectType);
            effectType = -1;

            // The end is fixed at the release position, and the param is added as a node, so later
            // playback replays it.
            int mCurrentMls = playView.getCurrentPosition();
            updateEffectEnd(mCurrentMls, true);
            updateProgress(mCurrentMls);

            // The effect view receives true whenever a hold ends (here, on completion and on
            // prepare) and false when a hold starts.
            effectView.setAdding(true);
        }
    }

    @Override
    public void onEffectPressed(int type) {
        effectType = type;
        adding = true;
        modified = true;
        effectView.setAdding(false);
        int mCurrentMls = playView.getCurrentPosition();
        // The new param starts and ends at the current position, for example 1500 to 1500 ms. The
        // progress timer stretches its end during playback, and a release or completion fixes it.
        EffectParam param = new EffectParam(effectType, mCurrentMls, mCurrentMls);
        session.addAE(param);
        play();
    }

    @Override
    public boolean isAdding() {
        return adding;
    }

    @Override
    public boolean hasEffect() {
        // A current param in reverb mode does not count as an added effect.
        return session.hasAE() && !session.getCurrentAE().isReverbMode();
    }

    public void onStop() {
        pause();
        RecordSessionManager.getInstance().startRecording();
    }

    public void restoreSession() {
        // Replaces the manager's session with the clone taken in initSession.
        RecordSessionManager.getInstance().updateSession(sessionBackup);
        RecordSessionManager.getInstance().startRecording();
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public void applyReverb(int reverbType, boolean needPlay) {

        if (session != null) {
            modified = true;
            ArrayList<EffectParam> aeParams = session.getAEParams();
            // Only the first AE param is changed, and only when it is in reverb mode. With no
            // params, nothing is stored and nothing plays, yet modified is already set.
            if (!ListUtils.isEmpty(aeParams)) {
                EffectParam effectParam = aeParams.get(0);

                if (effectParam.isReverbMode()) {
                    effectParam.setmEffectType(reverbType);
                }

                if (needPlay) {
                    play();
                }
            }
        }
    }

    private void bindPlayerListeners() {
        if (playView != null) {
            playView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(EditPlayer ep) {
                    // On prepare, the DJ offset is applied, the progress range is set to the video
                    // duration, and the player rewinds to 0.
                    SvSoundEffectHelper.getInstance().applyDjOffset(playView, session);
                    FanxingLogger.debug(TAG, "onPrepared: " + playView.getCurrentPosition() + ",total=" + session.getVideoDuration());
                    if (effectView != null) {
                        effectView.setMaxProgress(session.getVideoDuration());
                        effectView.setProgress(playView.getCurrentPosition());
                        effectView.setAdding(true);
                    }
                    playView.seekTo(0);
                }
            });
            playView.setOnRenderStartListener(new OnRenderStartListener() {
                @Override
                public void onRenderStart(EditPlayer editPlayer) {
                    FanxingLogger.debug(TAG, "onRendered: ");
                    if (effectView != null) {
                        effectView.setLoading(false);
                    }
                }
            });
            playView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(EditPlayer ep) {
                    FanxingLogger.debug(TAG, "onCompletion: isplay=" + isPlaying()
                            + ",isAddingEffect=" + adding + ",getPlayDurationMs=" + playView.getCurrentPosition());
                    // Reaching the end while holding closes the param at the full duration and
                    // stores it as a node, just like a release on the last frame.
                    if (adding) {
                        updateEffectEnd(session.getVideoDuration(), true);
                        adding = false;
                        effectType = -1;
                        effectView.setAdding(true);
                    }
                    updateProgress(session.getVideoDuration());
                    // Progress first shows the full duration; the rewind that follows triggers
                    // onSeekComplete, which sets progress to the new position.
                    playView.seekTo(0);
                }
            });
            playView.setOnSeekCompleteListener(new OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(EditPlayer ep) {
                    FanxingLogger.debug(TAG, "OnSeekCompletion: ");
                    effectView.setProgress(playView.getCurrentPosition());
                    effectView.refreshProgress();
                    // After any seek, stored nodes are rescheduled only during normal playback. A
                    // seek while an item is held, or while stopped, ends in pause(), which also
                    // clears queued nodes and stops the timer.
                    if (!adding && isPlaying()) {
                        startEffectNodes();
                    }else{
                        pause();
                    }
                }
            });
        }
    }

    private void unbindPlayerListeners() {
        playView.setOnPreparedListener(null);
        playView.setOnRenderStartListener(null);
        playView.setOnCompletionListener(null);
        playView.setOnSeekCompleteListener(null);
    }

    @Override
    public void onProgressChanged2(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch2(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch2(SeekBar seekBar) {
        // The seek bar's progress is passed straight to seekTo as a position; node scheduling then
        // follows in onSeekComplete.
        playView.seekTo(seekBar.getProgress());
    }

    private void startProgressTimer() {
        // Any earlier subscription is cancelled first, so at most one timer runs at a time.
        stopProgressTimer();
        // Ticks every 60 ms and drops ticks the consumer cannot keep up with; results are
        // delivered on the main thread.
        progressSubscription = Observable.interval(60, TimeUnit.MILLISECONDS).onBackpressureDrop().map(
                new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long time) {
                        FanxingLogger.debug(TAG, "call: time=" + time);
                        return playView.getCurrentPosition();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer positionMs) {
                        Integer integer = playView.getCurrentPosition();
                        FanxingLogger.debug(TAG, "call: getProgress=" + integer);
                        // While holding and playing, each tick moves the current param's end to
                        // the playhead without adding a node. For example, a hold from 1500 ms
                        // becomes 1500 to 1560, then 1500 to 1620, and so on.
                        if (isPlaying() && adding) {
                            updateEffectEnd(integer, false);
                        }
                        updateProgress(integer);
                    }
                }, new SimpleErrorAction());

    }

    private void stopProgressTimer() {
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
            progressSubscription = null;
        }
    }

    /**
     * Sets the end of the current param to the given position, narrowed to int. With addNode, the
     * param is also stored as a node for replay. Nothing happens without a player view or a
     * current param.
     */
    private void updateEffectEnd(long positionMs, boolean addNode) {
        if (playView != null) {
            int mCurrentMls = (int) positionMs;
            EffectParam p = session.getCurrentAE();
            if (p != null) {
                p.setmEndTime(mCurrentMls);
                if (addNode) {
                    session.addAENode(p);
                }
            }
        }

    }

    private void updateProgress(long positionMs) {
        // Progress updates are dropped until an effect view is attached.
        if (effectView != null) {
            effectView.setProgress(positionMs);
            effectView.refreshProgress();
        }
    }
}
