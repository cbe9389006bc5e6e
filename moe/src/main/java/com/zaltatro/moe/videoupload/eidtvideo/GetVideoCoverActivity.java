/*
 * Screen where the user picks a cover frame from a cut-out video. The video comes from
 * FolderManager's cut-out path and plays in an EditPlayerView. The filter named in the launching
 * intent is applied, and the player is resized to fit its container without distortion. Dragging
 * in VideoTrimmerView2 pauses playback, seeks, and updates trimStart and trimEnd. The confirm
 * button returns trimStart in milliseconds as the "cover" result extra. Sizing needs both the
 * video's size, known once the player is prepared, and the container's size, known after layout.
 * adjustPlayerSize is called from both places and acts only once both are known.
 */
package com.zaltatro.moe.videoupload.eidtvideo;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.base.utils.AssetCopier;
import com.zaltatro.moe.videoupload.eidtvideo.view.OnTrimVideoListener;
import com.zaltatro.moe.videoupload.eidtvideo.view.VideoTrimmerView2;
import com.zaltatro.moe.videoupload.util.BaseUtils;
import com.zaltatro.moe.videoupload.util.DisplayUtils;
import com.zaltatro.moe.videoupload.util.FolderManager;
import com.zaltatro.moe.videoupload.util.ScreenUtils;
import com.zaltatro.moe.videoupload.util.VideoConfig;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import com.zaltatro.shortvideo.media.MediaEffectEntry;
import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.pixiv.dfghsa.R;

import java.io.File;

/**
 * 剪切并获取视频封面页
 */

public class GetVideoCoverActivity extends SingBaseCompatActivity {
    private VideoTrimmerView2 trimmerView;
    private TextView startTimeView;

    private FrameLayout videoLayout;
    private EditPlayerView editPlayerView;
    private String sourcePath;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onPlayerPrepared does nothing while this is true.
     */
    private boolean isLocked = false;
    private int videoWidth;
    private int videoHeight;
    private int containerWidth;
    private int containerHeight;
    /**
     * Start of the selected range in milliseconds. It is also the value returned as the cover
     * position and the point playback returns to.
     */
    private long trimStart;
    /**
     * End of the selected range in milliseconds. It starts at the configured maximum length and is
     * replaced when the player is prepared.
     */
    private long trimEnd;

    /**
     * Set in onDestroy so that progressRunnable stops rescheduling itself.
     */
    private boolean isDestroyed;

    private LinearLayout bottomLayout;
    private Animation bottomOutAnim;
    private Animation bottomInAnim;
    private VideoFilter currentFilter;
    private File currentFilterFile;
    private String filterDir;

    /**
     * Receives drag events from the trimmer view. Starting a drag pauses the player. Dragging
     * seeks the player. A range change overwrites trimStart and trimEnd, which later decide the
     * returned cover and where playback wraps.
     */
    private OnTrimVideoListener trimListener = new OnTrimVideoListener() {
        @Override
        public void onDragTrim() {
            Log.d(TAG, "++++++++++++onDragTrim++++++");
            editPlayerView.pause();
        }

        @Override
        public void onDragSeekTo(long msec) {
            Log.d(TAG, "++++++++++++onDragSeekTo[msec:" + msec + "]");
            seekPlayerTo(msec);
        }

        @Override
        public void onDragProgressPos(long start, long end) {
            Log.d(TAG, "++++++++++++onDragProgressPos[start:" + start + ",end:" + end + "]");
            trimStart = start;
            trimEnd = end;
            refreshTrimRange();
        }

        @Override
        public void onStopDragTrim() {
            Log.d(TAG, "onStopDragTrim");
        }
    };

    private void refreshTrimRange() {
    }



    /**
     * While the player is playing, runs every 100 ms on the player view. When the position reaches
     * trimEnd it seeks back to trimStart. For example, with a range of 2000 to 17000 and position
     * 17050, it seeks to 2000. The loop ends by itself once the player pauses or the activity is
     * destroyed.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (editPlayerView != null && editPlayerView.isPlaying() && !isDestroyed) {
                int position = editPlayerView.getCurrentPosition();
                if (position >= trimEnd) {//超过了 则将播放进度移到剪切位置
                    KGLog.d(TAG, "getProgress stop" + position);
                    editPlayerView.seekTo((int) trimStart);
                }
                // Receives the position read before the wrap-around seek, so the last tick before
                // a loop still reflects the old position.
                updatePlaybackProgress(position);
                editPlayerView.postDelayed(this, 100);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            trimListener.onDragTrim();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar's progress is treated as an offset from trimStart. For example, trimStart
            // 3000 and progress 1500 seek to 4500.
            trimListener.onDragSeekTo(trimStart + seekBar.getProgress());
            trimListener.onStopDragTrim();
        }
    };

    @Override
    protected BaseLogic creatLogic() {
        // The logic is always an EditVideoLogic, which the cast in beginAction relies on.
        return createCoverLogic();
    }

    protected EditVideoLogic createCoverLogic() {
        return new EditVideoLogic(TAG, this);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {
        // The source path comes from FolderManager, not from the intent. Both filter extras may be
        // absent, which leaves them null.
        sourcePath = FolderManager.getManager().getCutOutVideo();
        currentFilter = (VideoFilter) intent.getSerializableExtra("currentFilter");
        currentFilterFile = (File) intent.getSerializableExtra("currentFilterfile");


    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_get_video_cover;
    }

    @Override
    protected void initClass() {
        String[] mPermissionList = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission request is asynchronous, so the setup below continues without waiting
            // for the user's answer.
            requestPermissions(mPermissionList, 321);
        }
        // The media libraries are initialised here, before loadVideo gives the player its data
        // source.
        MediaBaseEntry.init(getApplicationContext());
        MediaEffectEntry.init(getApplicationContext());
        SVMediaEntry.init(getApplicationContext());

        // Placeholder upper bound that onPlayerPrepared replaces with the real trimmed length.
        trimEnd = VideoConfig.getInstance().getMaxVideoLength();
        isDestroyed = false;
        BaseUtils.setContext(GetVideoCoverActivity.this);
        //配置源数据
        filterDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // Copies the bundled filters folder into app storage. This is what lets initViews build a
        // filter path as filterDir + "/filters/" + identity.
        AssetCopier.copyAssets(this, "filters", filterDir);
    }

    @Override
    protected void findViews() {
        bindTitleBar();
        trimmerView = (VideoTrimmerView2) findViewById(R.id.coolshot_video_trimmer);
        startTimeView = (TextView) findViewById(R.id.coolshot_tv_startVideoTime);

        editPlayerView = (EditPlayerView) findViewById(R.id.coolshot_localVideo);
        videoLayout = (FrameLayout) findViewById(R.id.coolshot_layout_video);
        bottomLayout = (LinearLayout) findViewById(R.id.cut_buttom_layout);
    }

    /**
     * Depends on currentFilter from getCreateData, filterDir from initClass and the views from
     * findViews being ready when it runs.
     */
    @Override
    protected void initViews() {
        titleText.setText("修改封面");
        backButton.setImageResource(R.drawable.back_1050);
        helpButton.setImageResource(R.drawable.gou_1050);
        setupTrimmer();
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        bottomOutAnim.setDuration(240);
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        bottomInAnim.setDuration(240);

        if (currentFilter != null) {
            // A filter with an empty identity clears any effect, with strength 0. Otherwise the
            // copied filter file is applied at the filter's own strength, and the intent's
            // currentFilterFile is replaced with the rebuilt path.
            if (TextUtils.isEmpty(currentFilter.getIdentity())) {
                editPlayerView.getEditEffectWrapper().filterSetOnlyOne(null, 0f);
            } else {
                currentFilterFile = new File(filterDir + "/filters/" + currentFilter.getIdentity());
                KGLog.d(TAG, "isfile=" + currentFilterFile.isFile() + "  " + currentFilterFile.getAbsolutePath());
                editPlayerView.getEditEffectWrapper().filterSetOnlyOne(filterDir + "/filters/" + currentFilter.getIdentity(), currentFilter.getStrength());
            }

        }

    }

    @Override
    protected void addListeners() {
        // Finishing without setResult leaves the Android default result, RESULT_CANCELED, with no
        // cover extra.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The extra is a long holding the range start in milliseconds.
                intent.putExtra("cover", trimStart);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        trimmerView.setOnTrimVideoListener(trimListener);

        editPlayerView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(EditPlayer mp) {
                KGLog.d(TAG, "onPrepared:" + editPlayerView.getDuration() + ":" + editPlayerView.getVideoWidth() + ":" + editPlayerView.getVideoHeight() + ":" + editPlayerView.getVideoRotation());
                onPlayerPrepared(
                        editPlayerView.getDuration(),
                        editPlayerView.getVideoWidth(),
                        editPlayerView.getVideoHeight(),
                        editPlayerView.getVideoRotation());
            }
        });

        editPlayerView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(EditPlayer mp, final int what, int extra) {

                return false;
            }
        });
        // Called only after the prepared and error listeners are attached, so the prepare callback
        // cannot be missed.
        loadVideo();
    }

    @Override
    protected void beginAction() {
        ((EditVideoLogic) logic).loadFilterList();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the player is playing, rewinds it to trimStart and pauses it. The trimmer is also
        // told to restore its state.
        onVideoStop();
        if (trimmerView != null) {
            trimmerView.setRestoreState(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag lets any pending progressRunnable exit on its next tick. Loading in the
        // trimmer is cancelled and the player is stopped.
        isDestroyed = true;
        if (trimmerView != null) {
            trimmerView.cancelLoading();
        }

        if (editPlayerView != null) {
            editPlayerView.stop();
        }
    }

    private void setupTrimmer() {
        trimmerView.setEdge(0);
        // Limits the trimmer to the screen width minus 32 dp, with thumbnails 56 dp tall.
        trimmerView.setMaxWidth(ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(32));
        trimmerView.setThumbHeight(DisplayUtils.dp2px(56));
        // Layout may run several times before the container has a size. The listener recomputes
        // each time and removes itself only once both dimensions are non-zero.
        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerWidth = videoLayout.getWidth();
                containerHeight = videoLayout.getHeight();
                adjustPlayerSize();
                if (containerWidth != 0 && containerHeight != 0) {
                    videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * Fits the video into the container while keeping its aspect ratio. The video first fills the
     * container along its longer side and is shrunk if the other side overflows. For example,
     * 1920x1080 in a 1080x1400 container gives 1080x607. A 1000x1000 video gives 1400x1400, which
     * is capped to 1080x1080. It returns early while either the video or the container size is
     * still 0.
     */
    private void adjustPlayerSize() {
        if (videoWidth == 0 || videoHeight == 0 || containerWidth == 0 || containerHeight == 0)
            return;
        int width, height;
        float pixelProp = (float) videoWidth / (float) videoHeight;
        // Square videos take the portrait branch and start from the container's height.
        if (videoWidth > videoHeight) {
            width = containerWidth;
            height = (int) (width * 1.0f / pixelProp);
            if (height > containerHeight) {
                width = (int) (containerHeight * pixelProp);
                height = containerHeight;
            }
        } else {
            height = containerHeight;
            width = (int) (height * pixelProp);
            if (width > containerWidth) {
                width = containerWidth;
                height = (int) (width * 1.0f / pixelProp);
            }
        }
        ViewGroup.LayoutParams params = editPlayerView.getLayoutParams();
        params.width = width;
        params.height = height;
        editPlayerView.setLayoutParams(params);
        editPlayerView.requestLayout();
    }

    /**
     * When the path is null or the file does not exist, the screen closes and a toast is shown.
     * The player is never given a data source in that case.
     */
    private void loadVideo() {
        boolean loadFailed = true;
        if (sourcePath != null) {
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists()) {
                editPlayerView.setAudioMute(false);
                // Decoding is requested through MediaCodec, with audio on.
                editPlayerView.setUseMediacodecForVideo(true);
                editPlayerView.setDataSource(sourcePath);
                editPlayerView.requestFocus();
                loadFailed = false;
            } else {
                Log.w(TAG, "++++++++++++initVideo[mSource=" + sourcePath + "]");
            }

        }

        if (loadFailed) {
            finish();
            showToast("视频路径为空!");
        }
    }

    private void onPlayerPrepared(long duration, int width, int height, int rotationDegrees) {
        if (!isLocked) {
            // Caps trimEnd at the configured maximum; otherwise it uses the full duration.
            trimEnd = duration > VideoConfig.getInstance().getMaxVideoLength() ? VideoConfig.getInstance().getMaxVideoLength() : duration;
            // The trimmer receives the full duration, even when trimEnd has been capped.
            trimmerView.setVideoPath(sourcePath, duration);

            // At 90 or 270 degrees the width and height are swapped, so sizing uses the
            // orientation as displayed. For example, 1920x1080 rotated by 90 is laid out as
            // 1080x1920.
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                videoWidth = height;
                videoHeight = width;
            } else {
                videoWidth = width;
                videoHeight = height;
            }
            adjustPlayerSize();
        }
    }

    private void seekPlayerTo(long msec) {
        editPlayerView.seekTo((int) msec);
    }

    /**
     * Only a playing player is rewound to trimStart and paused. A paused player keeps its
     * position.
     */
    public void onVideoStop() {
        if (editPlayerView.isPlaying()) {
            seekPlayerTo(trimStart);
            editPlayerView.pause();
        }
    }

    private void updatePlaybackProgress(long currentPosition) {
        // Measured from trimStart and clamped at 0. For example, position 1200 with trimStart 2000
        // gives 0.
        long progress = Math.max(currentPosition - trimStart, 0);
        String time = DateUtil.convertSecondsToTime(DateUtil.convertMilliToSeconds(progress));
    }

}
