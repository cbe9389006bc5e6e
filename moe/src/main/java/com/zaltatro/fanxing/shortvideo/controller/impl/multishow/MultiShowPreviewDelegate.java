/*
 * Drives the preview player for one multi-show video. bindData loads the cover and restarts
 * playback. playSource prepares the player asynchronously and tracks the download until the file
 * is fully cached, and onPrepared2 seeks to the saved position. As a RecordingStateListener it
 * starts and pauses playback along with recording, and seekComplete and playPending hold back a
 * start until a pending seek lands. The cover comes back through release, including on every
 * screen lock change, and is hidden once playback is ready.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.effect.IPlayStateCallback;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.event.FixSizeEvent;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.PlayerViewDelegate;
import com.zaltatro.shortvideoapp.common.WeakScreenLockStateListener;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.widget.RatioFrameLayout;
import com.zaltatro.shortvideoapp.widget.SVMultiShowPlayerView;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;
import com.zaltatro.video.utils.DraweeLoader;

import java.io.File;

public class MultiShowPreviewDelegate extends PlayerViewDelegate implements RecordingStateListener, IPlayStateCallback, WeakScreenLockStateListener.ScreenStateCallback {
    private static final String TAG = MultiShowPreviewDelegate.class.getSimpleName();
    private RatioFrameLayout ratioContainer;
    private SVMultiShowPlayerView playerView2;
    private ImageView coverView;
    private TextView progressText;
    private boolean ratioEnabled;
    /**
     * Set once progress reaches 100 and cleared when new data is bound, so progress is tracked
     * again for the new source.
     */
    private boolean downloadFinished = false;
    private View progressLayout;
    private SVMultiShowVideoEntity videoEntity;
    private long lastPlayTimeMs;
    private long seekMs;
    private String videoUrl = "http://cdn.example/video/sample.mp4";

    /**
     * False between issuing a seek and onSeekComplete2; while it is false, a recording start is
     * deferred rather than played from the wrong position.
     */
    private boolean seekComplete = true;

    /**
     * Set when recording starts during a seek, so onSeekComplete2 starts playback once the seek
     * lands.
     */
    private boolean playPending = false;

    private boolean started = false;

    private WeakScreenLockStateListener screenLockListener;

    public MultiShowPreviewDelegate(Activity activity, boolean ratioFixEnabled) {
        super(activity);
        this.ratioEnabled = ratioFixEnabled;
        // Registered for the activity's screen lock events here and unregistered in onDestroy.
        screenLockListener = new WeakScreenLockStateListener(activity, this);
        screenLockListener.register(getActivity());
    }

    @Override
    public SVPlayerView createPlayerView() {
        // playerView2 is assigned only in attachView, so this returns null until the view is
        // attached.
        return playerView2;
    }

    public void setStep(int step) {
        if (videoEntity != null) {
            videoEntity.step = step;
        }
    }

    public void bindData(final SVMultiShowVideoEntity data) {
        // Null data is ignored, and the previous entity and URL stay in effect.
        if (data != null) {
            videoEntity = data;
            videoUrl = data.link;
            // Posted so the cover is requested at the size the view measures when the runnable
            // runs, rather than at bind time, when the measured size can still be zero.
            coverView.post(new Runnable() {
                @Override
                public void run() {
                    int width = coverView.getMeasuredWidth();
                    int height = coverView.getMeasuredHeight();
                    LogUtils.debug(TAG, "bindData: width=" + width + ",height=" + height);
                    DraweeLoader.with((SimpleDraweeView)coverView).setUrl(data.cover).setResize(width, height).setPlaceholderRes(AppResources.ColorRes2.skin_cover).show();
                }
            });
            // Has to be cleared before resetPlaying, because listenDownloadProgress skips tracking
            // while the flag is set and would leave the new URL's progress unreported.
            downloadFinished = false;
            resetPlaying();
            LogUtils.debug("licxon", "bindData: ");
        }
    }

    public void onEventMainThread(FixSizeEvent event) {
        if (event != null && ratioContainer != null) {
            // The booleans are combined with &, so the container is fixed only when both the event
            // and this delegate's ratioEnabled ask for it; with ratioEnabled false the event has
            // no effect.
            ratioContainer.setFixSize(event.fixSize & ratioEnabled);
        }
    }

    @Override
    public void attachView(View attachedView) {
        // The views are looked up before super.attachView, so playerView2 and the other fields are
        // already set when the base attachView runs.
        ratioContainer = (RatioFrameLayout) attachedView.findViewById(AppResources.IdRes2.sv_preview_container);
        playerView2 = (SVMultiShowPlayerView) attachedView.findViewById(AppResources.IdRes2.creator_sspv);
        coverView = (ImageView) attachedView.findViewById(AppResources.IdRes2.creator_iv);
        progressText = (TextView) attachedView.findViewById(AppResources.IdRes2.progress_tv);
        progressLayout = attachedView.findViewById(AppResources.IdRes2.progress_rl);
        ratioContainer.setFixSize(ratioEnabled);
        super.attachView(attachedView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView2 != null) {
            playerView2.stopPlay();
        }
        if (screenLockListener != null) {
            screenLockListener.unregister(getActivity());
        }
    }

    @Override
    public void resetSeekPosition() {
        super.resetSeekPosition();
        // Reads as (entity present and not in the publish step) or isPause: playback stops before
        // the rewind outside the publish step, or whenever paused.
        if (videoEntity != null && !videoEntity.isPublishStep() || isPause) {
            onPausePlay();
        }
        // Marks the rewind as in flight so that onStartRecording waits for onSeekComplete2.
        seekComplete = false;
        playerView2.seekTo(0);
    }

    @Override
    public void onSeekComplete2() {
        seekComplete = true;
        if (playPending) {
            playPending = false;
            onStartPlay();
        }
    }

    @Override
    public void resetPlaying() {
        LogUtils.debug("licxon", "openPlay: ");
        super.resetPlaying();
        started = false;
        // Reloads from videoUrl, the last bound link, and shows the progress overlay again if that
        // file is not fully downloaded yet.
        playSource(videoUrl);
        onViewShown();
    }

    public void playSource(String videoUrl) {
        if (playerView2 != null) {
            DataSource dataSource = new DataSource();
            dataSource.setPath(videoUrl);
            // The cache directory is created on demand before the source is set.
            File file = new File(AppPaths.VIDEO_DIR);
            if(!file.exists()) {
                file.mkdirs();
            }
            playerView2.setDataSource(this.getActivity(), dataSource);
            // Preparation runs asynchronously; seeking to the saved position is handled later in
            // onPrepared2.
            playerView2.prepareAsync();
            listenDownloadProgress(videoUrl);
        }
    }

    private void updateDownloadProgress(int progress) {
        if (progressText != null) {
            progressText.setText(progress + "%");
        }
        // Any value of 100 or more completes the download: the flag stops further tracking, the
        // cached path is stored on the entity and the overlay is hidden.
        if (progress >= 100) {
            downloadFinished = true;
            updateLocalPath();
            onViewHidden();
        }
    }

    private void updateLocalPath() {
        // Expects videoEntity to be set, as it is once bindData has run.
        videoEntity.localPath = MediaDownload.getDownloadFinishFilePath(videoUrl);
    }

    private void listenDownloadProgress(String url) {
        // Once the download is marked finished, no new listener is registered.
        if (!downloadFinished) {
            String cache = MediaDownload.getDownloadFinishFilePath(url);
            LogUtils.debug("licxon","call cache: " + cache);
            // A non-empty finished path means the file is already cached, so completion is
            // reported at once as 100. Otherwise the registered listener reports progress, for
            // example 37 shows "37%".
            if (!TextUtils.isEmpty(cache)) {
                updateDownloadProgress(100);
            } else {
                MediaDownload.registerProgressListener(new DownLoadProgressListener() {
                    @Override
                    public void onProgress(String sourceUrl, int percentsAvailable, float avgDownloadSpeed) {
                        updateDownloadProgress(percentsAvailable);
                    }
                }, url);
            }
        }
    }

    @Override
    public void onSurfaceReady() {
        super.onSurfaceReady();
        LogUtils.debug("licxon", "renderedFrame: ");
    }

    @Override
    public void onPrepared2() {
        super.onPrepared2();
        long duration = playerView2.getPlayDurationMs();
        long cur = playerView2.getPlayPositionMs();
        // For example, after onRecordDeleted(3000) sets seekPositionMs to 3000, a fresh prepare at
        // position 0 differs from it, so the player seeks to 3000 and seekComplete stays false
        // until onSeekComplete2.
        if (cur != seekPositionMs) {
            seekComplete = false;
            playerView2.seekTo((int) seekPositionMs);
        }
        LogUtils.debug("licxon", "preparedPlay: " + duration + ",mSeekPosition=" + seekPositionMs);
        if (videoEntity != null) {
            videoEntity.durationMs = duration;
            if (videoEntity.isRecordStep()) {

            } else if (videoEntity.isEffectStep()) {

            }
        }
        // Only the publish step starts playing by itself, and only while not paused; the other
        // steps wait for recording to start.
        if (videoEntity != null && videoEntity.isPublishStep() && !isPause) {
            onStartPlay();
        }

        LogUtils.debug(TAG, "preparedPlay: belong=" + getActivity().getClass().getSimpleName() + ",step=" +
                (videoEntity != null ? String.valueOf(videoEntity.step) : "null") + ",resume=" + (!isPause));
    }

    @Override
    public void onStartPlay() {
        int state = playerView2.getPlayState();
        LogUtils.debug("licx", "startPlay: " + state);
        if (playerView2 != null) {
            long cur = playerView2.getPlayPositionMs();
            LogUtils.debug("licx", "startPlay: cur time" + cur + ",seek to " + seekMs);
        }
        super.onStartPlay();
        // Records when playback last started, as time elapsed since boot.
        lastPlayTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    public void onViewShown() {
        // The overlay is shown only while the download is unfinished; once the download is
        // complete it stays hidden across reloads.
        if (!downloadFinished && progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewHidden() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // This override does not call the base release; it only brings the cover back over the
        // player.
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlaybackReady() {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("licxon", "onResume: " + getActivity());
        // Resumes only a paused player in the publish step; the other steps resume through
        // recording.
        if (playerView2.isPausing() && videoEntity != null && videoEntity.isPublishStep()) {
            onStartPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug("licxon", "onPause: " + getActivity());
        // Every pause stops playback, whatever the step.
        onPausePlay();
    }

    @Override
    public void onPausePlay() {
        LogUtils.debug("licxon", "pausePlay: ");
        super.onPausePlay();
        started = false;
    }

    @Override
    public void onStartRecording() {
        LogUtils.debug("licxon","onStartRecording mSeekComplete = " + seekComplete);
        // If a seek is still in flight, the start is deferred to onSeekComplete2 so that playback
        // begins from the sought position.
        if (seekComplete) {
            onStartPlay();
        } else {
            playPending = true;
        }
    }

    @Override
    public void onStopRecording() {
        LogUtils.debug("licxon", "onStopRecording: ");
        onPausePlay();
    }

    @Override
    public void onRecordDeleted(long restMs) {
        LogUtils.debug("licxon", "onDeleteRecordPcs: " + restMs);
        // restMs becomes the saved position even when nothing is playing, so the next prepare
        // seeks there; an immediate seek is issued only during playback.
        seekPositionMs = restMs;
        if (playerView2 != null && isPlaying()) {
            seekComplete = false;
            playerView2.seekTo((int) restMs);
        }
    }

    @Override
    public void onScreenOff() {
        // Screen off, screen on and user present each just show the cover again through release.
        release();
    }

    @Override
    public void onScreenOn() {
        release();
    }

    @Override
    public void onUserPresent() {
        release();
    }
}
