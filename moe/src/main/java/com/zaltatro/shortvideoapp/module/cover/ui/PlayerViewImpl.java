/*
 * Muted VideoView preview of the session's merged video, looped over the CoverState start–end
 * range. onViewClick binds widgets and builds the VideoView once. startPlayback sets the path.
 * When the player is prepared it reports the duration, fits the view to the video's aspect ratio,
 * seeks to the start time and pauses. A main-looper handler then ticks every 300 ms while playing
 * and not scrolling: it resumes playback and jumps back to the start once the position reaches the
 * end time. A still of the session's first cover sits over the video until the first frame
 * renders.
 */
package com.zaltatro.shortvideoapp.module.cover.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.widget.CornerMaskView;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.cover.state.CoverState;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class PlayerViewImpl implements CoverEditContract.PlayerView {

    private CoverEditContract.SizeView presenter;
    private CornerMaskView cornerMask;
    private RelativeLayout videoContainer;
    private VideoView videoView;
    private ImageView playButton;
    private Activity activity;
    private CoverState state;
    private TextView timeText;
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * Gates both the progress loop and resumeVideo; only startPlayback sets it true.
     */
    private boolean playing = false;
    // 视频显示尺寸
    private int[] videoSize;
    /**
     * Makes sure the view is resized only once, by whichever of the first layout pass or
     * onPrepared brings valid dimensions first.
     */
    private boolean sizeApplied;
    private ImageView coverImage;

    public PlayerViewImpl(Activity context, CoverEditContract.SizeView presenter,
                          CoverState state) {
        this.activity = context;
        this.presenter = presenter;
        this.state = state;
    }

    @Override
    public void onViewClick(View rootView) {
        findViews(rootView);
    }

    /**
     * 开始播放视频
     */
    @Override
    public void startPlayback() {
        playing = true;
        setVideoSource();
    }

    @Override
    public void resumePlayback() {
        // Clears playing and pauses, which also removes the queued progress tick, then shows the
        // play button.
        playing = false;
        pauseVideo();
        // 显示播放按钮
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * 播放完毕，释放资源
     */
    @Override
    public void stopPlayback() {
        playing = false;
        // VideoView.stopPlayback releases its media player, so startPlayback must set the path
        // again to play.
        releaseVideo();
    }

    @Override
    public void clearProgressCallbacks() {
        if (progressHandler != null) {
            // Removes every pending message and runnable on the handler, not only the progress
            // tick.
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void stopProgressUpdates() {
        if (progressHandler != null) {
            // 关闭定期监听
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void startAt(int startTime) {
        // Seeks, then re-arms the progress loop, which posts nothing unless playing is set.
        seekVideo(startTime);
        startProgressUpdates();
    }

    private void findViews(View rootView) {
        cornerMask = (CornerMaskView) rootView.findViewById(AppResources.IdRes2.dk_sv_cover_cornermask_view);
        videoContainer = (RelativeLayout) rootView.findViewById(AppResources.IdRes2.dk_sv_cover_video_container);
        // Must follow the videoContainer lookup, because the VideoView is added to that container.
        initVideoView();
        timeText = (TextView) rootView.findViewById(AppResources.IdRes2.fx_sv_video_clipping_time_tv);
        playButton = (ImageView) rootView.findViewById(AppResources.IdRes2.dk_sv_video_cover_play_btn);
    }


    private void initVideoView() {
        // Keeps a second onViewClick from replacing the view and its listeners.
        if (videoView == null) {
            videoView = new VideoView(activity);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(lp);
            // The container is cleared first, so the cover image that showFirstCover adds next
            // sits above the VideoView.
            videoContainer.removeAllViews();
            videoContainer.addView(videoView, lp);

            showFirstCover();
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so only the first layout pass, when the view
                    // has a measured size, is used.
                    videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (!sizeApplied) {
                        RecordSession session = state.getSession();
                        if (session != null) {
                            int width = session.getVideoWidth();
                            int height = session.getVideoHeight();
                            // Session sizes of zero or below are skipped, which leaves sizing to
                            // onPrepared and the decoder's dimensions.
                            if (width > 0 && height > 0) {
                                applyVideoSize(width, height);
                                sizeApplied = true;
                            }
                        }
                    }
                }
            });


            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0f, 0f);

                    // 将视频总时间发送出去
                    state.setDuration(mp.getDuration());
                    // The full duration goes to the presenter as its progress value.
                    presenter.setProgress(mp.getDuration());

                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            switch (what) {
                                // The still is hidden only when the first video frame is drawn, so
                                // it stays until real video is on screen.
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    if (coverImage != null) {
                                        coverImage.setVisibility(View.GONE);
                                    }
                                    return true;
                            }
                            return false;
                        }
                    });

                    if (coverImage != null) {
                        coverImage.setVisibility(View.VISIBLE);
                    }
                    if (!sizeApplied) {
                        applyVideoSize(mp.getVideoWidth(), mp.getVideoHeight());

                        sizeApplied = true;
                    }

                    // Shows the frame at the selected start, paused. Unless a cover is being
                    // generated, the loop started below resumes playback on its first tick if
                    // playing is set.
                    seekVideo(state.getStartTime());
                    pauseVideo();

                    if (!state.isGenerating()) {
                        startProgressUpdates();
                    }

                }

            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the video it rewinds to the selected start and re-arms the
                    // loop, which restarts playback within 300 ms if still playing.
                    if (videoView != null) {
                        videoView.pause();
                    }
                    seekVideo(state.getStartTime());
                    startProgressUpdates();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false leaves the error unhandled here, so MediaPlayer's default
                    // path, which then calls the completion listener, applies.
                    return false;
                }
            });

        }
    }

    @Override
    public void startProgressUpdates() {
        // The handler and runnable are created once and reused. Removing callbacks before each
        // post keeps at most one tick queued.
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    // When not playing or while scrolling, the runnable does not repost, so the
                    // loop ends until startProgressUpdates is called again.
                    if (playing && !state.isScrolling()) {
                        // With start 3000 and end 4000, a position of 4050 seeks back to 3000
                        // before resuming, so the preview loops that one-second window.
                        if (videoView.getCurrentPosition() >= state.getEndTime()) {
                            seekVideo(state.getStartTime());
                        }

                        resumeVideo();

                        progressHandler.removeCallbacks(progressRunnable);
                        progressHandler.postDelayed(progressRunnable, 300);
                    }
                }
            };
        }
        // Posts only when playing; a call while paused just creates the handler.
        if (playing) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 300);
        }
    }


    private void setVideoSource() {
        // Returns without effect when the view is not built or the session has no merged path.
        if (videoView == null ||
                state.getSession() == null ||
                TextUtils.isEmpty(state.getSession().getMergePath())) {
            return;
        }
        videoView.setVideoPath(state.getSession().getMergePath());
        videoView.requestFocus();
    }


    private void resumeVideo() {
        if (playing) {
            if (videoView != null) {
                videoView.start();
            }
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
        // Also removes the progress tick, so a queued tick cannot resume a paused video.
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }


    public void releaseVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }


    private void seekVideo(long startTime) {
        if (videoView != null) {
            // VideoView.seekTo takes int milliseconds, so the long is narrowed by the cast.
            videoView.seekTo((int) startTime);
        }
    }


    /**
     * 从input获取到视频大小之后，设置videoView的大小
     *
     * @param videoWidth
     * @param videoHeight
     */
    private void applyVideoSize(int videoWidth, int videoHeight) {
        // A zero dimension would make the ratios below infinite or NaN, so such sizes are ignored.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        layoutVideo(videoWidth, videoHeight);
    }


    /**
     * 根据视频的大小计算显示控件的大小
     *
     * @param videoView
     * @param videoWidth
     * @param videoHeight
     * @return
     */
    private int[] computeVideoSize(View videoView, int videoWidth, int videoHeight) {
        if (videoView == null) {
            return null;
        }

        // Two reciprocal aspect ratios; for 1920x1080 these are about 1.78 and 0.5625.
        float widthRate = videoWidth * 1.0f / (videoHeight * 1.0f);
        float heightRate = videoHeight * 1.0f / (videoWidth * 1.0f);
        int realVideoWidth;
        int realVideoHeight;

        // Uses the view's current measured size, so before layout both values are 0 and the result
        // is 0x0.
        int displayWidth = videoView.getWidth();
        int displayHeight = videoView.getHeight();

        // Landscape video fixes the width first. A 1920x1080 video in a 1080x1600 view gives
        // 1080x607. Square and portrait video fix the height first: a 720x1280 video gives
        // 900x1600, and in an 800x1600 view that is cut back to 800x1422.
        if (videoWidth > videoHeight) {
            // 先定宽，然后再算出对应的高度
            realVideoWidth = displayWidth;
            realVideoHeight = (int) (displayWidth * heightRate);
            // 高度溢出的情况下，进行等比削减
            if (realVideoHeight > displayHeight) {
                realVideoHeight = displayHeight;
                realVideoWidth = (int) (realVideoHeight * widthRate);
            }
        } else {
            // 先定高，然后再算出对应的宽度
            realVideoHeight = displayHeight;
            realVideoWidth = (int) (realVideoHeight * widthRate);
            // 宽度溢出的情况下，进行等比削减
            if (realVideoWidth > displayWidth) {
                realVideoWidth = displayWidth;
                realVideoHeight = (int) (displayWidth * heightRate);
            }
        }


        return new int[]{realVideoWidth, realVideoHeight};
    }

    /**
     * 调整videoview的大小
     *
     * @param videoWidth
     * @param videoHeight
     */
    private void layoutVideo(int videoWidth, int videoHeight) {
        // computeVideoSize returns null only when videoView is null.
        videoSize = computeVideoSize(videoView, videoWidth, videoHeight);
        if (videoSize != null) {
            RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            videoLp.width = videoSize[0];
            videoLp.height = videoSize[1];
            videoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(videoLp);
            videoView.requestLayout();

            // The presenter and the corner mask get the same fitted size, so they match the
            // visible video area.
            presenter.setSize(videoSize[0], videoSize[1]);
            cornerMask.setInnerSize(videoSize[0], videoSize[1]);
            cornerMask.setVisibility(View.VISIBLE);
        }
    }


    private void showFirstCover() {
        // Runs at most once per player. It is skipped when an image already exists, the session is
        // absent or the first-cover file is missing, and a file that fails to decode adds nothing.
        if (coverImage == null && state.getSession() != null && FileUtils2.fileExists(state.getSession().getFirstCover())) {

            Bitmap bitmap = BitmapFactory.decodeFile(state.getSession().getFirstCover());
            if (bitmap != null) {

                coverImage = new SVFrescoImageView(activity);
                coverImage = new ImageView(activity);
                coverImage.setImageBitmap(bitmap);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                coverImage.setLayoutParams(lp);
                coverImage.requestLayout();

                // Added after the VideoView, so it draws on top until
                // MEDIA_INFO_VIDEO_RENDERING_START hides it.
                videoContainer.addView(coverImage);
            }
        }
    }

}
