/*
 * Drives two edit players for the video editor: a main player that plays the whole clip list, and
 * a loop player that replays one clip range while an effect is edited. Only one of the two is
 * visible at a time. The VideoEditController supplies sources, audio, canvases and the translate,
 * picture-in-picture and split-screen nodes, and the presenter receives progress, track index and
 * play state. The main player is loaded through setSwitch or loadCurPlayerAt; each clears the old
 * listeners, stops the player, installs new callbacks and then sets the data source, and effects
 * are applied again on prepare and whenever the surface returns. Rx interval timers read player
 * positions on the main thread, and the last filter path and strength are cached so restarts,
 * reloads and loop starts can apply them again.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.zaltatro.app.R;
import com.zaltatro.fanxing.common.cache.ColorUtils2;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.record.SvEditPlayView;
import com.zaltatro.shortvideoapp.module.videoedit.contract.EffectParamContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videoedit.editdata.util.EditDataUtils;
import com.zaltatro.shortvideoapp.module.videoedit.widget.FixRateEditPlayView;
import com.zaltatro.shortvideoapp.widget.SurfaceTextureListenerAdapter;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * View half of EffectParamContract and click handler for both players; several contract methods do
 * something other than their names suggest, so each one's behaviour is described at the method.
 */
public class VideoEditPlayDelegate extends BaseView implements View.OnClickListener, EffectParamContract.EffectParamView {

    /**
     * Main player, loaded with the full list of SourceInfo; it stays visible except while the loop
     * player is shown.
     */
    private FixRateEditPlayView curPlayer;
    /**
     * Loop player, loaded with the single path of one VideoEditPlayParam and replayed between
     * loopStart and loopEnd.
     */
    private FixRateEditPlayView loopPlayer;
    /**
     * Play button; its visibility changes only through setSpeed and setLooping.
     */
    private View playButton;
    private VideoEditController dataProvider;
    private EffectParamContract.EffectParamPresenter presenter;
    /**
     * Ticks every 100 ms while the main player plays and pushes its position to the presenter.
     */
    private Subscription progressSubscription;
    /**
     * Ticks every 10 ms while the loop player plays and rewinds it once it passes loopEnd.
     */
    private Subscription loopProgressSubscription;
    /**
     * Polls during a setSegment preview and stops the main player when the preview range ends.
     */
    private Subscription previewSubscription;
    /**
     * Set when main playback reaches its end outside loop mode, so the next confirm rewinds to
     * zero before playing; setIndex, setOpacity and confirm clear it.
     */
    private boolean resetPending; //重置状态
    /**
     * Image canvas applied while the main surface was destroyed; it is applied again once the
     * surface is available.
     */
    private VideoCanvasEntity pendingCanvas;
    /**
     * True from applyEffect until apply; it makes setCanvas target the loop player and makes
     * onResume restart the loop.
     */
    private boolean loopActive;
    /**
     * Loop range and clip index are kept so toggleLoopPlayback and onResume can apply the same
     * range again.
     */
    private int loopIndex;
    private int loopStart;
    private int loopEnd;
    /**
     * Distance rewound from loopEnd when a loop pass ends: the clip's full duration when
     * loopRestart is set, otherwise loopEnd minus loopStart.
     */
    private long loopDuration;
    private Subscription loopTimer; //循环
    /**
     * Last filter set by setFloatParam, applied again after resetToStart, loadCurPlayerAt and each
     * loop start.
     */
    private String mfilterModelPath = "";
    private float mFilterStrength = 0;
    /**
     * When true, completion of the main player restarts it from zero instead of ending playback.
     */
    private boolean loopPlayMode;
    /**
     * Set when the loop surface is destroyed; the next available surface restarts the loop from
     * loopStart, and onResume uses it to choose between reloading and reseeking.
     */
    private boolean loopSurfaceDestroyed;
    /**
     * Both flags are written by the main player's surface callbacks; onResume and setCanvas read
     * them.
     */
    public boolean curSurfaceDestroyed = false;
    public boolean curSurfaceReady = false;
    /**
     * Gates click-to-play on the main player and whether reset shows the play button; set by
     * setVisible.
     */
    private boolean togglePlay = true;    //默认播放暂停
    /**
     * Gates clicks on the loop player and any change made through setSpeed; set by setLooping.
     */
    private boolean playerClickEnabled = true;
    private boolean playButtonAllowed = true;
    /**
     * Last loop flag passed to applyEffect; it selects the full clip duration for loopDuration.
     */
    private boolean loopRestart = false;
    /**
     * True while a setSegment preview runs; reset clears it, and hasEffect reports it.
     */
    private boolean previewing = false;

    public VideoEditPlayDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        curPlayer = view.findViewById(R.id.sv_video_edit_cur_player);
        curPlayer.setOnClickListener(this);
        loopPlayer = view.findViewById(R.id.sv_video_edit_looper_player);
        loopPlayer.setOnClickListener(this);
        playButton = view.findViewById(R.id.sv_video_play_btn);
        // Loads the main player immediately, so bindDataProvider must have been called before
        // attachView.
        setSwitch(0, 0, true);
    }

    /**
     * Detaches every callback so nothing installed by an earlier load reacts to the next stop or
     * source; a null view is ignored.
     */
    private void resetListeners(SvEditPlayView playView) {
        if (playView != null) {
            playView.setExternalSurfaceListener(null);
            playView.setOnPreparedListener(null);
            playView.setOnCompletionListener(null);
            playView.setOnSeekCompleteListener(null);
            playView.setOnErrorListener(null);
            playView.setOnRenderStartListener(null);
            playView.setOnInfoListener(null);
        }
    }

    /**
     * Reloads the main player with all sources; once prepared it seeks to timeindex (a negative
     * value skips the seek), starts playback through clear when toFullscreen, reports mediaIndex
     * as the track and shows the main player in place of the loop player.
     */
    @Override
    public void setSwitch(int timeindex, int mediaIndex, boolean toFullscreen) {
        // Listeners are cleared before stop so the previous load's callbacks cannot fire during
        // the stop or the reload.
        resetListeners(curPlayer);
        curPlayer.stop();
        List<SourceInfo> paths = dataProvider.getSourceInfos();
        // The audio entity is captured once here, so every callback below uses this value even if
        // the provider's audio changes later.
        AudioEntity audioEntity = dataProvider.getAudioEntity();
        curPlayer.setExternalSurfaceListener(new SurfaceTextureListenerAdapter(){
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                super.onSurfaceTextureAvailable(surface, width, height);
                long index = dataProvider.getCurrentIndex();
                if (audioEntity != null) {
                    curPlayer.addBackgroundAudioPath(audioEntity.path, index, dataProvider.getPlaybackPosition(), true);
                    presenter.applyStyle(audioEntity.path, EditDataUtils.clampVoiceVolume(dataProvider.getRecordSession().getAccompanyTrackVolume()));
                }
                //添加平移动画
                List<TranslateParamNode> curTranslateList = dataProvider.getTranslateParams();
                curPlayer.setTranslateParam(curTranslateList);
                //添加画中画
                List<? extends PictureDynamicParamNode> dynamicPicParams = dataProvider.buildDynamicPicNodes();
                // The built list is stored in the provider, and the player is then given
                // getPreviewDynamicPicNodes, not the built list itself.
                dataProvider.setDynamicPicNodes(dynamicPicParams);
                List<PictureDynamicParamNode> curDynamicPicList = dataProvider.getPreviewDynamicPicNodes();
                curPlayer.setPictureDynamicParam(curDynamicPicList);
                //分屏
                List<SplitScreenParamNode> curSplitList = (List) dataProvider.getSplitParams();
                curPlayer.setSplitScreenParam(curSplitList);
                if (curSurfaceDestroyed) {
                    curSurfaceDestroyed = false;
                    if (pendingCanvas != null) {
                        setCanvas(pendingCanvas, -1);
                    }
                    applyTemplateConfig(curPlayer);
                    refreshFrame(curPlayer);
                }
                // Set only after the effects are applied; onResume redraws the frame only while
                // this is true.
                curSurfaceReady = true;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Marks the loss so the next onSurfaceTextureAvailable restores the canvas and
                // template.
                curSurfaceDestroyed = true;
                curSurfaceReady = false;
                return super.onSurfaceTextureDestroyed(surface);
            }
        });
        curPlayer.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(EditPlayer editPlayer, int what, int extra) {
                // Only info events whose what equals 4 are handled; extra is stored as the current
                // clip index and sent to the presenter, and only when it differs from the stored
                // index.
                if (what == 4) {
                    LogUtils.debug("VideoEdit onInfo arg = " + extra);
                    if (extra != dataProvider.getCurrentIndex()) {
                        dataProvider.setCurrentIndex(extra);
                        presenter.setTrackIndex(extra);
                    }
                }
                return false;
            }
        });
        curPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(EditPlayer editPlayer) {
                onCurPlayerCompleted();
            }
        });
        curPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(EditPlayer editPlayer) {
                // The canvas type is an index into getCanvases; a negative value means no canvas
                // is applied.
                int bgIndex = dataProvider.getCanvasType();
                if (bgIndex >= 0) {
                    VideoCanvasEntity canvasEntity = dataProvider.getCanvases().get(bgIndex);
                    setCanvas(canvasEntity, -1);
                    // isPause comes from the base class; if the host is paused when preparing
                    // finishes, reset keeps the player paused and shows the play button.
                    if (isPause) {
                        reset();
                    }
                }
                long index = dataProvider.getCurrentIndex();
                if (audioEntity != null) {
                    curPlayer.addBackgroundAudioPath(audioEntity.path, index, dataProvider.getPlaybackPosition(), true);
                    presenter.applyStyle(audioEntity.path, EditDataUtils.clampVoiceVolume(dataProvider.getRecordSession().getAccompanyTrackVolume()));
                }
                applyTemplateConfig(curPlayer);
                // 添加平移动画
                List<TranslateParamNode> curTranslateList = dataProvider.getTranslateParams();
                curPlayer.setTranslateParam(curTranslateList);
                // 添加画中画
                List<? extends PictureDynamicParamNode> dynamicPicParams = dataProvider.buildDynamicPicNodes();
                dataProvider.setDynamicPicNodes(dynamicPicParams);
                List<PictureDynamicParamNode> curDynamicPicList = dataProvider.getPreviewDynamicPicNodes();
                curPlayer.setPictureDynamicParam(curDynamicPicList);
                // 分屏
                List<SplitScreenParamNode> curSplitList = (List) dataProvider.getSplitParams();
                curPlayer.setSplitScreenParam(curSplitList);
                // With a seek, the visibility swap and the playback start wait for the seek to
                // complete; without one they happen right away.
                if (timeindex >= 0) {

                    curPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(EditPlayer editPlayer) {
                            // One-shot listener: it removes itself first so later seeks, such as
                            // refreshFrame, do not start playback or swap views again.
                            curPlayer.setOnSeekCompleteListener(null);

                            if (toFullscreen) {
                                // clear starts playback only while the host is not paused.
                                clear();
                            }
                            presenter.setTrackIndex(mediaIndex);
                            loopPlayer.setVisibility(View.INVISIBLE);
                            curPlayer.setVisibility(View.VISIBLE);
                        }

                    });
                    curPlayer.seekTo(timeindex);
                } else {
                    if (toFullscreen) {
                        clear();
                    }
                    presenter.setTrackIndex(mediaIndex);
                    loopPlayer.setVisibility(View.INVISIBLE);
                    curPlayer.setVisibility(View.VISIBLE);
                }
                curPlayer.markSurfaceReady();
            }
        });
        // Volume and data source are set last, so every listener above is in place before
        // preparing can report.
        curPlayer.setVolume(dataProvider.getVolume());
        curPlayer.setDataSource(paths);
        // The value returned by installSurfaceListener is passed to the provider through
        // setLoopVideo.
        dataProvider.setLoopVideo(curPlayer.installSurfaceListener());
    }

    /**
     * If getVideoPath exists, points the effect wrapper at config.json inside that directory and
     * adds a slash when it is missing: "/a/b" and "/a/b/" both give "/a/b/config.json". Nothing
     * happens when the path does not exist.
     */
    private void applyTemplateConfig(EditPlayerView editPlayerView) {
        if (FileUtils2.fileExists(dataProvider.getVideoPath())) {
            String configPath = dataProvider.getVideoPath();
            if (!dataProvider.getVideoPath().endsWith("/")) {
                configPath += "/";
            }
            configPath += "config.json";
            //应用模板
            editPlayerView.getEditEffectWrapper().setTemplateJsonfilePath(dataProvider.getVideoPath(), configPath);
        }
    }

    @Override
    public void setSpeed(int speed) {
        if (playButton != null && playButtonAllowed && playerClickEnabled) {
            playButton.setVisibility(speed);
        }
    }

    @Override
    public void setIntParam(String path, int pos) {
        if (curPlayer != null) {
            curPlayer.setBackgroundAudioVolume(path, pos);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (curPlayer != null) {
            curPlayer.setVolume(alpha);
        }
    }

    @Override
    public void setStartIndex(int pos) {
        if (loopPlayer != null) {
            try {
                LogUtils.debug("VideoEditPlayDelegate  setLoopPlayerSeekTo = " + pos);
                stopLoopPlayback();
                loopPlayer.setOnSeekCompleteListener(null);
                loopPlayer.seekTo(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean canUndo() {
        boolean dirty = loopPlayer != null ? loopPlayer.isPlaying() : false;
        return dirty;
    }

    /**
     * In loop mode the index and position go back to zero and playback continues; otherwise
     * playback ends.
     */
    private void onCurPlayerCompleted() {
        if (loopPlayMode) {
            dataProvider.setCurrentIndex(0);
            curPlayer.seekTo(0);
            curPlayer.start();
        } else {
            onPlaybackEnded();
        }
    }

    /**
     * Marks resetPending, reports the total duration as progress so the presenter shows the end,
     * passes getBeatStartOffsetMs to setTotalTime, shows the play button and stops the progress
     * timer.
     */
    private void onPlaybackEnded() {
        resetPending = true;
        presenter.seekTo(dataProvider.getTotalDuration());
        dataProvider.setTotalTime(dataProvider.getBeatStartOffsetMs());
        presenter.setPlaying(false);
        setSpeed(View.VISIBLE);
        stopProgressTimer();
    }

    /**
     * Only one progress timer runs at a time because the old one is unsubscribed first; ticks run
     * on io, are handled on the main thread, and are dropped under backpressure. A position of -1
     * is not reported.
     */
    private void startProgressTimer() {
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
        LogUtils.debug("startIntervalTimer  notifyPlayProgressChange");
        progressSubscription = rx.Observable.interval(0, 100, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long integer) {
                long position = curPlayer.getCurrentPosition();
                if (position != -1) {
                    presenter.seekTo(position);
                }
            }
        });
    }

    private void stopProgressTimer() {
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
        }
    }

    /**
     * Polls every 10 ms. Once the position reaches loopEnd the player pauses and seeks back
     * loopDuration; loopSeekListener is still installed, so that seek's completion starts the next
     * pass. Example: start 2000, end 5000, no loopRestart gives duration 3000, so the seek target
     * is 2000.
     */
    private void startLoopProgressTimer() {
        if (loopProgressSubscription != null) {
            loopProgressSubscription.unsubscribe();
        }
        LogUtils.debug("startIntervalTimer  notifyPlayProgressChange");
        loopProgressSubscription = rx.Observable.interval(0, 10, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long integer) {
                //监听loop播放器进度 >= 结束时间时弄回起点
                long position = loopPlayer.getCurrentPosition();
                if (position != -1) {
                    if (position >= loopEnd) {
                        loopPlayer.pause();
                        loopPlayer.seekTo((int) (loopEnd - loopDuration));
                    }
                    LogUtils.debug("mLooperPlayerView Timer" + position);
                    // Each valid loop position is sent to the presenter through setPosition.
                    presenter.setPosition(position);
                }
            }
        });
    }

    private void stopLoopProgressTimer() {
        if (loopProgressSubscription != null) {
            loopProgressSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sv_video_edit_cur_player) {
            if (togglePlay) {
                confirm();
            }
        } else if (v.getId() == R.id.sv_video_edit_looper_player) {
            toggleLoopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reset();
        stopLoopPlayback();
    }

    @Override
    public boolean isSelected() {
        boolean selected = curPlayer.isPlaying();
        return selected;
    }

    @Override
    public void clear() {
        if (curPlayer != null && !isPause) {
            curPlayer.setOnSeekCompleteListener(null);
            curPlayer.start();
            presenter.setPlaying(true);
            setSpeed(View.INVISIBLE);
            startProgressTimer();
        }
    }

    @Override
    public void reset() {
        previewing = false;
        if (previewSubscription != null) {
            previewSubscription.unsubscribe();
        }
        if (curPlayer != null) {
            curPlayer.pause();
            presenter.setPlaying(false);
            if (curPlayer.getVisibility() == View.VISIBLE) {
                if (togglePlay) {
                    setSpeed(View.VISIBLE);
                }
            }
        }
        stopProgressTimer();
    }

    /**
     * Restarts the remembered range with filterVoice true, which reseeks the already loaded loop
     * source instead of loading it again.
     */
    public void toggleLoopPlayback() {
        if (playerClickEnabled) {
            if (loopPlayer.isPlaying()) {
                stopLoopPlayback();
            } else {
                applyEffect(loopIndex, loopStart, loopEnd, true, loopRestart);
            }
        }
    }

    @Override
    public void confirm() {
        if (isSelected()) {
            reset();
        } else {
            if (resetPending) {
                resetPending = false;
                resetToStart();
            }
            clear();
        }
    }

    /**
     * Rewinds to zero and applies the cached filter, volume, background audio and canvas again;
     * the seek listener is cleared so no stale one-shot reacts to this seek.
     */
    private void resetToStart() {
        dataProvider.setCurrentIndex(0);
        presenter.setTrackIndex(0);
        curPlayer.setOnSeekCompleteListener(null);
        curPlayer.seekTo(0);
        curPlayer.getEditEffectWrapper().filterSetOnlyOne(mfilterModelPath, mFilterStrength);//恢复滤镜
        curPlayer.setVolume(dataProvider.getVolume());
        long index = dataProvider.getCurrentIndex();
        AudioEntity audioEntity = dataProvider.getAudioEntity();
        if (audioEntity != null) {
            curPlayer.addBackgroundAudioPath(audioEntity.path, index, dataProvider.getPlaybackPosition(), true);
            presenter.applyStyle(audioEntity.path, EditDataUtils.clampVoiceVolume(dataProvider.getRecordSession().getAccompanyTrackVolume()));
        }
        int bgIndex = dataProvider.getCanvasType();
        if (bgIndex >= 0) {
            VideoCanvasEntity canvasEntity = dataProvider.getCanvases().get(bgIndex);
            setCanvas(canvasEntity, -1);
        }
    }

    @Override
    public void setIndex(int time) {
        if (curPlayer != null) {
            LogUtils.debug("VideoEditPlayDelegate  seekTo = " + time);
            curPlayer.setOnSeekCompleteListener(null);
            curPlayer.seekTo(time);
            presenter.seekTo(time);
            resetPending = false;
        }
    }

    @Override
    public void setFloatParam(String builtinModelPath, float customStrength) {
        curPlayer.getEditEffectWrapper().filterSetOnlyOne(builtinModelPath, customStrength);//开始预览
        refreshFrame(curPlayer);
        //保存当前滤镜参数
        mfilterModelPath = builtinModelPath;
        mFilterStrength = customStrength;
    }

    /**
     * Seeks to the view's own position to redraw the current frame; the seek listener is left in
     * place, so any installed listener fires on this seek.
     */
    private void refreshFrame(EditPlayerView view) {
        if (view != null) {
            view.seekTo(view.getCurrentPosition());
        }
    }

    @Override
    public void applyEffect(int index, int start, int end, boolean filterVoice, boolean loop) {
        setSpeed(View.INVISIBLE);
        loopActive = true;
        loopRestart = loop;
        loopIndex = index;
        loopStart = start;
        loopEnd = end;
        VideoEditPlayParam param = dataProvider.getPlayParam(index);
        // Example: loopRestart with a clip duration of 8000 and end 9000 gives 8000, so each pass
        // seeks back to 1000; without loopRestart, start 2000 and end 5000 give 3000.
        loopDuration = loopRestart && param != null ? param.duration : loopEnd - loopStart;
        if (param != null) {
            loopPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(EditPlayer editPlayer) {
                    LogUtils.debug("mLooperPlayerView  onCompletion");
                    loopPlayer.pause();
                    // End of the media rewinds the same way as the 10 ms timer.
                    loopPlayer.seekTo((int) (loopEnd - loopDuration));
                }
            });
            loopPlayer.setExternalSurfaceListener(new SurfaceTextureListenerAdapter() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    super.onSurfaceTextureAvailable(surface, width, height);
                    // After the surface was destroyed, the new surface restarts the loop from
                    // loopStart.
                    if (loopSurfaceDestroyed) {
                        loopSurfaceDestroyed = false;
                        loopPlayer.seekTo(loopStart);
                        loopPlayer.start();
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    loopSurfaceDestroyed = true;
                    return super.onSurfaceTextureDestroyed(surface);
                }
            });
            loopPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(EditPlayer editPlayer) {
                    // The visibility swap is posted on the loop player with a 50 ms delay.
                    loopPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loopPlayer.setVisibility(View.VISIBLE);
                            curPlayer.setVisibility(View.INVISIBLE);
                        }
                    }, 50);
                    // 添加画布
                    int bgIndex = dataProvider.getCanvasType();
                    if (bgIndex >= 0) {
                        VideoCanvasEntity canvasEntity = dataProvider.getCanvases().get(bgIndex);
                        setCanvas(canvasEntity, -1);
                    }
                    loopPlayer.seekTo(loopStart);
                    loopPlayer.setOnSeekCompleteListener(loopSeekListener);
                }
            });
            if (filterVoice) {
                loopPlayer.pause();
                loopPlayer.setOnSeekCompleteListener(loopSeekListener);
                loopPlayer.seekTo(start);
            } else {
                loopPlayer.setDataSource(param.path);
            }
        }
    }

    @Override
    public int getCount() {
        return curPlayer != null ? curPlayer.getMeasuredWidth() : 0;
    }

    @Override
    public void setLooping(boolean visible) {
        playerClickEnabled = visible;
        if (playButton != null) {
            playButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void stopLoopPlayback() {
        loopPlayer.pause();
        stopLoopProgressTimer();
        if (loopTimer != null) {
            if (loopTimer.isUnsubscribed()) {
                loopTimer.unsubscribe();
            }
        }
        setSpeed(View.VISIBLE);
    }

    /**
     * Shared by every loop seek: when the host is not paused, it starts the 10 ms timer and
     * playback, makes sure the loop player is the one shown and applies the cached filter. While
     * paused it does nothing, so the loop stays stopped.
     */
    OnSeekCompleteListener loopSeekListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(EditPlayer editPlayer) {
            if (loopTimer != null) {
                if (!loopTimer.isUnsubscribed()) {
                    loopTimer.unsubscribe();
                }
            }
            if (!isPause) {
                startLoopProgressTimer();
                loopPlayer.start();
                if (loopPlayer.getVisibility() != View.VISIBLE || curPlayer.getVisibility() != View.INVISIBLE) {
                    loopPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loopPlayer.setVisibility(View.VISIBLE);
                            curPlayer.setVisibility(View.INVISIBLE);
                        }
                    }, 50);
                }
                loopPlayer.getEditEffectWrapper().filterSetOnlyOne(mfilterModelPath, mFilterStrength);
                loopPlayer.markSurfaceReady();
            }
        }
    };

    @Override
    public void apply() {
        loopActive = false;
        loopPlayer.setOnSeekCompleteListener(null);
        loopPlayer.stop();
        loopPlayer.setVisibility(View.INVISIBLE);
        curPlayer.setVisibility(View.VISIBLE);
        stopLoopProgressTimer();
        if (loopTimer != null) {
            if (loopTimer.isUnsubscribed()) {
                loopTimer.unsubscribe();
            }
        }
    }

    @Override
    public void save() {
        int index = (int) dataProvider.getFrameTimeUs(dataProvider.getCurrentIndex());
        curPlayer.setOnSeekCompleteListener(null);
        curPlayer.seekTo(index);
        presenter.seekTo(index);
    }

    @Override
    public void setTimeRange(int index, long startTime, long endTime, boolean loopRestart) {
        applyEffect(index, (int) startTime, (int) endTime, true, loopRestart);
    }

    @Override
    public void release() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (curPlayer != null) {
                    curPlayer.stop();
                }
                if (loopPlayer != null) {
                    loopPlayer.stop();
                }
            }
        });
    }

    @Override
    public void setOpacity(int timeIndex) {
        resetPending = false;
        int index = 0;
        if (timeIndex > 0) {
            index = (int) dataProvider.getFrameTimeUs(timeIndex);
        } else {
            timeIndex = dataProvider.getCurrentIndex();
            List<VideoEditPlayParam> lists = dataProvider.getPlayParams();
            VideoEditPlayParam item;
            for (int i = 0; i < lists.size(); i++) {
                item = lists.get(i);
                item.isSelect = i == timeIndex;
            }
            index = (int) dataProvider.getFrameTimeUs(timeIndex);
        }
        presenter.seekTo(index);
        loadCurPlayerAt(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loopActive) {
            applyEffect(loopIndex, loopStart, loopEnd, !loopSurfaceDestroyed, loopRestart);
        }
        if (curSurfaceReady) {
            if (!curPlayer.isPlaying()) {
                //保证渲染完毕画面回来刷新帧
                refreshFrame(curPlayer);
            }
        }
    }

    @Override
    public void setCanvas(VideoCanvasEntity videoCanvasEntity, int position) {
        if (videoCanvasEntity != null) {
            dataProvider.setCanvas(videoCanvasEntity);
            EditPlayerView playView = loopActive ? loopPlayer : curPlayer;
            PictureParamNode pictureParam = new PictureParamNode();
            if (videoCanvasEntity.bgType == 1) {
                pictureParam.pictureEffectMode = 1;
                pictureParam.localPicPath = videoCanvasEntity.imagePath;
                pictureParam.gaussParam = 1f;
                playView.getEditEffectWrapper().setPictureParam(pictureParam);
                // Only the image canvas is kept for restoring when the main surface is destroyed.
                if (curSurfaceDestroyed) {
                    pendingCanvas = videoCanvasEntity;
                }
                LogUtils.debug("changeVideoCanvas  imagePath = " + videoCanvasEntity.imagePath);
            } else if (videoCanvasEntity.bgType == 2) {
                pictureParam.pictureEffectMode = 2;
                pictureParam.gaussParam = 1f;
                playView.getEditEffectWrapper().setPictureParam(pictureParam);
                LogUtils.debug("changeVideoCanvas  gauss");
            } else if (videoCanvasEntity.bgType == 0) {
                // The colour canvas takes its RGB values from resId through ColorUtils2.
                float[] rgb = ColorUtils2.getRgb(videoCanvasEntity.resId);
                pictureParam.pictureEffectMode = 0;
                pictureParam.RGB = rgb;
                playView.getEditEffectWrapper().setPictureParam(pictureParam);
                LogUtils.debug("changeVideoCanvas color red = " + rgb[0] + " green = " + rgb[1] + " blue = " + rgb[2]);
            } else if (videoCanvasEntity.bgType == -1) {
                pictureParam.pictureEffectMode = -1;
                playView.getEditEffectWrapper().setPictureParam(pictureParam);
                LogUtils.debug("changeVideoCanvas no effect");
            }
            if (!playView.isPlaying() && position >= 0) {
                playView.setOnSeekCompleteListener(null);
                playView.seekTo(position);
            }
        }
    }

    @Override
    public void setEnabled(boolean loopPlayMode) {
        this.loopPlayMode = loopPlayMode;
    }

    @Override
    public void setSegment(int playerIndex, int position, long duration) {
        final int _playerIndex = playerIndex;
        final long _duration = duration;
        final int _position = position;
        previewing = true;
        // Transition params are read at call time, unlike the getTranslateParams used when
        // loading.
        final List<TranslateParamNode> translateNode = dataProvider.getTransitionParams();
        if (curPlayer.getCurrentPosition() != position) {
            curPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(EditPlayer editPlayer) {
                    curPlayer.setOnSeekCompleteListener(null);
                    startPreviewPlayback(_playerIndex, _duration, _position, translateNode);
                }
            });
            curPlayer.seekTo(position);
        } else {
            startPreviewPlayback(_playerIndex, _duration, _position, translateNode);
        }
    }

    @Override
    public void setTranslates(List<TranslateParamNode> nodes) {
        if (nodes != null && nodes.size() > 0) {
            curPlayer.setTranslateParam(nodes);
        }
    }

    @Override
    public void setPictures(List<PictureDynamicParamNode> nodes) {
        if (nodes != null && nodes.size() > 0) {
            curPlayer.setPictureDynamicParam(nodes);
        }
    }

    @Override
    public void setSplitScreens(List<SplitScreenParamNode> nodes) {
        if (nodes != null && nodes.size() > 0) {
            curPlayer.setSplitScreenParam(nodes);
        }
    }

    @Override
    public boolean hasEffect() {
        return previewing;
    }

    @Override
    public void setVisible(boolean visible) {
        togglePlay = visible;
    }

    /**
     * Applies the transition and preview picture nodes, sets the track and starts playback through
     * clear. A positive duration polls every 100 ms and calls reset once the position reaches
     * position plus duration: position 3000 with duration 1500 stops at 4500. Otherwise playback
     * keeps going and previewing is cleared.
     */
    private void startPreviewPlayback(int playerIndex, long duration, long position, List<TranslateParamNode> translateNode) {
        curPlayer.setTranslateParam(translateNode);
        List<PictureDynamicParamNode> curDynamicPicList = dataProvider.getPreviewDynamicPicNodes();
        curPlayer.setPictureDynamicParam(curDynamicPicList);
        dataProvider.setCurrentIndex(playerIndex);
        presenter.setTrackIndex(playerIndex);
        clear();
        if (duration > 0) {
            if (previewSubscription != null) {
                previewSubscription.unsubscribe();
            }
            previewSubscription = rx.Observable.interval(0, 100, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
                @Override
                public void call(Long integer) {
                    if (previewSubscription != null) {
                        long currentPosition = curPlayer.getCurrentPosition();
                        LogUtils.debug("previewTranslate Current time =" + currentPosition + " end time_>" + (position + duration));
                        if (previewSubscription != null) {
                            if (position + duration <= currentPosition) {
                                reset();
                                previewSubscription.unsubscribe();
                                previewSubscription = null;
                            }
                        }
                    }
                }
            });
        }else {
            previewing = false;
        }
    }

    /**
     * Reloads the main player like setSwitch, but after prepare it applies the cached filter and
     * seeks to index without starting playback; the seek listener, installed before the data
     * source, shows the main player once that seek completes.
     */
    private void loadCurPlayerAt(final int index) {
        resetListeners(curPlayer);
        curPlayer.stop();
        List<SourceInfo> paths = dataProvider.getSourceInfos();
        AudioEntity audioEntity = dataProvider.getAudioEntity();
        curPlayer.setExternalSurfaceListener(new SurfaceTextureListenerAdapter() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                super.onSurfaceTextureAvailable(surface, width, height);
                // This local index shadows the parameter: it is the provider's clip index and is
                // used as the audio start argument, not the seek position.
                long index = dataProvider.getCurrentIndex();
                if (audioEntity != null) {
                    curPlayer.addBackgroundAudioPath(audioEntity.path, index, dataProvider.getPlaybackPosition(), true);
                    presenter.applyStyle(audioEntity.path, EditDataUtils.clampVoiceVolume(dataProvider.getRecordSession().getAccompanyTrackVolume()));
                }
                // 添加平移动画
                List<TranslateParamNode> curTranslateList = dataProvider.getTranslateParams();
                curPlayer.setTranslateParam(curTranslateList);
                //添加画中画
                List<? extends PictureDynamicParamNode> dynamicPicParams = dataProvider.buildDynamicPicNodes();
                dataProvider.setDynamicPicNodes(dynamicPicParams);
                List<PictureDynamicParamNode> curDynamicPicList = dataProvider.getPreviewDynamicPicNodes();
                curPlayer.setPictureDynamicParam(curDynamicPicList);
                //分屏
                List<SplitScreenParamNode> curSplitList = (List) dataProvider.getSplitParams();
                curPlayer.setSplitScreenParam(curSplitList);
                if (curSurfaceDestroyed) {
                    curSurfaceDestroyed = false;
                    if (pendingCanvas != null) {
                        setCanvas(pendingCanvas, -1);
                    }
                    applyTemplateConfig(curPlayer);
                    refreshFrame(curPlayer);
                }
                curSurfaceReady = true;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                curSurfaceDestroyed = true;
                curSurfaceReady = false;
                return super.onSurfaceTextureDestroyed(surface);
            }
        });
        curPlayer.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(EditPlayer editPlayer, int what, int extra) {
                // Unlike the listener in setSwitch, this one updates the index and presenter even
                // when extra matches the stored index.
                if (what == 4) {
                    dataProvider.setCurrentIndex(extra);
                    presenter.setTrackIndex(extra);
                }
                return false;
            }
        });
        curPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(EditPlayer editPlayer) {
                onCurPlayerCompleted();
            }
        });
        curPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(EditPlayer editPlayer) {
                int bgIndex = dataProvider.getCanvasType();
                if (bgIndex >= 0) {
                    VideoCanvasEntity canvasEntity = dataProvider.getCanvases().get(bgIndex);
                    setCanvas(canvasEntity, -1);
                }
                long audioStart = dataProvider.getCurrentIndex();
                if (audioEntity != null) {
                    curPlayer.addBackgroundAudioPath(audioEntity.path, audioStart, dataProvider.getPlaybackPosition(), true);
                    presenter.applyStyle(audioEntity.path, EditDataUtils.clampVoiceVolume(dataProvider.getRecordSession().getAccompanyTrackVolume()));
                }
                applyTemplateConfig(curPlayer);
                // 添加平移动画
                List<TranslateParamNode> curTranslateList = dataProvider.getTranslateParams();
                curPlayer.setTranslateParam(curTranslateList);
                // 添加画中画
                List<? extends PictureDynamicParamNode> dynamicPicParams = dataProvider.buildDynamicPicNodes();
                dataProvider.setDynamicPicNodes(dynamicPicParams);
                List<PictureDynamicParamNode> curDynamicPicList = dataProvider.getPreviewDynamicPicNodes();
                curPlayer.setPictureDynamicParam(curDynamicPicList);

                // 分屏
                List<SplitScreenParamNode> curSplitList = (List) dataProvider.getSplitParams();
                curPlayer.setSplitScreenParam(curSplitList);
                curPlayer.getEditEffectWrapper().filterSetOnlyOne(mfilterModelPath, mFilterStrength);//恢复滤镜
                // The seek completion is handled by the one-shot listener installed below, which
                // removes itself.
                curPlayer.seekTo(index);
            }
        });
        curPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(EditPlayer editPlayer) {
                curPlayer.setOnSeekCompleteListener(null);
                loopPlayer.setVisibility(View.INVISIBLE);
                curPlayer.setVisibility(View.VISIBLE);
            }

        });
        curPlayer.setVolume(dataProvider.getVolume());
        curPlayer.setDataSource(paths);
        dataProvider.setLoopVideo(curPlayer.installSurfaceListener());
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (EffectParamContract.EffectParamPresenter) presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs release after the base class's destroy handling.
        release();
    }

    @Override
    public boolean isDirty() {
        return resetPending;
    }

    @Override
    public void bindDataProvider(VideoEditController dataProvider) {
        this.dataProvider = dataProvider;
    }
}
