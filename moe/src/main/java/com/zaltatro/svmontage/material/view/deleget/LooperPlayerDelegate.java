/*
 * Plays the chosen clip as a loop between a trim start and end inside a delegate view.
 * showTrimRange is the single entry point: it records the range, installs completion, surface and
 * prepare listeners, then either seeks inside the loaded source or loads it from the material's
 * link. Playback itself starts only in seekCompleteListener, so every path ends with a seek.
 * onPause, onResume, clicks and onDestroy all route back into pausePlayback, showTrimRange or
 * stopPlayback. The started and surfaceWasDestroyed flags carry state across these lifecycle
 * calls.
 */
package com.zaltatro.svmontage.material.view.deleget;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideoapp.widget.SurfaceTextureListenerAdapter;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialTrimContract;
import com.zaltatro.svmontage.material.view.wigter.FixRatePlayView;

import rx.Subscription;

public class LooperPlayerDelegate extends BaseView implements View.OnClickListener, MaterialTrimContract.TrimPresenterView {
    private View rootView;
    private VideoMaterialEntity videoMaterial;
    /**
     * Trim bounds passed to showTrimRange; they stay 0 until its first call, so an early toggle
     * loops from position 0.
     */
    private long loopStart;
    private long loopEnd;
    private long loopDuration;
    /**
     * Set by showTrimRange and cleared by stopPlayback; onResume restarts the loop only while it
     * is true.
     */
    private boolean started;
    private ImageView playButton;
    private com.zaltatro.svmontage.material.view.wigter.FixRatePlayView looperPlayerView;
    private Subscription subscription;
    private MaterialTrimContract.TrimPresenterCallback presenter;
    /**
     * Set when the texture is destroyed and cleared when a new one arrives; onResume and the
     * surface listener use it to decide between seeking and reloading the source.
     */
    private boolean surfaceWasDestroyed;

    public LooperPlayerDelegate(Activity activity, VideoMaterialEntity playParam) {
        super(activity);
        this.videoMaterial = playParam;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        rootView = view;
        // The views looked up here are used by every other method, so attachView must run before
        // showTrimRange or any playback call.
        initViews();
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    public void initViews() {
        looperPlayerView = rootView.findViewById(SMResource.Id.sv_video_edit_looper_player);
        looperPlayerView.setOnClickListener(this);
        playButton = rootView.findViewById(SMResource.Id.sv_video_play_btn);
        playButton.setOnClickListener(this);
    }

    @Override
    public void showTrimRange(long startPosition, long endPosition, boolean isUpdateLoop) {
        started = true;
        setPlayButtonVisibility(View.INVISIBLE);
        this.loopStart = startPosition;
        this.loopEnd = endPosition;
        // Example: a range from 1000 to 4000 gives loopDuration 3000.
        loopDuration = loopEnd - loopStart;
        if (videoMaterial != null) {
            looperPlayerView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(EditPlayer mp) {
                    LogUtils.debugFormat("mLooperPlayerView  onCompletion");
                    looperPlayerView.pause();
                    // loopEnd - loopDuration equals loopStart, so on completion the view rewinds
                    // to the range start (4000 - 3000 = 1000). The seek listener then restarts
                    // playback unless the flag checked there is set.
                    looperPlayerView.seekTo((int)(loopEnd-loopDuration));
                }
            });
            looperPlayerView.setExternalSurfaceListener(new SurfaceTextureListenerAdapter() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    super.onSurfaceTextureAvailable(surface, width, height);
                    // Runs only after a destroyed surface has been replaced, so the loop resumes
                    // at loopStart; the first surface of a fresh view does not trigger this
                    // branch.
                    if (surfaceWasDestroyed) {
                        surfaceWasDestroyed = false;
                        looperPlayerView.seekTo((int) loopStart);
                        looperPlayerView.start();
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    surfaceWasDestroyed = true;
                    return super.onSurfaceTextureDestroyed(surface);
                }
            });
            looperPlayerView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(EditPlayer mp) {
                    final PictureParamNode pictureParamNode = new PictureParamNode();
                    pictureParamNode.pictureEffectMode = 2;
                    pictureParamNode.gaussParam = 1.0f;
                    looperPlayerView.getEditEffectWrapper().setPictureParam(pictureParamNode);
                    LogUtils.debugFormat("changeVideoCanvas  gauss");
                    looperPlayerView.setOnSeekCompleteListener(seekCompleteListener);
                    looperPlayerView.seekTo((int) loopStart);
                }
            });
            // true means the source is already loaded, so pausing and seeking is enough. false
            // loads videoMaterial.link again, and the prepare listener above performs the first
            // seek. The (int) casts assume positions fit in an int.
            if (isUpdateLoop) {
                looperPlayerView.pause();
                looperPlayerView.setOnSeekCompleteListener(seekCompleteListener);
                looperPlayerView.seekTo((int) startPosition);
            }else {
                looperPlayerView.setDataSource(videoMaterial.link);
            }
        }
    }

    /**
     * Shared by every seek path. It starts playback only when isPause is false, reveals a hidden
     * view 50 ms later, and marks the surface ready.
     */
    OnSeekCompleteListener seekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(EditPlayer mp) {
            if (!isPause) {
                looperPlayerView.start();
                if(looperPlayerView.getVisibility()!=View.VISIBLE){
                    looperPlayerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            looperPlayerView.setVisibility(View.VISIBLE);
                        }
                    },50);
                }
                looperPlayerView.markSurfaceReady();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started) {
            // Only seek within the loaded source when the surface survived the pause
            showTrimRange(loopStart, loopEnd, !surfaceWasDestroyed);
        }
    }

    /**
     * Pauses the player, unsubscribes any subscription held, and shows the play button again;
     * showTrimRange hides the button when playback resumes.
     */
    public void pausePlayback() {
        looperPlayerView.pause();
        cancelSubscription();
        setPlayButtonVisibility(View.VISIBLE);
    }

    public void stopPlayback() {
        started = false;
        // The seek listener is removed before stopping, so a seek that completes afterwards cannot
        // start playback again; started = false also stops onResume from restarting.
        looperPlayerView.setOnSeekCompleteListener(null);
        looperPlayerView.stop();
        looperPlayerView.setVisibility(View.INVISIBLE);
        cancelSubscription();
    }

    public void togglePlayback() {
        if (looperPlayerView.isPlaying()) {
            pausePlayback();
        } else {
            // Resuming reuses the stored range with isUpdateLoop true, so the player seeks to
            // loopStart instead of continuing from where it paused.
            showTrimRange(loopStart, loopEnd, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
    }

    private void cancelSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void setPlayButtonVisibility(int visibility) {
        playButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Taps on the player view or the play button toggle playback.
        if (v.getId() == SMResource.Id.sv_video_edit_looper_player || v.getId() == SMResource.Id.sv_video_play_btn) {
            togglePlayback();
        }
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (MaterialTrimContract.TrimPresenterCallback) presenter;
    }

}
