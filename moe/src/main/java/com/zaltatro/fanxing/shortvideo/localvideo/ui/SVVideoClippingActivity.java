/*
 * Screen where the user picks a time window from a local video, previews it in a loop, can rotate
 * it in quarter turns, and then imports the clip and builds a cover before opening the publish
 * screen. onCreate reads the video entity and the shared frame provider, clamps the configured
 * maximum clip length and builds the views. A one-shot global-layout listener then sizes the frame
 * strip. Scroll callbacks from the frame strip and the sliding window recompute startTime and
 * endTime in milliseconds, and a 300 ms self-reposting runnable on the main handler keeps playback
 * inside that window. The next action runs VideoImportApi, whose callback posts messages 256, 272
 * and 273 to handleMessage; success leads to an async cover capture and then the publish activity.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.videoview.CommonVideoView2;
import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import android.animation.AnimatorListenerAdapter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.async.AsyncCallable;
import com.zaltatro.fanxing.shortvideo.async.ResultCallback;
import com.zaltatro.fanxing.shortvideo.async.TaskRunner;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.RecordManagerProxy;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.localvideo.VideoFrameExtractor;
import com.zaltatro.fanxing.shortvideo.localvideo.adapter.FrameAdapter;
import com.zaltatro.fanxing.shortvideo.localvideo.entity.SVLocalVideoInfoEntity;
import com.zaltatro.fanxing.shortvideo.localvideo.thumbnail.clip.FrameClipManager;
import com.zaltatro.fanxing.shortvideo.song.audio.SongTopicManager;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.fanxing.shortvideo.widget.CornerMaskView;
import com.zaltatro.fanxing.shortvideo.widget.SlideClippingView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.helper.SVLightModeHelper;
import com.zaltatro.shortvideo.media.base.api.VideoImportApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.preupload.PublishShortVideoActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * 添加本地视频界面-->视频剪封面
 */
public class SVVideoClippingActivity extends BaseUIActivity {
    /**
     * Extra key that createIntent uses to store the video entity and that onCreate reads when
     * there is no saved state.
     */
    public static final String KEY_VIDEO_EXTRA = "KEY_VIDEO_EXTRA";
    private static final String TAG = SVVideoClippingActivity.class.getName();

    private LinearLayout rootView;
    private TextView tipView;
    private SvHorizontalListView frameListView;
    private SlideClippingView clippingView;

    private CommonVideoView2 videoView;
    private ImageView playButton;
    private ImageView rotateButton;
    private TextView timeTextView;
    /**
     * Gates playVideo and the loop runnable. It is set true in onCreate and onResume, and false in
     * onPause, onStop and onDestroy.
     */
    private boolean resumed = false;
    private boolean isPlaying = false;
    /**
     * Set once setVideoSize succeeds, so adjustVideoSize applies the computed size only the first
     * time a player is prepared.
     */
    private boolean sizeApplied = false;
    private RelativeLayout videoContainer;
    private SVLocalVideoInfoEntity videoEntity;
    /**
     * Taken from the frame clip manager's provider. It supplies the duration, frame count, frame
     * interval and last frame used for layout, limits and the cover image.
     */
    private VideoFrameExtractor videoSource;
    /**
     * Selected window start in milliseconds. endTime is always derived as startTime plus the
     * clipping view's duration in seconds times 1000.
     */
    private long startTime;
    private long endTime;
    private CornerMaskView cornerMaskView;
    /**
     * Accumulated rotation in degrees, kept to 0, 90, 180 or 270 by the animator listener and
     * passed to the import as its rotation parameter.
     */
    private int rotationAngle;
    private ImageView coverView;
    private Bitmap coverBitmap;
    /**
     * Volatile guard against a second submission. It is set on the first tap of the next action
     * and cleared only by the import-failure message or by onCoverResult.
     */
    private volatile boolean submitting = false;
    private AudioDownloadDialog progressDialog;
    /**
     * Main-looper handler with the activity as its callback, so messages posted from the import
     * callback are processed in handleMessage on the UI thread.
     */
    private Handler handler;
    /**
     * Replaced by a new instance on every loopPlay call. removeCallbacks only cancels the most
     * recent one.
     */
    private Runnable loopRunnable;
    /**
     * Displayed width and height of the video view as computed by computeVideoSize, or null before
     * the first successful size pass.
     */
    private int[] videoSize;
    private FrameAdapter frameAdapter;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator rotateAnimator;

    private boolean scrolling = false;
    /**
     * Clip length bounds in milliseconds, used to clamp maxClipTime and to set the clipping view's
     * minimum length.
     */
    public static final int DEFAULT_MIN_CLIP_TIME = 5000;
    public static final int DEFAULT_MAX_CLIP_TIME = 180000;
    /**
     * Upper clip length in milliseconds after clamping in onCreate. It feeds getMaxDuration.
     */
    private int maxClipTime;

    /**
     * Relays import events to the main-thread handler: 256 carries an int progress, 272 signals
     * failure and 273 success. Cancellation posts nothing.
     */
    private IProcessCallback importCallback = new IProcessCallback() {
        @Override
        public void onProgress(int progress) {
            if (handler != null) {
                handler.obtainMessage(256, progress).sendToTarget();
            }
            FanxingLogger.debug(TAG, "VideoImportApi progress: " + progress);
        }

        @Override
        public void onSuccess() {
            if (handler != null) {
                handler.sendEmptyMessage(273);
            }
            FanxingLogger.debug(TAG, "VideoImportApi onSuccess");
        }

        @Override
        public void onFail() {
            if (handler != null) {
                handler.obtainMessage(272, "1").sendToTarget();
            }
            FanxingLogger.debug(TAG, "VideoImportApi onFail");
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Listens on the clipping view and does its work only on the first layout pass, since
     * frameAdapter is non-null afterwards. It is added in registerLayoutListener and removed in
     * onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            if (frameAdapter == null) {
                long videoDuration = videoSource.getDuration();
                clippingView.setVideoDuration(videoDuration);
                // Short videos use their own length as the minimum window, e.g. a 3200 ms video
                // gets a 3200 ms minimum instead of 5000.
                if (videoEntity.videoDuration < DEFAULT_MIN_CLIP_TIME) {//视频时长小于5s
                    clippingView.setMinClippingDuration(videoEntity.videoDuration);
                } else {
                    clippingView.setMinClippingDuration(DEFAULT_MIN_CLIP_TIME);
                }

                frameAdapter = new FrameAdapter(SVVideoClippingActivity.this, videoSource);
                frameAdapter.setItemCount(videoSource.getFrameCount());

                // Splits the ruler width evenly over the frames and gives the rounding remainder
                // to the last item. For example, 10 scales of 60 px over 7 frames gives 600 px,
                // items of 85 px, and a last item of 85 + 600 - 595 = 90 px.
                float totalWith = clippingView.getScaleCounts() * clippingView.getScaleWidth();
                int itemWidth = (int) (totalWith / videoSource.getFrameCount());
                int lastItemWidth = (int) (itemWidth + totalWith - videoSource.getFrameCount() * itemWidth);
                FanxingLogger.debug(TAG, "itemWidth: " + itemWidth);
                FanxingLogger.debug(TAG, "lastItemWidth: " + lastItemWidth);
                FanxingLogger.debug(TAG, "totalWith: " + totalWith);

                frameAdapter.setFrameLayout(itemWidth, (int) clippingView.getPaddingWidth(), lastItemWidth);
                frameListView.setAdapter(frameAdapter);
                frameAdapter.notifyDataSetChanged();

                // Initial window starts at zero and spans the clipping view's current duration,
                // converted from seconds to milliseconds.
                startTime = 0;
                endTime = (long) (startTime + clippingView.getClippingDuration() * 1000);

                // While a drag is in progress, each relayout of the strip recomputes the window
                // with the same formula the scroll-state listeners use, so the time label tracks
                // the drag.
                frameListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        if (scrolling) {
                            int scrollDistance = frameListView.getCurrentX();
                            frameAdapter.getTotalWidth();
                            // Converts pixels to milliseconds: (strip offset + window start) *
                            // seconds per scale * 1000 / pixels per scale. For example, an offset
                            // of 200 px with a start of 40 px, 1 s scales and 60 px scales gives
                            // 240 * 1000 / 60 = 4000 ms.
                            startTime = (long) ((scrollDistance + clippingView.getStartPosition()) * clippingView.getScaleDuration() * 1000 / clippingView.getScaleWidth());
                            endTime = (long) (startTime + clippingView.getClippingDuration() * 1000);
                            updateClipTime();
                        }
                    }
                });
            }

        }
    };

    /**
     * Builds the launch intent. The class loader is attached so the parcelable entity can be
     * unmarshalled. A null entity yields an intent without extras, in which case onCreate finds no
     * entity and calls finish.
     */
    public static Intent createIntent(Context context, SVLocalVideoInfoEntity videoEntity) {
        Intent intent = new Intent(context, SVVideoClippingActivity.class);
        if (videoEntity != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_VIDEO_EXTRA, videoEntity);
            intent.putExtras(bundle);
            intent.setExtrasClassLoader(SVLocalVideoInfoEntity.class.getClassLoader());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When at most one activity is counted and the SenseAr manager reports it is not
        // accessible, the screen starts the splash through the record proxy and finishes without
        // building any UI.
        if (AppFacade.getActivityCount() <= 1 && !SenseArManager.getInstance().isAccessable()) {
            RecordManagerProxy.startSplash(this);

            finish();
        } else {
            // Saved state takes precedence over the intent. It uses the separate key written by
            // onSaveInstanceState, not KEY_VIDEO_EXTRA.
            if (savedInstanceState != null) {
                videoEntity = savedInstanceState.getParcelable("KEY_VIDEO_ENTITY");
            } else {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null && bundle.containsKey(KEY_VIDEO_EXTRA)) {
                    bundle.setClassLoader(SVLocalVideoInfoEntity.class.getClassLoader());
                    videoEntity = bundle.getParcelable(KEY_VIDEO_EXTRA);
                }
            }

            if (videoEntity == null) {
                finish();
            }
            // The frame provider comes from the shared clip manager rather than the intent.
            // Without it, the rest of the setup is skipped.
            videoSource = (VideoFrameExtractor) FrameClipManager.getInstance().getProvider();
            if (videoSource == null) {
                finish();
            } else {
                // The configured value is in seconds and is clamped to 5000..180000 ms. For
                // example, 3 becomes 5000, 15 stays 15000 and 200 becomes 180000.
                maxClipTime = EntranceManager.getInstance().getSecondaryInt("cutVideoDuration", 15) * 1000;
                if (maxClipTime < DEFAULT_MIN_CLIP_TIME) {
                    maxClipTime = DEFAULT_MIN_CLIP_TIME;
                } else if (maxClipTime > DEFAULT_MAX_CLIP_TIME) {
                    maxClipTime = DEFAULT_MAX_CLIP_TIME;
                }

                setDisplayHomeAsUpEnabled(true);

                rootView = (LinearLayout) LayoutInflater.from(this).inflate(AppResources.LayoutRes2.fx_sv_video_clipping_activity, null);
                setContentView(rootView);

                // Created before initViews so that the scroll listeners and loopPlay find a live
                // handler. loopPlay also recreates it if it is missing.
                handler = new Handler(Looper.getMainLooper(), this);
                SVLightModeHelper.setLightMode(this, false);
                setupTopBar();
                initViews();
                // Registration needs the entity, the frame list and the clipping view, so it must
                // run after initViews.
                registerLayoutListener();
                setSlidingEnabled(false);
                resumed = true;

                EventReporter.onEvent("dk_upload_tab_video_pre");
            }
        }
    }

    private void setupTopBar() {
        getTopBar().setBackgroundColor(getResources().getColor(AppResources.ColorRes2.fx_c_1C1C24));
        setTitleTextColor(AppResources.ColorRes2.dk_white);
        LayoutInflater inflater = LayoutInflater.from(this);
        View par = inflater.inflate(AppResources.LayoutRes2.fx_sv_song_recorde_textview, null);

        TextView rightTextView = (TextView) par.findViewById(AppResources.IdRes2.fx_sv_song_recorde_now);
        rightTextView.setTextColor(getResources().getColor(AppResources.ColorRes2.fx_white));
        rightTextView.setText("下一步");
        setTopRightView(par, par.getLayoutParams());
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the flag before starting, so repeated taps are ignored until the import
                // fails or the cover step ends.
                if (!submitting) {
                    submitting = true;
                    submitClip();

                    EventReporter.onEvent("dk_upload_tab_video_pre_next");
                }

            }
        });
    }

    /**
     * Pausing first cancels the pending loop runnable, so nothing restarts playback while the
     * progress dialog is shown and the import runs.
     */
    private void submitClip() {
        pausePlayback();
        playButton.setVisibility(View.VISIBLE);
        stopPlayback();
        showProgress();
        startImport();
    }

    private void startImport() {
        // Uses record session 2 and gives it a fresh merge path, which becomes the import's output
        // file.
        RecordSession session = RecordSessionManager.getInstance().getRecordSession(2);
        session.generateMergePath();
        session.setOrigin(2);

        VideoTopicExtraInfoEntity topicEntity = SongTopicManager.getInstance().getTopicInfo();
        // A topic that carries a non-empty audio list is not attached to the session. Any other
        // non-null topic is attached as is.
        if (topicEntity != null) {
            if (topicEntity.getAudioInfoList() != null && topicEntity.getAudioInfoList().size() > 0) {
                session.setTopicInfo(null);
            } else {
                session.setTopicInfo(topicEntity);
            }
        }

        session.setVideoDuration(endTime - startTime);

        VideoImportApi api = new VideoImportApi(videoEntity.videoPath, session.getMergePath());
        // Start is passed as an int in milliseconds and the length as float seconds. For example,
        // a window from 4000 to 19000 ms gives (4000, 15.0f, rotationAngle).
        api.setParams((int) startTime, (endTime - startTime) / 1000f, rotationAngle);
        api.setCallback(importCallback);
        api.execute();
    }

    /**
     * 注册视图树监听--视图刷新监听
     */
    private void registerLayoutListener() {
        if (videoEntity != null && frameListView != null && clippingView != null) {
            clippingView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * initVideoView does nothing once the view exists. The video path is re-set on every resume,
     * and the clip manager is reset before the adapter is told to rebind its frame items.
     */
    @Override
    protected void onResume() {
        FanxingLogger.debug(TAG, "onResume");
        super.onResume();

        resumed = true;
        initVideoView();
        setVideoSource();
        FrameClipManager.getInstance().reset();

        if (frameAdapter != null) {
            frameAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Shows the play button because the pause also cancels the loop runnable, so playback stays
     * stopped until a tap or a scroll restarts it.
     */
    @Override
    protected void onPause() {

        super.onPause();

        resumed = false;
        pausePlayback();
        playButton.setVisibility(View.VISIBLE);
        FrameClipManager.getInstance().stopAnalysis();
    }

    @Override
    protected void onStop() {
        resumed = false;
        stopPlayback();
        FrameClipManager.getInstance().stopAnalysis();
        super.onStop();
    }

    /**
     * Stores the entity under the key that onCreate reads first on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("KEY_VIDEO_ENTITY", videoEntity);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stops recording and releases the session manager when leaving by back, so the session
     * prepared for import is not carried over.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RecordSessionManager.getInstance().stopRecording();
        RecordSessionManager.getInstance().release();
        finish();
    }

    @Override
    public void finish() {
        // Playback and analysis are stopped only while the activity is not yet finishing, so a
        // repeated finish call skips them but still releases the clip manager.
        if (!isFinishing()) {
            stopPlayback();
            FrameClipManager.getInstance().stopAnalysis();
        }
        FanxingLogger.debug(TAG, "finish");
        FrameClipManager.getInstance().release();
        super.finish();
    }

    /**
     * Removes the layout listener that registerLayoutListener added, and dismisses any open
     * progress dialog so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        FanxingLogger.debug(TAG, "onDestroy");
        resumed = false;
        if (clippingView != null) {
            clippingView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        if (rotateAnimatorListener != null) {
            rotateAnimatorListener = null;
        }
        stopPlayback();
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Shows the window length to one decimal, truncated rather than rounded, e.g. 7.46 s gives
     * 74.6, then 74, then 7.4.
     */
    private void updateClipTime() {

        double doubleTime = (int) (clippingView.getClippingDuration() * 10) / 10.0;
        NumberFormat nf = NumberFormat.getInstance();

        // Windows under 5.1 s show the highlighted minimum-length text instead of the numeric
        // length.
        if (doubleTime < 5.1) {
            timeTextView.setTextColor(getResources().getColor(AppResources.ColorRes2.skin_headline_text));
            timeTextView.setBackgroundResource(AppResources.DrawableRes2.fx_red_solid_btn_normal_radius17);
            timeTextView.setText(getString(AppResources.StringRes2.fx_sv_local_video_clip_min_time));
        } else {
            timeTextView.setBackground(null);
            timeTextView.setTextColor(getResources().getColor(AppResources.ColorRes2.fx_c_888888));
            String timeStr = String.format(getString(AppResources.StringRes2.fx_sv_local_video_clip_time), nf.format(doubleTime));
            timeTextView.setText(timeStr);
        }

    }

    /**
     * True while a rotation animation runs. It blocks new rotations until the listener clears it.
     */
    private boolean rotating = false;

    /**
     * Advances rotationAngle by 90 after each animation and wraps 270 + 90 back to 0.
     */
    private Animator.AnimatorListener rotateAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            int tempAngle = rotationAngle + 90;
            if (tempAngle >= 360) {
                rotationAngle = 0;
            } else {
                rotationAngle = tempAngle;
            }
            // Even quarter turns use the original box. Odd ones swap width and height, scaled down
            // when the rotated height would exceed the container width.
            if (rotationAngle / 90 % 2 == 0) {
                cornerMaskView.setInnerSize(videoSize[0], videoSize[1]);
            } else {
                if (needScale) {
                    cornerMaskView.setInnerSize((int) (videoSize[1] * scaleRatio), (int) (videoSize[0] * scaleRatio));
                } else {
                    cornerMaskView.setInnerSize(videoSize[1], videoSize[0]);
                }
            }
            cornerMaskView.setVisibility(View.VISIBLE);
            rotating = false;
        }
    };

    /**
     * needScale becomes true the first time a rotation finds the displayed height wider than the
     * container. scaleRatio is the container width divided by that height. Neither is reset by
     * later rotations.
     */
    private boolean needScale = false;
    private float scaleRatio;
    private boolean scaleFlipped = false;

    /**
     * Animates the video view 90 degrees from the current angle. Clicks within the throttle window
     * or during a running rotation are ignored.
     */
    private void rotateVideo() {
        if (ClickThrottle.canClick() && !rotating) {
            rotating = true;
            if (videoSize != null && videoSize.length == 2 && videoSize[1] > videoContainer.getWidth()) {
                needScale = true;

                // For example, a displayed height of 1500 px in a 1080 px wide container gives
                // 0.72, so the rotated frame fits across.
                scaleRatio = (float) videoContainer.getWidth() / videoSize[1];
            }
            cornerMaskView.setVisibility(View.GONE);
            if (needScale) {
                if (scaleXAnimator == null) {
                    scaleXAnimator = new ObjectAnimator();
                }
                if (scaleYAnimator == null) {
                    scaleYAnimator = new ObjectAnimator();
                }
                // Alternates between shrinking to scaleRatio and growing back to 1. Each quarter
                // turn flips between the portrait-fit and landscape-fit scale.
                if (scaleFlipped) {
                    scaleXAnimator.setPropertyName("scaleX");
                    scaleXAnimator.setTarget(videoView);
                    scaleXAnimator.setDuration(200);
                    scaleXAnimator.setFloatValues(scaleRatio, 1);

                    scaleYAnimator.setPropertyName("scaleY");
                    scaleYAnimator.setTarget(videoView);
                    scaleYAnimator.setDuration(200);
                    scaleYAnimator.setFloatValues(scaleRatio, 1);
                    scaleFlipped = false;
                } else {
                    scaleXAnimator.setPropertyName("scaleX");
                    scaleXAnimator.setTarget(videoView);
                    scaleXAnimator.setDuration(200);
                    scaleXAnimator.setFloatValues(1, scaleRatio);

                    scaleYAnimator.setPropertyName("scaleY");
                    scaleYAnimator.setTarget(videoView);
                    scaleYAnimator.setDuration(200);
                    scaleYAnimator.setFloatValues(1, scaleRatio);
                    scaleFlipped = true;
                }
            }

            if (rotateAnimator == null) {
                rotateAnimator = new ObjectAnimator();
            }
            rotateAnimator.setPropertyName("rotation");
            rotateAnimator.setTarget(videoView);
            rotateAnimator.setDuration(200);
            rotateAnimator.setFloatValues(rotationAngle, rotationAngle + 90f);
            // With scaling, the three animators run together over 200 ms. Without it, only the
            // rotation runs. The corner mask stays hidden until the listener re-shows it.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            if (needScale) {
                animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(rotateAnimator);
            } else {
                animatorSet.play(rotateAnimator);
            }

            animatorSet.addListener(rotateAnimatorListener);
            animatorSet.start();
        }
    }

    private void initViews() {

        cornerMaskView = (CornerMaskView) findViewById(AppResources.IdRes2.fx_sv_video_clipping_cornermask_view);

        videoContainer = (RelativeLayout) findViewById(AppResources.IdRes2.fx_sv_video_clipping_video_container);

        initVideoView();

        rotateButton = (ImageView) findViewById(AppResources.IdRes2.fx_sv_video_clipping_rotate);

        // Hidden until setVideoSize has a computed size, because rotateVideo depends on videoSize
        // and the container width.
        rotateButton.setVisibility(View.GONE);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateVideo();
                EventReporter.onEventWithParam("dk_upload_tab_video_pre", "1");
            }
        });

        timeTextView = (TextView) findViewById(AppResources.IdRes2.fx_sv_video_clipping_time_tv);

        playButton = (ImageView) findViewById(AppResources.IdRes2.fx_sv_video_clipping_play_btn);

        tipView = (TextView) findViewById(AppResources.IdRes2.fx_sv_video_clipping_text);

        frameListView = (SvHorizontalListView) findViewById(AppResources.IdRes2.sv_video_edit_clipping_frame_lv);
        clippingView = (SlideClippingView) findViewById(AppResources.IdRes2.sv_video_edit_clipping_slide_view);

        // The clipping view's maximum window comes from getMaxDuration, which needs videoSource
        // and maxClipTime already set.
        clippingView.setMaxDuration((int) getMaxDuration());

        // Both scroll listeners recompute the window on every state change. On idle they seek to
        // the new start and restart the loop. While moving they mark scrolling and cancel the
        // pending loop tick, so playback does not jump during a drag.
        frameListView.setOnScrollStateChangedListener(new SvHorizontalListView.OnScrollStateChangedListener() {

            @Override
            public void onScrollStateChanged(SvHorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
                int scrollDistance = frameListView.getCurrentX();
                startTime = (long) ((scrollDistance + clippingView.getStartPosition()) * clippingView.getScaleDuration() * 1000 / clippingView.getScaleWidth());
                endTime = (long) (startTime + clippingView.getClippingDuration() * 1000);
                updateClipTime();

                if (scrollState == SvHorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    seekVideo((int) startTime);
                    loopPlay();

                } else {

                    scrolling = true;
                    if (handler != null) {
                        handler.removeCallbacks(loopRunnable);
                    }
                }
            }
        });

        clippingView.setOnScrollStateChangedListener(new SlideClippingView.OnScrollStateChangedListener() {

            @Override
            public void onScrollStateChanged(SlideClippingView.OnScrollStateChangedListener.ScrollState scrollState) {

                int scrollDistance = frameListView.getCurrentX();
                startTime = (long) ((scrollDistance + clippingView.getStartPosition()) * clippingView.getScaleDuration() * 1000 / clippingView.getScaleWidth());
                endTime = (long) (startTime + clippingView.getClippingDuration() * 1000);
                updateClipTime();


                if (scrollState == SlideClippingView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {

                    scrolling = false;

                    seekVideo(startTime);

                    loopPlay();

                } else {

                    scrolling = true;
                    if (handler != null) {
                        handler.removeCallbacks(loopRunnable);
                    }
                }
            }
        });
    }


    /**
     * Picks the clipping view's maximum window in milliseconds. If maxClipTime is at most 15000,
     * it is used as is. Otherwise, a 90000 ms video with a 60000 cap gets 60000, and a 30000 ms
     * video gets frame interval times frame count.
     */
    private long getMaxDuration() {
        long duration = 15000;
        if (maxClipTime <= 15000) {
            duration = maxClipTime;
        } else {
            long videoDuration = videoSource.getDuration();
            // videos between 4.5s and 15s keep the 15s default
            if (videoDuration < 4500 || videoDuration >= 15000) {
                duration = videoDuration <= maxClipTime ? videoSource.getFrameInterval() * videoSource.getFrameCount() : maxClipTime;
            }
        }

        return duration;
    }

    /**
     * Creates the video view once and replaces any children of the container with it. The cover
     * view is added later on top of it by showCover.
     */
    private void initVideoView() {
        if (videoView == null) {
            FanxingLogger.debug(TAG, "initVideoView");
            videoView = new CommonVideoView2(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(params);
            videoContainer.removeAllViews();
            videoContainer.addView(videoView, params);

            final GestureDetector touchDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    togglePlayback();
                    return true;
                }
            });

            // Always consumes the touch and feeds it to the gesture detector, so only a confirmed
            // single tap toggles playback.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchDetector.onTouchEvent(event);
                    return true;
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Hides the cover once the first video frame renders, so the static image
                    // bridges the gap between prepare and the first decoded frame.
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            boolean result = false;
                            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                coverView.setVisibility(View.GONE);
                                result = true;
                            }
                            return result;
                        }
                    });
                    // Size, cover, seek and pause happen on every prepare. The loop restarts only
                    // when no submission is in progress, so a prepare during import does not
                    // resume playback.
                    adjustVideoSize(mp);
                    showCover();
                    if (coverView != null) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                    seekVideo(startTime);
                    pausePlayback();

                    if (!submitting) {
                        loopPlay();
                    }
                }
            });

            // At the end of the stream playback is paused, seeks back to the window start and
            // loops, so a window that reaches the video end keeps repeating.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    FanxingLogger.debug(TAG, "onCompletion -- ");
                    if (videoView != null) {
                        isPlaying = false;
                        videoView.pauseVideo();
                    }
                    seekVideo((int) startTime);
                    loopPlay();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    FanxingLogger.debug(TAG, "onError -- what=" + what + "/ extra=" + extra);
                    return false;
                }
            });
        }
    }

    /**
     * Shows the play button while paused and hides it when the loop is restarted. Playback itself
     * starts on the next loop tick.
     */
    private void togglePlayback() {
        if (videoView.isVideoPlaying()) {
            playButton.setVisibility(View.VISIBLE);
            pausePlayback();
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
            loopPlay();
        }
    }

    /**
     * MediaPlayer reports 0 for a dimension when there is no video track or the size is not yet
     * known. Such calls and any call after the size was applied are skipped.
     */
    private void adjustVideoSize(MediaPlayer mp) {
        if (mp == null || sizeApplied) {
            return;
        }
        int vWidth = mp.getVideoWidth();
        int vHeight = mp.getVideoHeight();
        if (vWidth == 0 || vHeight == 0) {
            return;
        }
        setVideoSize(vWidth, vHeight);
    }

    /**
     * Fits the video into the parent while keeping its aspect ratio. Landscape is fitted to the
     * width first and portrait or square to the height, and each falls back to the other side when
     * it overflows. For example, 1920x1080 in a 1080x1500 parent gives 1080x607, and 720x1280
     * gives 843x1500.
     */
    private int[] computeVideoSize(View parent, int videoWidth, int videoHeight) {
        if (parent == null) {
            return null;
        }
        float widthH = videoWidth * 1.0f / (videoHeight * 1.0f);
        float heightW = videoHeight * 1.0f / (videoWidth * 1.0f);
        int realWidth;
        int realHeight;
        int viewWidth = parent.getWidth();
        int viewHeight = parent.getHeight();
        if (videoWidth > videoHeight) {
            realWidth = viewWidth;
            realHeight = (int) (realWidth * heightW);
            if (realHeight > viewHeight) {
                realHeight = viewHeight;
                realWidth = (int) (realHeight * widthH);
            }
        } else {
            realHeight = viewHeight;
            realWidth = (int) (realHeight * widthH);
            if (realWidth > viewWidth) {
                realWidth = viewWidth;
                realHeight = (int) (realWidth * heightW);
            }
        }
        return new int[]{realWidth, realHeight};
    }

    private void setVideoSize(int vWidth, int vHeight) {
        // The video view itself is measured as the parent box. It fills the container through
        // MATCH_PARENT when first created.
        videoSize = computeVideoSize(videoView, vWidth, vHeight);
        if (videoSize != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            lp.width = videoSize[0];
            lp.height = videoSize[1];
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(lp);
            videoView.requestLayout();
            cornerMaskView.setInnerSize(videoSize[0], videoSize[1]);
            cornerMaskView.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);

            sizeApplied = true;
        }
    }

    /**
     * Built only once and added after the video view, so it sits above it. It shows the provider's
     * last frame when one exists, and otherwise stays empty.
     */
    private void showCover() {
        if (coverView == null) {
            coverView = new ImageView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            coverView.setLayoutParams(lp);
            coverView.requestLayout();

            if (videoSource.getLastFrame() != null) {
                coverBitmap = videoSource.getLastFrame();
                coverView.setImageBitmap(coverBitmap);
            }
            videoContainer.addView(coverView);
        }
    }


    /**
     * Schedules a tick 300 ms out. Each tick plays and re-posts itself while resumed and not
     * scrolling; the first tick that fails this check stops the chain until loopPlay is called
     * again.
     */
    public void loopPlay() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), this);
        }
        if (handler != null) {
            loopRunnable = new Runnable() {
                @Override
                public void run() {
                    if (resumed && !scrolling) {
                        updateClipTime();
                        FanxingLogger.debug(TAG, "getCurrentPosition : " + videoView.getCurrentPosition());
                        FanxingLogger.debug(TAG, "start time : " + startTime);
                        FanxingLogger.debug(TAG, "end time : " + endTime);
                        // The window end is checked only every 300 ms, so playback can run
                        // slightly past endTime before it jumps back. For example, a position of
                        // 19120 with an end of 19000 seeks to startTime.
                        if (videoView.getCurrentPosition() >= endTime) {
                            seekVideo(startTime);
                        }

                        playVideo();
                        handler.removeCallbacks(loopRunnable);
                        handler.postDelayed(loopRunnable, 300);
                    }
                }
            };
        }

        if (resumed && handler != null) {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, 300);
        }
    }


    private void setVideoSource() {
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.videoPath)) {
            videoView.setVideoPath(videoEntity.videoPath);
            videoView.requestFocus();
        }
    }

    private void playVideo() {
        if (videoView != null && resumed) {
            videoView.startVideo();
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the loop tick as well as pausing, otherwise the next tick would call playVideo
     * again.
     */
    private void pausePlayback() {
        if (videoView != null) {
            isPlaying = false;
            if (handler != null) {
                handler.removeCallbacks(loopRunnable);
            }
            videoView.pauseVideo();
        }
    }

    private void stopPlayback() {
        if (videoView != null) {
            isPlaying = false;
            videoView.stopVideo();
        }
    }

    /**
     * Despite the parameter name, callers pass milliseconds, which are narrowed to int for the
     * view.
     */
    private void seekVideo(long second) {
        if (videoView != null) {
            videoView.seekToPosition((int) second);
        }
    }

    /**
     * Every message is also forwarded to the superclass handler after the cases below.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                FanxingLogger.debug(TAG, "transProgress" + msg.obj);
                if (progressDialog != null) {
                    // Progress arrives boxed as an Integer in msg.obj, put there by onProgress.
                    int value = (int) msg.obj;
                    // the rest of the progress is left for cover generation
                    if (value > 95) {
                        value = 95;
                    }
                    progressDialog.setProgress(value);
                }
                break;
            // Import failure closes the dialog, restarts the preview loop and clears submitting so
            // the user can try again.
            case 272:
                FanxingLogger.debug(TAG, "transFail");
                dismissProgress();
                loopPlay();
                submitting = false;
                CustomToast.makeLongToast(SVVideoClippingActivity.this, "剪裁失败");
                break;
            case 273:
                FanxingLogger.debug(TAG, "transSuccess");
                generateCover();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Sets the dialog hint, then captures frame 0 of the merged file of record session 0 through
     * the task runner. It compresses the frame with the passed values 150 KB and 90 into a temp
     * cover path, and records that path and the bitmap size on the session. Any exception gives
     * false.
     */
    private void generateCover() {
        progressDialog.setHint("生成封面");
        TaskRunner.runAsync(new AsyncCallable<Boolean>() {

            @Override
            public Boolean call() {
                try {
                    RecordSession mSession = RecordSessionManager.getInstance().getRecordSession(0);
                    Bitmap bitmap = ImageUtils.captureVideoFrame(mSession.getMergePath(), 0);
                    String path = mSession.generateTempCoverPath();
                    FileOutputStream fos = null;
                    ByteArrayOutputStream baos = null;
                    try {
                        fos = new FileOutputStream(path);
                        baos = ImageUtils.compressBitmap(bitmap, 150 * 1024, 90);
                        baos.writeTo(fos);
                        baos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (baos != null) {
                                baos.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                    mSession.setVideoCover(path);
                    mSession.setGifCover(path);
                    mSession.setVideoWidth(bitmap.getWidth());
                    mSession.setVideoHeight(bitmap.getHeight());
                    mSession.mPreviewCover = path;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }, new ResultCallback<Boolean>() {

            @Override
            public void onEmpty() {
                onCoverResult(false);
            }

            @Override
            public void onResult(Boolean result) {
                onCoverResult(Boolean.TRUE.equals(result));
            }
        });
    }

    /**
     * Both outcomes continue to the publish screen; a failure only adds a toast. Progress is shown
     * full, submitting is cleared, recording is started on the session manager, and the activity
     * finishes with RESULT_OK.
     */
    private void onCoverResult(boolean result) {
        if (!result) {
            CustomToast.makeToast(SVVideoClippingActivity.this, "封面生成失败");
        }
        if (progressDialog != null) {
            progressDialog.setProgress(100);
        }
        dismissProgress();
        submitting = false;
        RecordSessionManager.getInstance().startRecording();
        PublishShortVideoActivity.start(SVVideoClippingActivity.this);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Exceptions from dismiss are caught and printed, so teardown paths can call this at any time.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses one dialog across submissions and reset to 0 each time. Outside touches are ignored,
     * and the back key is consumed, so the user cannot close it while the import runs.
     */
    private void showProgress() {
        dismissProgress();
        if (progressDialog == null) {
            progressDialog = new AudioDownloadDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });
        }
        progressDialog.setHint("正在剪裁");
        progressDialog.setProgress(0);
        progressDialog.show();
    }
}
