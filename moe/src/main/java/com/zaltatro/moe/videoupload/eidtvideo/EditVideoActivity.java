/*
 * Hosts the video edit screen: it plays the clip passed under KEY_PATH, lets the user pick a time
 * range on a trimmer strip, and lets them pick a colour filter from a list or by swiping a pager
 * laid over the player. It then exports the range. The trimmer listener writes startPos and
 * endPos. progressTicker reads them every 100 ms to loop the preview inside the range, and
 * onClickNext hands them to VideoImportApi with the source frame rate. The filter list arrives
 * through onLogicCallback after beginAction, and both the list adapter and the pager apply the
 * chosen filter to the player's effect wrapper. The processing flag is set while the progress
 * dialog shows and cleared when it is dismissed; it decides whether a finished import moves on to
 * the next screen.
 */
package com.zaltatro.moe.videoupload.eidtvideo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.AssetCopier;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.FileUtils2;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.ums.storage.StorageUtils2;
import com.zaltatro.moe.videoupload.eidtvideo.view.CircleProgressDialog;
import com.zaltatro.moe.videoupload.eidtvideo.view.OnTrimVideoListener;
import com.zaltatro.moe.videoupload.eidtvideo.view.VideoTrimmerView;
import com.zaltatro.moe.videoupload.util.BaseUtils;
import com.zaltatro.moe.videoupload.util.DisplayUtils;
import com.zaltatro.moe.videoupload.util.FolderManager;
import com.zaltatro.moe.videoupload.util.ProgressDialogUtils;
import com.zaltatro.moe.videoupload.util.ScreenUtils;
import com.zaltatro.moe.videoupload.util.VideoConfig;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import com.zaltatro.shortvideo.media.MediaEffectEntry;
import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.api.VideoImportApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.pixiv.dfghsa.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity whose setup runs through the base class hooks: getCreateData, initClass, findViews,
 * initViews, addListeners and beginAction. Fields filled in one hook are read by later ones, so
 * sourcePath must be read before initClass probes it and before loadVideo plays it.
 */
public class EditVideoActivity extends SingBaseCompatActivity {
    private TextView helpText;

    private VideoTrimmerView trimmerView;
    private TextView cutTimeText;
    private FrameLayout playerContainer;
    private EditPlayerView player;
    private LinearLayout cutButtonLayout, filterButtonLayout;
    private TextView filterButton;
    private RecyclerView filterList;
    private FilterAdapter filterAdapter;
    private TextView filterNameText;
    private ViewPager filterPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<View> pageViews = new ArrayList<>();
    private String filterRootPath;
    private CircleProgressDialog progressDialog;
    /**
     * destroyed stops progressTicker from rescheduling after onDestroy. processing is true only
     * between showProgressDialog and a dismiss, and it gates both starting an import and acting on
     * its success.
     */
    private boolean destroyed, processing;
    private VideoFilter selectedFilter;
    private ArrayList<VideoFilter> filters;
    /**
     * Trim range in milliseconds on the player's clock. endPos starts at the configured maximum
     * length and is narrowed once the clip's duration is known.
     */
    private long startPos, endPos;
    private String sourcePath, outputPath;
    private File filterFile;
    /**
     * True only after the filter panel's show animation delay has passed. Taps on the player or
     * pager pages switch back to the cut panel only while this is set.
     */
    private boolean filterPanelShown;
    private ConfirmDialog exitDialog;
    private Animation bottomOutAnim, bottomInAnim;

    /**
     * Intent extra key under which the caller passes the source video path.
     */
    public static final String KEY_PATH = "_path";

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the user finishes a trim drag. A successful import then records an extra tracking
     * event.
     */
    private boolean resumeAfterTrim = false;

    private VideoImportApi importApi;
    private MediaInfo mediaInfo;

    /**
     * Subclasses can override this to supply a different logic object; creatLogic only delegates
     * here.
     */
    protected EditVideoLogic newLogic() {
        return new EditVideoLogic(TAG, this);
    }

    @Override
    protected BaseLogic creatLogic() {
        return newLogic();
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
    protected void getCreateData(Intent data) {
        // A missing extra leaves sourcePath null, and loadVideo then closes the screen.
        sourcePath = data.getStringExtra(KEY_PATH);
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_edit_video;
    }

    @Override
    protected void initClass() {
        //请求权限
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE};
        // Runtime permission requests only exist from API 23; older versions grant them at
        // install. 321 is the request code.
        if (Build.VERSION.SDK_INT >= 23) {
            this.requestPermissions(perms, 321);
        }

        // The media libraries are initialised with the application context before the player or
        // FfprobeApi below are used.
        MediaBaseEntry.init(getApplicationContext());
        MediaEffectEntry.init(getApplicationContext());
        SVMediaEntry.init(getApplicationContext());
        // Default upper bound for the range until onVideoPrepared replaces it with the real
        // duration capped at this maximum.
        endPos = VideoConfig.getInstance().getMaxVideoLength();

        destroyed = false;
        BaseUtils.setContext(this);
        // Filter assets are copied under this app-specific directory. Filter paths are later built
        // as this root + "/filters/" + the filter identity, so both sides must agree on that
        // layout.
        filterRootPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        AssetCopier.copyAssets(this, "filters", filterRootPath);

        // Probed once here. Later code uses the size for the free-space check and frame_rate for
        // the export parameters.
        mediaInfo = FfprobeApi.getMediaInfo(sourcePath);
    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.client_layer_title_text);
        backButton = findViewById(R.id.client_layer_back_button);
        helpText = findViewById(R.id.client_layer_help_textview);
        trimmerView = findViewById(R.id.coolshot_video_trimmer);
        cutTimeText = findViewById(R.id.coolshot_tv_startVideoTime);
        player = findViewById(R.id.coolshot_localVideo);
        filterNameText = findViewById(R.id.fliter_text);
        playerContainer = findViewById(R.id.coolshot_layout_video);
        cutButtonLayout = findViewById(R.id.cut_buttom_layout);
        filterButtonLayout = findViewById(R.id.filter_buttom_layout);
        filterButton = findViewById(R.id.tv_filter);
        filterList = findViewById(R.id.rv_filter);
        filterPager = findViewById(R.id.vp);
    }

    @Override
    protected void initViews() {
        titleText.setText("");

        filterList.setLayoutManager(new LinearLayoutManager(EditVideoActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Adds a 10 dp spacing on one side of each horizontal filter item.
        filterList.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(this, 10), 0, 0));

        initTrimmer();

        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        // Both panel animations last 240 ms, the same delay the panel switches wait before showing
        // the incoming layout.
        bottomOutAnim.setDuration(240);

        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        bottomInAnim.setDuration(240);
    }

    @Override
    protected void addListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires free space of four times the source size in megabytes. For example, a
                // size of 52428800 gives 52428800 * 4 / 1048576 = 200. If less is available, the
                // user must confirm before the export starts.
                if (StorageUtils2.getAvailableSpaceMb() < mediaInfo.size * 4L / 1024L / 1024L) {
                    new ConfirmDialog(EditVideoActivity.this)
                            .setTitle("手机剩余空间较小,可能影响视频制作,要继续吗?")
                            .setCancelText("取消")
                            .setConfirmText("继续")
                            .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                @Override
                                public void onRightClick() {
                                    onClickNext();
                                }
                            })
                            .show();
                } else {
                    onClickNext();
                }
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatTrack.trackChat1224();
                showFilterPanel();
            }
        });

        trimmerView.setOnTrimVideoListener(trimListener);
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(EditPlayer mp) {
                // The completion is handled 200 ms later on the main thread, where onPlaybackEnd
                // restarts playback from startPos.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KGLog.d(TAG, "onCompletion:");
                        onPlaybackEnd();
                    }
                }, 200L);
            }
        });
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(EditPlayer mp) {
                KGLog.d(TAG, "onPrepared:" + player.getDuration() + ":" + player.getVideoWidth() + ":" + player.getVideoHeight() + ":" + player.getVideoRotation());
                // Prepare is where the duration and the real video size become known. The trimmer,
                // the range bound and the player size are all set from it.
                onVideoPrepared(player.getDuration(), player.getVideoWidth(), player.getVideoHeight(), player.getVideoRotation());
                // Starts the range-looping ticker once playback can report positions.
                player.post(progressTicker);
            }
        });
        player.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(EditPlayer mp, int what, int extra) {
                KGLog.d(TAG, what + ":" + extra);
                // Returning false reports the error as not handled; it is only logged here.
                return false;
            }
        });

        player.setOnClickListener(playerClickListener);
        // Loading happens after the listeners are attached so the prepare callback is not missed.
        loadVideo();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // The dialog is built once and reused on every later back press. Confirming finishes the
        // activity.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this);
            exitDialog.setTitle("是否放弃本次视频编辑？")
                    .setCancelText("继续编辑")
                    .setConfirmText("就要放弃")
                    .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            finish();
                        }
                    });
        }
        exitDialog.show();
    }

    private void showFilterPanel() {
        // The cut layout hides at once while its out animation plays. The filter layout appears
        // after the same 240 ms so the two don't overlap.
        cutButtonLayout.setVisibility(View.GONE);
        cutButtonLayout.startAnimation(bottomOutAnim);
        filterButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterButtonLayout.setVisibility(View.VISIBLE);
                filterButtonLayout.startAnimation(bottomInAnim);
                // Set inside the delayed run, so a tap during the 240 ms transition does not
                // bounce back to the cut panel.
                filterPanelShown = true;
            }
        }, 240);
    }

    private void showCutPanel() {
        filterButtonLayout.setVisibility(View.GONE);
        filterButtonLayout.startAnimation(bottomOutAnim);
        // Cleared immediately, unlike in showFilterPanel, so repeated taps during the transition
        // do nothing.
        filterPanelShown = false;
        filterButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                cutButtonLayout.setVisibility(View.VISIBLE);
                cutButtonLayout.startAnimation(bottomInAnim);
            }
        }, 240);
    }

    @Override
    protected void beginAction() {
        ((EditVideoLogic) logic).loadFilterList();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int WHAT) {
        switch (WHAT) {
            case 1:
                // filter list loaded
                filters = (ArrayList<VideoFilter>) geter.getReturnObject();
                // One blank page per filter, so swiping across the player area steps through
                // filters by index. Each page carries playerClickListener so that a tap on it
                // still closes the filter panel.
                for (int i = 0; i < filters.size(); i++) {
                    View view = new View(this);
                    view.setOnClickListener(playerClickListener);
                    pageViews.add(view);
                }

                pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return pageViews.size();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        return view == o;
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        container.addView(pageViews.get(position));
                        return pageViews.get(position);
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        // Pages are kept in pageViews and only detached here, so the same View
                        // object is re-added when it comes back.
                        container.removeView(pageViews.get(position));
                    }
                };
                filterPager.setAdapter(pagerAdapter);
                filterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the list highlight and scroll position in step with a swipe. This
                        // reads filterAdapter, which is assigned below within this same callback
                        // before any swipe can happen.
                        filterAdapter.setSelectedPosition(position);
                        filterList.scrollToPosition(position);
                        selectedFilter = filters.get(position);
                        filterPager.setCurrentItem(filterAdapter.getSelectedPosition());
                        filterNameText.setText(selectedFilter.getName());
                        filterNameText.setVisibility(View.VISIBLE);
                        // The filter name is shown as a brief caption and hidden again after 3000
                        // ms.
                        filterNameText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                filterNameText.setVisibility(View.GONE);
                            }
                        }, 3000);
                        // An empty identity means no filter: passing null and 0 clears the effect.
                        // Otherwise the copied asset path and the filter's strength are applied.
                        if (TextUtils.isEmpty(selectedFilter.getIdentity())) {
                            player.getEditEffectWrapper().filterSetOnlyOne(null, 0);
                        } else {
                            filterFile = new File(filterRootPath + "/filters/" + selectedFilter.getIdentity());
                            KGLog.d(TAG, "isfile=" + filterFile.isFile() + "  " + filterFile.getAbsolutePath());
                            player.getEditEffectWrapper().filterSetOnlyOne(filterRootPath + "/filters/" + selectedFilter.getIdentity(), selectedFilter.getStrength());

                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                filterAdapter = new FilterAdapter(this, filters);
                filterAdapter.setItemCallback(new ItemCallback() {
                    @Override
                    public void itemCallBack(ItemCallbackData getter) {
                        VideoFilter data = (VideoFilter) getter.getData();
                        selectedFilter = data;
                        // Moving the pager to the tapped item also fires onPageSelected when the
                        // page changes, which applies the same filter a second time.
                        filterPager.setCurrentItem(filterAdapter.getSelectedPosition());
                        filterNameText.setText(data.getName());
                        filterNameText.setVisibility(View.VISIBLE);
                        filterNameText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                filterNameText.setVisibility(View.GONE);
                            }
                        }, 3000);
                        if (TextUtils.isEmpty(data.getIdentity())) {
                            player.getEditEffectWrapper().filterSetOnlyOne(null, 0);
                        } else {
                            // filterFile keeps the last applied filter file so onClickNext can
                            // pass it on with selectedFilter.
                            filterFile = new File(filterRootPath + "/filters/" + data.getIdentity());
                            player.getEditEffectWrapper().filterSetOnlyOne(filterRootPath + "/filters/" + data.getIdentity(), data.getStrength());
                        }
                    }
                });
                filterList.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
                break;
            case 2:
                showToast(geter.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preview is not restarted while the export dialog is showing, so returning to the screen
        // mid-export leaves the player paused.
        if (player != null && (progressDialog == null || !progressDialog.isShowing())) {
            player.start();
            player.post(progressTicker);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rewinds to startPos and pauses, so playback resumes from the range start.
        onVideoStop();
        if (trimmerView != null) {
            trimmerView.setRestoreState(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (trimmerView != null) {
            // Stops any trimmer loading still running and the player so neither works after the
            // screen is gone.
            trimmerView.cancelLoading();
        }
        if (player != null) {
            player.stop();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CloseEvent event) {
        finish();
    }

    public void onClickNext() {
        // Pausing happens even when an export is already running. The processing check makes
        // repeated taps start only one import.
        player.pause();
        if (!processing) {
            FileUtils2.createDirectory(FolderManager.getManager().getCameraDir());
            // The import writes to the cut-out path. The field outputPath keeps the separate final
            // output path.
            String outputPath = FolderManager.getManager().getCutOutVideo();
            this.outputPath = FolderManager.getManager().getFinalOutVideo();
            showProgressDialog();
            importApi = new VideoImportApi(sourcePath, outputPath);
            importApi.setCallback(new IProcessCallback() {
                @Override
                public void onProgress(int progress) {
                    Log.i(TAG, "import progress:" + progress);
                    if (progressDialog != null) {
                        progressDialog.setProgress(progress);
                    }
                }

                @Override
                public void onSuccess() {
                    Log.i(TAG, "import sucess");
                    // The tracking call runs on the callback's thread. UI work below is posted to
                    // the main handler.
                    if (resumeAfterTrim) {
                        ChatTrack.trackChat1226();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the user dismissed the dialog meanwhile, processing is already
                            // false and the result is ignored instead of opening the next screen.
                            if (processing) {
                                Navigator.sendVideo(EditVideoActivity.this, null, selectedFilter, filterFile);
                                dismissProgressDialog();
                            }
                        }
                    });
                }

                @Override
                public void onFail() {
                    Log.i(TAG, "import fail");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the dialog closes and a retry message is shown; nothing
                            // else is reset.
                            dismissProgressDialog();
                            showToast("裁剪失败，请重试");
                        }
                    });

                }

                @Override
                public void onCancel() {
                    Log.i(TAG, "import cancel");
                }
            });
            Log.i(TAG, "裁剪起始位置:" + startPos);
            // The start goes in as milliseconds but the length as whole seconds. For example,
            // start 2000 and end 14500 give 12500 / 1000 = 12, so fractions of a second are
            // dropped.
            importApi.setParams((int) startPos, getCutDuration() / 1000L, 0, (int) mediaInfo.frame_rate);
            importApi.execute();
        }
    }

    /**
     * Two size pairs that must both be non-zero before the player is resized. The container size
     * comes from layout and the video size from prepare.
     */
    private int containerWidth, containerHeight, videoWidth, videoHeight;

    private void initTrimmer() {
        trimmerView.setEdge(0);
        trimmerView.setMaxWidth(ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(32));
        trimmerView.setThumbHeight(DisplayUtils.dp2px(56));
        // The listener stays attached until the container reports a non-zero width and height. It
        // calls updatePlayerLayout on each pass in case the video size arrived first.
        playerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerWidth = playerContainer.getWidth();
                containerHeight = playerContainer.getHeight();
                updatePlayerLayout();
                if (containerWidth != 0 && containerHeight != 0) {
                    playerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void updatePlayerLayout() {
        // Fits the video inside the container with its aspect ratio kept, using whichever of the
        // two sizes arrived last.
        if (videoWidth != 0 && videoHeight != 0 && containerWidth != 0 && containerHeight != 0) {
            float videoProportion = videoWidth * 1.0f / videoHeight;
            int lpWidth, lpHeight;
            // Landscape fills the width first. For example, a 1920x1080 video in a 1080x1500
            // container gives ratio about 1.778 and height 1080 / 1.778 = 607. It falls back to
            // full height if that overflows.
            if (videoWidth > videoHeight) {
                lpWidth = containerWidth;
                lpHeight = (int) (containerWidth * 1.0f / videoProportion);
                if (lpHeight > containerHeight) {
                    lpWidth = (int) (containerHeight * videoProportion);
                    lpHeight = containerHeight;
                }
            } else {
                // Portrait and square fill the height first. For example, 720x1280 in 1080x1500
                // gives ratio 0.5625 and width 1500 * 0.5625 = 843, which fits. A result wider
                // than the container is redone from the width.
                lpWidth = (int) (containerHeight * videoProportion);
                lpHeight = containerHeight;
                if (lpWidth > containerWidth) {
                    lpWidth = containerWidth;
                    lpHeight = (int) (containerWidth * 1.0f / videoProportion);
                }
            }
            ViewGroup.LayoutParams lp = player.getLayoutParams();
            lp.width = lpWidth;
            lp.height = lpHeight;
            player.setLayoutParams(lp);
            player.requestLayout();
        }
    }

    private OnTrimVideoListener trimListener = new OnTrimVideoListener() {
        @Override
        public void onDragTrim() {
            Log.d(TAG, "++++++++++++onDragTrim++++++");
            // Playback pauses while a trim handle is dragged and restarts in onStopDragTrim.
            player.pause();
        }

        @Override
        public void onDragSeekTo(long msec) {
            Log.d(TAG, "++++++++++++onDragSeekTo[msec:" + msec + "]");
            seekPlayer(msec);
        }


        @Override
        public void onDragProgressPos(long startPos, long endPos) {
            Log.d(TAG, "++++++++++++onDragProgressPos[start:" + startPos + ",end:" + endPos + "]");
            // Both bounds come straight from the trimmer in milliseconds. progressTicker and the
            // export read these fields.
            EditVideoActivity.this.startPos = startPos;
            KGLog.d("sfsdfaaa", "getCutDuration()2:" + getCutDuration());
            KGLog.d("sfsdfaaa", "end:" + endPos);
            EditVideoActivity.this.endPos = endPos;

            if (cutTimeText != null) {
                KGLog.d("sfsdfaaa", "getCutDuration():" + getCutDuration());
                // The caption shows the range in whole seconds. For example, start 2000 and end
                // 17000 give 15000 / 1000 = 15.
                cutTimeText.setText("已选取" + DateUtil.convertSecondsToTime2(getCutDuration() / 1000));
            }

            onCutRangeChanged();
        }

        @Override
        public void onStopDragTrim() {
            Log.d(TAG, "onStopDragTrim");
            // Marks that the user adjusted the range, which adds a tracking event on a successful
            // import.
            resumeAfterTrim = true;
            player.start();
            // The ticker stops rescheduling while paused, so it is posted again when playback
            // restarts.
            player.post(progressTicker);
        }
    };

    private View.OnClickListener playerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (filterPanelShown) {
                showCutPanel();
            }
        }
    };

    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Runs every 100 ms while playing. Once the position reaches endPos it seeks back to
            // startPos, so the preview loops within the selected range. Pausing or destroying the
            // screen ends the chain until it is posted again.
            if (player != null && player.isPlaying() && !destroyed) {
                int pos = player.getCurrentPosition();
                if (pos >= endPos) {
                    KGLog.d(TAG, "getProgress stop" + pos);
                    player.seekTo((int) startPos);
                }
                player.postDelayed(this, 100);
            }
        }
    };

    private void showProgressDialog() {
        if (progressDialog == null) {
            // The dialog is created once. Back can dismiss it but a touch outside cannot, and any
            // dismiss clears processing and cancels the running import.
            progressDialog = ProgressDialogUtils.showProgressDialog(this, "视频制作中，\n别离开页面噢");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    processing = false;
                    if (importApi != null) {
                        importApi.cancel();
                    }
                }
            });
        }

        // Dismissing a dialog that is still showing runs the dismiss listener first, which cancels
        // any previous import before the progress resets.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setProgress(0);
        progressDialog.show();
        // Set last because the dismiss just above would otherwise clear it again.
        processing = true;
    }

    private void dismissProgressDialog() {
        // Cleared before the dismiss so a success handler already posted will not navigate a
        // second time.
        processing = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void seekPlayer(long msec) {
        player.seekTo((int) msec);
    }

    public void onVideoStop() {
        if (player.isPlaying()) {
            // Only a playing player is rewound and paused; a paused one keeps its position.
            seekPlayer(startPos);
            player.pause();
        }
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            trimListener.onDragTrim();

        }

        @Override
        public void onStopTrackingTouch(SeekBar progress) {
            // The bar's progress is relative to the range, so the seek target is startPos plus the
            // progress in milliseconds.
            trimListener.onDragSeekTo(startPos + progress.getProgress());
            trimListener.onStopDragTrim();
        }
    };

    private void loadVideo() {
        boolean error = true;
        // A null path or a missing file both end in finish with a toast. Otherwise the file is set
        // as the player's data source with sound on and MediaCodec video decoding.
        if (sourcePath != null) {
            File file = new File(sourcePath);
            if (file.exists()) {
                error = false;
                player.setAudioMute(false);
                player.setUseMediacodecForVideo(true);
                player.setDataSource(sourcePath);
                player.requestFocus();
            } else {
                Log.w(TAG, "++++++++++++initVideo[mSource=" + sourcePath + "]");
            }
        }
        if (error) {
            finish();
            showToast("视频路径为空!");
        }
    }

    private boolean prepared = false;

    private void onVideoPrepared(long duration, int videoWidth, int videoHeight, int rotation) {
        if (!prepared) {
            KGLog.d("sfsdfaaa", "videoPrepared duration:" + duration);
            // Caps the range end at the configured maximum. For example, a 90000 ms clip with a
            // 60000 maximum gives endPos 60000, while a 20000 ms clip keeps 20000.
            endPos = (duration > VideoConfig.getInstance().getMaxVideoLength()) ? VideoConfig.getInstance().getMaxVideoLength() : duration;
            KGLog.d("sfsdfaaa", "mEndProgressPos:" + endPos);
            trimmerView.setVideoPath(sourcePath, duration);
            // At 90 or 270 degrees the displayed frame is turned, so width and height are swapped
            // before layout computes the aspect ratio.
            if (rotation == 90 || rotation == 270) {
                this.videoWidth = videoHeight;
                this.videoHeight = videoWidth;
            } else {
                this.videoWidth = videoWidth;
                this.videoHeight = videoHeight;
            }
            updatePlayerLayout();
            player.start();
        }
    }

    /**
     * Length of the selected range in milliseconds; the same units as the positions it is computed
     * from.
     */
    private long getCutDuration() {
        KGLog.d("sfsdfaaa", "mEndProgressPos:" + endPos + "  mStartProgressPos:" + startPos);
        return endPos - startPos;
    }


    private void onCutRangeChanged() {
    }

    private void onPlaybackEnd() {
        // A player that still reports playing only needs the rewind. A stopped one is rewound and
        // started again so the preview keeps looping.
        if (player.isPlaying()) {
            player.seekTo((int) startPos);
        } else {
            seekPlayer(startPos);
            player.start();
        }
    }
}
