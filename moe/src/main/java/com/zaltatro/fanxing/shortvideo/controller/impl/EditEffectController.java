/*
 * Drives a video-effect editing screen. It plays the merged recording in an edit player view and
 * lets the user hold an effect item to record a time-ranged effect into the recording session. It
 * replays stored effects by posting main-thread callbacks timed to each effect node's start.
 * Lifecycle calls are forwarded to the preview control and the session manager, and phone calls
 * starting or ending map onto pause and resume. A volatile version counter voids pending effect
 * callbacks on every pause, seek or reschedule. A snapshot of the session taken at construction
 * lets the back dialog undo this screen's edits.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.shortvideo.async.AsyncCallable;
import com.zaltatro.fanxing.shortvideo.async.ResultCallback;
import com.zaltatro.fanxing.shortvideo.async.TaskRunner;
import com.zaltatro.fanxing.shortvideo.controller.EditEffectCallback;
import com.zaltatro.fanxing.shortvideo.controller.EffectController;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.countdown.CountDownTimer2;
import com.zaltatro.fanxing.shortvideo.entity.MediaChangedMsg;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.CallStateListener;
import com.zaltatro.shortvideoapp.module.effect.sound.helper.SvSoundEffectHelper;
import com.zaltatro.shortvideoapp.module.preupload.contract.PreviewControl;
import com.zaltatro.shortvideoapp.module.record.SvEditPlayView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class EditEffectController implements EditEffectCallback, CallStateListener.CallStateCallback {
    private Handler handler;
    /**
     * Time effect id pushed to the player's effect wrapper before playback starts. It is -1 after
     * construction, pause and prepare, and the held item's id while an effect is pressed. It is
     * volatile because the scheduled task reads it.
     */
    private volatile int effectType;
    private int mode = 1;

    private ProgressTimer progressTimer;

    /**
     * Makes onResume set the session source and start recording once per resume. onPause clears
     * it, so a pause/resume pair (including one caused by a phone call) runs that block again.
     */
    private volatile boolean resumed = false;
    /**
     * True from a seek request until onSeekComplete. While it is set, updateProgressUi does not
     * push the player's stale position to the preview control, so the position shown does not jump
     * back during a seek.
     */
    private volatile boolean seeking = false;
    /**
     * Gates onStopTrackingTouch2. It starts false, so drags are ignored until the first seek after
     * prepare completes. Each accepted drag clears it again until its own seek finishes.
     */
    private volatile boolean seekComplete;

    /**
     * False only while an effect item is held. Scheduled callbacks check it so that stored node
     * effects do not overwrite the effect being recorded.
     */
    private volatile boolean effectPlayable = true;
    /**
     * Set on press. The first of release, drag start or playback completion clears it before
     * closing the open effect. Because the flag is cleared first, the open effect gets its end
     * time and node only once.
     */
    private volatile boolean effectPressed = false;
    /**
     * Set whenever an effect is closed or removed. handleBack uses it to decide between asking for
     * confirmation and finishing at once.
     */
    private boolean effectChanged = false;

    /**
     * Incremented by both scheduling and cancelling. Each scheduled task copies it at creation and
     * acts only while the two values still match. Example: scheduling moves it to 5 and the task
     * keeps 5. A pause then moves it to 6, so every pending callback compares 5 with 6 and does
     * nothing.
     */
    private volatile long taskVersion;
    /**
     * Player duration in ms, read on prepare. It is used as the end time of an effect still held
     * when playback completes.
     */
    private long duration;

    /**
     * Snapshot fields filled by restoreSession. The collections are new copies, so later adds and
     * removes on the session do not change them. The element objects themselves are shared with
     * the session.
     */
    private int savedIndex = 0;
    private TreeSet<RecordSession.EffectNode> savedNodes = null;
    private ArrayList<EffectParam> savedEffects = null;
    private RecordSession recordSession;

    private CallStateListener lifecycleHelper;

    private Activity activity;
    private EffectController effectController;
    private SeekBar progressBar;
    private Dialog progressDialog;
    private Dialog confirmDialog;

    private SvEditPlayView playerView;
    private PreviewControl previewControl;

    /**
     * Resets the DJ entity's init flag so setDJAudioEnabled initializes the DJ materials on this
     * screen's player. The session is snapshotted before any edit can happen. The controller then
     * registers itself with the preview control and with a call-state listener, which reports
     * calls to onCallStarted and onCallEnded.
     */
    public EditEffectController(Activity mActivity, RecordSession mRecordSession, PreviewControl mEditEffectView) {
        recordSession = mRecordSession;
        if (null != mRecordSession && null != mRecordSession.getDJEntity()) {
            mRecordSession.getDJEntity().setHasInit(false);
        }
        restoreSession(mRecordSession);
        activity = mActivity;
        handler = new Handler(Looper.getMainLooper());
        effectType = -1;
        effectController = new EffectDataProvider(mActivity);
        previewControl = mEditEffectView;
        previewControl.setController(this);
        lifecycleHelper = new CallStateListener(mActivity, this);
    }

    /**
     * Despite its name, this saves rather than restores. It copies the index, nodes and effect
     * list out of the session. A null session leaves all three snapshot fields null.
     */
    private void restoreSession(RecordSession mRecordSession) {
        if (mRecordSession != null) {
            savedIndex = mRecordSession.getIndex();
            savedNodes = new TreeSet<>(mRecordSession.getNodes());
            savedEffects = new ArrayList<>(mRecordSession.getEffectList());
        }
    }

    @Override
    public void onCreate() {
        // Registration lets onEventMainThread receive MediaChangedMsg on the main thread.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        FanxingLogger.debug("IEditEffectController", "onCreate");
    }

    @Override
    public void onResume() {
        FanxingLogger.debug("IEditEffectController", "onResume " + this);
        if (previewControl != null) previewControl.onResume();
        if (!resumed) {
            resumed = true;
            recordSession.setSrc(3);
            RecordSessionManager.getInstance().startRecording();
        }
    }

    private void startLifecycleHelper() {
        if (lifecycleHelper != null) lifecycleHelper.startListening();
    }

    private void stopLifecycleHelper() {
        if (lifecycleHelper != null) lifecycleHelper.stopListening();
    }

    /**
     * On any media change the controller re-registers itself with the preview control, so the
     * preview keeps talking to this instance.
     */
    public void onEventMainThread(MediaChangedMsg msg) {
        FanxingLogger.debug("IEditEffectController", "MediaChangedMsg");
        previewControl.setController(this);
    }

    @Override
    public void onPause() {
        FanxingLogger.debug("IEditEffectController", "onPause");
        resumed = false;
        if (previewControl != null) {
            previewControl.onPause();
        }
        // Recording stops before playback pauses. pausePlay then voids scheduled effects, stops
        // the progress timer and resets the time effect to -1.
        RecordSessionManager.getInstance().stopRecording();
        pausePlay();
    }

    @Override
    public void onRestart() {
        FanxingLogger.debug("IEditEffectController", "onRestart");
    }

    @Override
    public void onStart() {
        FanxingLogger.debug("IEditEffectController", "onStart");
        if (previewControl != null) previewControl.onStart();
        startLifecycleHelper();
    }

    @Override
    public void onStop() {
        FanxingLogger.debug("IEditEffectController", "onStop");
        if (previewControl != null) previewControl.onStop();
        stopLifecycleHelper();
    }

    @Override
    public void onDestroy() {
        FanxingLogger.debug("IEditEffectController", "onDestroy");
        EventBus.getDefault().unregister(this);
        if (previewControl != null) {
            previewControl.start();
        }
        if (null != playerView) {
            playerView.stop();
        }
        cancelProgressTimer();
        dismissConfirmDialog();
        // Clearing every callback on the main handler drops any effect runnables still waiting to
        // fire after the screen is gone.
        if (null != handler)
            handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onBackPressed() {
        if (previewControl != null) previewControl.onBackPressed();
        handleBack();
    }

    /**
     * With edits made, the user must confirm leaving, and confirming rolls the session back to the
     * snapshot. Without edits the activity finishes directly.
     */
    @Override
    public void handleBack() {
        if (effectChanged) {
            showClearEffectDialog();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        getActivity().finish();
    }

    public boolean isSeekComplete() {
        return seekComplete;
    }


    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public List<EffectParam> getEffectList() {
        return recordSession.getEffectList();
    }

    private void setEffectType(int type) {
        effectType = type;
    }

    @Override
    public EffectController getEffectController() {
        return effectController;
    }

    /**
     * startPlay(true) keeps the seek bar enabled, applies the effect stored at the current
     * position and schedules every later node. startPlay(false), used while an item is held,
     * disables the bar and schedules nothing. In both cases the effectType field is applied just
     * before start, and a 50 ms progress timer drives the UI. This method needs playerView set by
     * onSurfaceViewCreated.
     */
    @Override
    public void startPlay(boolean playEffects) {
        FanxingLogger.debug("IEditEffectController", "startPlay, current pos :" + playerView.getCurrentPosition());
        if (progressBar != null) {
            progressBar.setEnabled(playEffects);
        }
        if (playEffects) {
            // A dummy node with id -1, one ms past the current position, is passed to
            // checkEffectType to look up which stored effect covers that moment.
            RecordSession.EffectNode fakeNode = new RecordSession.EffectNode(-1, playerView.getCurrentPosition() + 1);
            int effect = recordSession.checkEffectType(fakeNode);
            FanxingLogger.debug("IEditEffectController", "start play with effect :" + effect);
            playerView.getEditEffectWrapper().setTimeEffect(effect);
        }

        previewControl.setMutedState(false);
        // Pending callbacks are voided first, so a restart never leaves two sets of node timers
        // running.
        cancelScheduledEffects();
        if (playEffects) {
            schedulePlaybackEffects();
        } else {
            cancelScheduledEffects();
        }
        if (null != playerView) {
            playerView.getEditEffectWrapper().setTimeEffect(effectType);
            playerView.start();
        }

        startProgressTimer();
        previewControl.setLooping(true);
    }

    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Per the constructor's parameter names, this is 20,000,000 ms (about 5.6 hours) with a 50
        // ms tick. The timer therefore keeps calling updateProgressUi every 50 ms until it is
        // cancelled. Any earlier timer is cancelled above so two timers never update at once.
        progressTimer = new ProgressTimer(20000000L, 50L);
        progressTimer.start();
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) progressTimer.cancel();
    }

    /**
     * The task applies the effect at the current position, then walks every node. For each node
     * starting at or after the current position, it posts a main-handler runnable delayed by start
     * minus current. Example: position 1200 and a node starting at 3000 give a post delayed 1800
     * ms. Nodes that started earlier get no post; the initial lookup covers them.
     */
    private void schedulePlaybackEffects() {
        taskVersion++;
        TaskRunner.runAsyncIfHost(this, new AsyncCallable<Void>() {
            // Captured when the anonymous task is created, which is after the increment above.
            // That makes this task's version the newest.
            private long startVersion = taskVersion;

            @Override
            public Void call() {
                try {
                    long mCurrentMls = playerView.getCurrentPosition();
                    FanxingLogger.debug("IEditEffectController", "current mls is :" + mCurrentMls);
                    RecordSession.EffectNode fakeNode = new RecordSession.EffectNode(-1, (int) mCurrentMls + 1);
                    int startEffect = recordSession.checkEffectType(fakeNode);
                    FanxingLogger.debug("IEditEffectController", "start effect is ->" + startEffect);
                    //未按住特效且任务未过期时，设置当前位置的特效
                    if (effectPlayable && startVersion == taskVersion) {
                        playerView.getEditEffectWrapper().setTimeEffect(startEffect);
                    }

                    TreeSet<RecordSession.EffectNode> effectNodes = recordSession.getNodes();

                    for (final RecordSession.EffectNode node : effectNodes) {
                        // This local shadows the field. Each runnable applies the type looked up
                        // for its own node.
                        final int effectType = recordSession.checkEffectType(node);
                        //当前时间之后开始的特效，延时设置
                        if (node.getStartTime() >= mCurrentMls) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        FanxingLogger.debug("IEditEffectController", "taskId->" + startVersion + " flag->" + taskVersion + " .intent to setEffect to " + effectType + " at : " + node.getStartTime() + " now PlayPosition is :" + playerView.getCurrentPosition());
                                        //未按住特效、任务未过期且仍在播放时才设置特效
                                        if (effectPlayable && startVersion == taskVersion && isPlaying()) {
                                            playerView.getEditEffectWrapper().setTimeEffect(effectType);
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
        }, new ResultCallback<Void>() {
            @Override
            public void onResult(Void aVoid) {

            }

            @Override
            public void onEmpty() {
            }
        });
    }

    /**
     * removeCallbacksAndMessages(null) removes every pending post on this handler, not only effect
     * runnables. The increment also voids any task already running, whose checks then fail.
     */
    private void cancelScheduledEffects() {
        taskVersion++;
        //使已排队的特效任务失效，并清空队列中的消息
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(null);
    }

    /**
     * Voids scheduled effects and stops the timer, then sets the time effect to -1 so the paused
     * frame shows no time effect. It re-enables the seek bar, because a held effect may have
     * disabled it.
     */
    @Override
    public void pausePlay() {
        FanxingLogger.debug("IEditEffectController", "pausePlay");
        if (playerView != null) {
            playerView.pause();
        }
        cancelScheduledEffects();
        cancelProgressTimer();
        setEffectType(-1);
        if (null != playerView)
            playerView.getEditEffectWrapper().setTimeEffect(effectType);

        if (progressBar != null) {
            refreshProgressState(progressBar.getProgress(), true);
        }

        if (previewControl != null) previewControl.setLooping(false);
        if (progressBar != null) progressBar.setEnabled(true);
    }


    /**
     * Removes the session's current effect, then seeks to the end time of whatever
     * getCurrentEffect returns next, or to 0 if nothing is left. Example: if the next current
     * effect ends at 2000, playback seeks to 2000. The preview is stopped even when there was
     * nothing to remove.
     */
    @Override
    public void removeEffect() {
        FanxingLogger.debug("IEditEffectController", "removeEffect");
        EffectParam currentEffect = recordSession.getCurrentEffect();
        if (currentEffect != null) {
            FanxingLogger.debug("IEditEffectController", "current end time : " + currentEffect.getmEndTime());
            effectChanged = true;
            recordSession.removeEffect(currentEffect);
            EffectParam current = recordSession.getCurrentEffect();
            if (current != null) {
                FanxingLogger.debug("IEditEffectController", "after remove end time : " + current.getmEndTime());
                seekToProgress(current.getmEndTime());
            } else {
                FanxingLogger.debug("IEditEffectController", "after remove effect is empty. seek to 0");
                seekToProgress(0);
            }
        }
        previewControl.stop();
    }

    /**
     * Setting seeking first stops updateProgressUi from overwriting the preview position before
     * the seek finishes. onSeekComplete clears it.
     */
    private void seekToProgress(int progress) {
        seeking = true;
        playerView.seekTo(progress);
        previewControl.setPosition(progress);
        previewControl.stop();
        refreshProgressState(progress, true);
    }

    /**
     * The view is cast to SvEditPlayView, so any other EditPlayerView type fails here. Audio (DJ
     * and accompaniment) and the filter are configured before the data source is set and the
     * prepare, completion and seek listeners are attached.
     */
    @Override
    public void onSurfaceViewCreated(EditPlayerView surfaceView) {
        FanxingLogger.debug("IEditEffectController", "onSurfaceViewCreated");
        playerView = (SvEditPlayView) surfaceView;
        surfaceView.setVisibility(View.VISIBLE);
        setDJAudioEnabled(getRecordSession().isAddDJAudio());
        SvSoundEffectHelper.getInstance().addAccompanyAudio(playerView, recordSession);
        SVFilterDataEntity filterData = recordSession.getFilterData();
        if (filterData != null) {
            playerView.getEditEffectWrapper().filterSetOnlyOne(filterData.getModel(), filterData.getAndroid_strength());
        }
        playerView.setDataSource(recordSession.getMergePath());
        FanxingLogger.debug("IEditEffectController", "setPlaySource:" + recordSession.getMergePath());
        playerView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(EditPlayer ep) {
                FanxingLogger.debug("IEditEffectController", "onPrepared");
                SvSoundEffectHelper.getInstance().applyDjOffset(playerView, recordSession);
                if (null != previewControl) {
                    // Duration is read only when a preview control exists. It is then handed to
                    // the preview control's seekTo.
                    duration = playerView.getDuration();
                    previewControl.seekTo(duration);
                }
                playerView.setVisibility(View.VISIBLE);
                setEffectType(-1);
                playerView.getEditEffectWrapper().setTimeEffect(effectType);
                refreshProgressState(-1, true);
                updateProgressUi();
                // Seeking to 0 after prepare leads to onSeekComplete, which sets seekComplete and
                // so enables seek-bar drags.
                playerView.seekTo(0);
            }
        });

        playerView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(EditPlayer ep) {
                FanxingLogger.debug("IEditEffectController", "OnCompletionListener onCompletion");
                // Cleared until the seek back to 0 completes, so onStopTrackingTouch2 ignores drags
                // in between.
                seekComplete = false;
                // If an item is still held at the end of playback, the effect is closed at the
                // full duration, the same way a release would close it.
                if (effectPressed) {
                    effectPressed = false;
                    effectPlayable = true;
                    if (progressBar != null) progressBar.setEnabled(true);
                    int mCurrentMls = (int) duration;
                    EffectParam currentEffect = recordSession.getCurrentEffect();
                    if (currentEffect != null) {
                        effectChanged = true;
                        currentEffect.setmEndTime(mCurrentMls);
                        recordSession.addEffectNode(currentEffect);
                    }

                    previewControl.setPosition((int) duration);
                    previewControl.stop();
                }
                playerView.seekTo(0);
                progressBar.setProgress(0);
            }
        });
        //跳转完成
        playerView.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(EditPlayer ep) {
                FanxingLogger.debug("zgq", "onSeekComplete");
                // Clears the seek state and voids old callbacks. If playing with no item held,
                // effects are rescheduled from the new position; otherwise playback is paused.
                seeking = false;
                seekComplete = true;
                if (progressBar != null)
                    progressBar.setEnabled(true);
                cancelScheduledEffects();
                if (previewControl != null)
                    previewControl.setPosition(progressBar.getProgress());
                if (effectPlayable && isPlaying()) {
                    schedulePlaybackEffects();
                } else {
                    pausePlay();
                }
                refreshProgressState(progressBar.getProgress(), true);
            }

        });
    }


    /**
     * Both arguments are ignored. Each call only unmutes the preview.
     */
    @Deprecated
    private void refreshProgressState(int ms, boolean shown) {
        previewControl.setMutedState(false);
    }

    @Override
    public void save() {
        FanxingLogger.debug("IEditEffectController", "save");
        onConvertCompleted();
    }

    /**
     * Session edits are kept, not rolled back to the snapshot. Recording is restarted before the
     * activity finishes.
     */
    private void onConvertCompleted() {
        FanxingLogger.debug("IEditEffectController", "convert completed.");
        if (progressDialog != null)
            progressDialog.dismiss();
        RecordSessionManager.getInstance().startRecording();
        getActivity().finish();
    }

    @Override
    public void setSeekBar(SeekBar seekBar) {
        progressBar = seekBar;
    }


    @Override
    public boolean isPlaying() {
        if (null != playerView)
            return playerView.isPlaying();
        else
            return false;
    }

    /**
     * The effect starts at the larger of the player position and the seek-bar progress. Example:
     * player at 980 and bar at 1000 give a start of 1000. Start and end are equal at first.
     * updateProgressUi then moves the end with playback until release.
     */
    @Override
    public void onEffectItemPressed(int effectId) {
        FanxingLogger.debug("IEditEffectController", "onEffectItemPressed :" + effectId);
        effectPressed = true;
        if (progressBar != null)
            progressBar.setEnabled(false);

        effectType = effectId;
        effectPlayable = false;
        int mCurrentMls = playerView.getCurrentPosition();
        int progress = progressBar.getProgress();
        if (mCurrentMls < progress) {
            mCurrentMls = progress;
        }
        EffectParam param = new EffectParam(effectId, mCurrentMls, mCurrentMls);
        recordSession.addEffect(param);

        startPlay(false);
    }


    /**
     * Closes the held effect at the player position after pausing. It records the node only if the
     * session still has a current effect.
     */
    @Override
    public void onEffectItemReleased() {
        FanxingLogger.debug("IEditEffectController", "onEffectItemReleased");
        if (effectPressed) {
            effectPressed = false;
            effectPlayable = true;
            if (progressBar != null) {
                progressBar.setEnabled(true);
            }
            pausePlay();
            int mCurrentMls = playerView.getCurrentPosition();
            EffectParam currentEffect = recordSession.getCurrentEffect();
            if (currentEffect != null) {
                effectChanged = true;
                currentEffect.setmEndTime(mCurrentMls);
                recordSession.addEffectNode(currentEffect);

            }
        }
    }


    @Override
    public RecordSession getRecordSession() {
        return recordSession;
    }

    @Override
    public boolean isEffectPressed() {
        return effectPressed;
    }

    @Override
    public boolean hasEffect() {
        return getRecordSession() != null && getRecordSession().hasEffect();

    }

    /**
     * Called on each timer tick. Unless a seek is pending, it mirrors the player position to the
     * preview. While an item is held it stretches the current effect's end time to that position.
     */
    private void updateProgressUi() {
        if (playerView != null) {
            int mCurrent = playerView.getCurrentPosition();
            if (!seeking) {
                previewControl.setPosition(mCurrent);
            }
            if (isPlaying() && !effectPlayable) {//按住特效播放时，随进度更新特效结束时间
                int mCurrentMls = playerView.getCurrentPosition();
                EffectParam currentEffect = recordSession.getCurrentEffect();
                if (currentEffect != null) currentEffect.setmEndTime(mCurrentMls);
            }
            previewControl.stop();
        }
    }

    @Override
    public void onProgressChanged2(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Drag ends are ignored until the previous seek completes. A drag that is accepted marks a new
     * seek in flight and, if playing, restarts the timer.
     */
    @Override
    public void onStopTrackingTouch2(SeekBar seekBar) {
        if (isSeekComplete()) {
            FanxingLogger.debug("IEditEffectController", "seek to " + seekBar.getProgress());
            if (progressBar == null) {
                progressBar = seekBar;
            }
            seeking = true;
            seekComplete = false;
            playerView.seekTo(seekBar.getProgress());
            refreshProgressState(seekBar.getProgress(), true);
            if (isPlaying()) {
                startProgressTimer();
            }
        }

    }

    /**
     * A drag that starts during a held effect closes that effect the same way a release does. The
     * timer is cancelled so ticks do not fight the drag.
     */
    @Override
    public void onStartTrackingTouch2(SeekBar seekBar) {
        if (effectPressed) {
            effectPressed = false;
            effectPlayable = true;
            if (progressBar != null) {
                progressBar.setEnabled(true);
            }
            pausePlay();
            int mCurrentMls = playerView.getCurrentPosition();
            EffectParam currentEffect = recordSession.getCurrentEffect();
            if (currentEffect != null) {
                effectChanged = true;
                currentEffect.setmEndTime(mCurrentMls);
                recordSession.addEffectNode(currentEffect);
            }
        }

        cancelProgressTimer();
    }

    /**
     * Reports whether the activity exists and is not finishing.
     */
    @Override
    public boolean canRun() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * A call ending goes through the same path as resuming the screen, including the one-time
     * recording restart.
     */
    @Override
    public void onCallEnded() {
        onResume();
    }

    @Override
    public void onCallStarted() {
        onPause();
    }

    private boolean hasDJSource() {
        return getRecordSession() != null && getRecordSession().getDJEntity() != null && getRecordSession().getDJEntity().hasDJSource();
    }

    /**
     * Returns true only when the DJ effect was actually switched to the requested state. Every
     * early exit returns !add, so for example a request to disable with no DJ entity returns true.
     * Missing sources or failed init also force the session's DJ flag off. An active accompaniment
     * leaves that flag unchanged.
     */
    private boolean setDJAudioEnabled(boolean add) {
        if (getRecordSession() == null) {
            return !add;
        }

        if (getRecordSession().getDJEntity() == null) {
            getRecordSession().setAddDJAudio(false);
            return !add;
        }

        if (!hasDJSource()) {//没有音轨文件配置
            getRecordSession().setAddDJAudio(false);
            return !add;
        }

        if (getRecordSession().isOpenAccompany()) {//正在使用伴奏
            return !add;
        }

        AudioDJEntity djEntity = getRecordSession().getDJEntity();
        if (!djEntity.isHasInit()) {
            // A nonzero return is treated as failure, and the entity stays uninitialized so a
            // later call retries.
            int ret = playerView.initDJMaterials(djEntity.getMusicMsg(), djEntity.getMaterailMessage1(), djEntity.getMaterailMessage2());
            if (ret != 0) {//初始化失败返回
                getRecordSession().setAddDJAudio(false);
                return !add;
            } else {
                djEntity.setHasInit(true);
            }
        }
        playerView.enableDJEffect(add);
        getRecordSession().setAddDJAudio(add);

        return true;
    }

    /**
     * Confirming puts the snapshot's index, effect list and nodes back into the session before
     * finishing. Cancelling only closes the dialog.
     */
    public void showClearEffectDialog() {

        confirmDialog = DialogUtils.showConfirmDialogHighlight(activity, null, "当前特效将被清除，是否继续返回", "返回", activity.getString(AppResources.StringRes2.fx_sv_cancel), false, true, new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                if (recordSession != null) {
                    recordSession.setIndex(savedIndex);
                    recordSession.setEffectList(savedEffects);
                    recordSession.setNodes(savedNodes);
                }
                finishActivity();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Nulling the field makes repeated calls, as from onDestroy, harmless.
     */
    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Ticks drive updateProgressUi. Finishing does nothing, because startProgressTimer creates a
     * new timer on every restart.
     */
    private class ProgressTimer extends CountDownTimer2 {
        public ProgressTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateProgressUi();
        }

        @Override
        public void onFinish() {

        }
    }
}
