/*
 * Drives a trim panel that lets the user pick a time window inside each video item of the edit
 * timeline. It uses a horizontally scrolling thumbnail strip under a SlideClippingView overlay
 * and, for long fixed-length items, a seek bar. showPlayParam inflates the panel lazily and binds
 * an item: it builds a frame source and adapter for the item's file, sizes the strip and positions
 * it at the item's current start. Scroll, slider and seek-bar callbacks convert pixel offsets to
 * milliseconds and, once movement settles, send the new range to the presenter through applyClip.
 * Previous and next walk the non-image items and keep edited copies per itemIndex, which confirm
 * hands to the presenter and cancel discards. bindDataProvider and setPresenter must run before
 * the first showPlayParam, since binding reads both.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.fanxing.shortvideo.widget.SlideClippingView;
import com.zaltatro.resource.R;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.FrameAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.contract.ClipContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.video.route.ModuleRouter;

import java.util.List;

/**
 * 视频编辑模块裁剪面板
 */
public class VideoClipPanel extends BaseView implements View.OnClickListener, ClipContract.ClipView2 {
    /**
     * Placeholder for the trim layout; initPanel inflates it on the first showPlayParam, after
     * which clippingPanel is non-null.
     */
    private ViewStub clippingStub;
    private View clippingPanel;
    // 当前片段裁剪起止时间Label
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView selectTimeText;
    private TextView clipSelectedTimeText;
    private View verticalSpace;
    private View confirmButton;
    private View cancelButton;
    // 横向滚动的 x 轴的位置
    private int scrollX;

    // 全部时间
    private TextView totalStartText;
    private TextView totalEndText;

    // 导航栏
    private View navigateLayout;
    private View previousButton;
    private View nextButton;
    private View seekBarLayout;
    private TextView positionText;
    private SeekBar clipSeekBar;
    private RecyclerView frameListView;
    private FrameAdapter frameAdapter;
    private SlideClippingView slideClippingView;
    private VideoEditController videoEditController;
    private FrameController frameController;
    /**
     * Current window start and end in ms, relative to smartClipStartTime when the item is a smart
     * split; new values are compared against these so applyClip only fires on a real change.
     */
    private long clipStartTime;
    private long clipEndTime;
    /**
     * The item being trimmed; null before the first bind and after refreshItem, which forces the
     * next bind to rebuild the frame source.
     */
    private VideoEditPlayParam currentParam;
    /**
     * True when getVolume() returns 3: the slider handles can change the window length. Otherwise
     * the length is fixed at the item's duration and only its position moves, by scrolling the
     * strip under the window.
     */
    private boolean resizable;
    /**
     * Edited copies of visited items keyed by itemIndex; filled by cacheParam and navigation,
     * passed to the presenter on confirm, cleared on confirm or cancel.
     */
    private SparseArray<VideoEditPlayParam> editedParams;
    private ClipContract.ClipPresenter clipPresenter;
    /**
     * Length in ms of the range the strip covers; above 30000 in fixed mode the seek bar is shown.
     */
    private long totalDuration;
    /**
     * Set while the user drags the seek bar, so scroll callbacks neither rewrite its progress nor
     * apply a clip until the drag ends.
     */
    private boolean seekBarTracking = false;
    /**
     * Index into the controller's play params; -1 means not yet known and is filled from
     * getCurrentIndex on the next bind.
     */
    private int playIndex = -1;
    /**
     * 1-based rank of the current item among selectable items, shown as position/count.
     */
    private int currentPosition = 0;
    /**
     * Count of non-image items whose sourceDuration is at least their duration; computed once per
     * showing while it is zero.
     */
    private int selectableCount = 0;
    /**
     * True between showPlayParam and hide; strip idle events are ignored while false.
     */
    private boolean panelShowing = false;


    public VideoClipPanel(Activity activity) {
        super(activity);
        editedParams = new SparseArray<>();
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
        clipPresenter = (ClipContract.ClipPresenter) presenter;
    }

    /**
     * Only the stub is looked up here; inflation waits until the panel is first shown.
     */
    @Override
    public void attachView(View root) {
        super.attachView(root);
        clippingStub = (ViewStub) root.findViewById(R.id.sv_video_edit_func_clipping);
    }

    /**
     * Inflates the stub, wires views and listeners, and installs exactly one driver of clip
     * updates: the slider listener when resizable, the strip scroll listener otherwise. Reads
     * videoEditController and clipPresenter, so both must already be set.
     */
    private void initPanel() {
        clippingPanel = clippingStub.inflate();
        navigateLayout = mView.findViewById(R.id.sv_clip_item_navigate_layout);
        previousButton = mView.findViewById(R.id.sv_clip_previous);
        previousButton.setOnClickListener(this);
        nextButton = mView.findViewById(R.id.sv_clip_next);
        nextButton.setOnClickListener(this);

        positionText = (TextView) mView.findViewById(R.id.sv_clip_position_tv);
        // The presenter's current index is used directly as the label width in pixels; zero or
        // negative falls back to 190 dp.
        int distance = clipPresenter.getCurrentIndex();
        if (distance <= 0) {
            distance = DisplayUtils.dip2px(mActivity, 190);
        }
        positionText.getLayoutParams().width = distance;
        int height;
        // getVolume() returning 2 selects the template panel height; any other value uses the
        // normal height.
        if (videoEditController.getVolume() == 2) {
            height = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_template);
        } else {
            height = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_normal);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clippingPanel.getLayoutParams();
        layoutParams.height = height;

        seekBarLayout = clippingPanel.findViewById(R.id.sv_clip_seekbar_layout);
        startTimeText = (TextView) clippingPanel.findViewById(R.id.sv_filter_start_time);
        endTimeText = (TextView) clippingPanel.findViewById(R.id.sv_filter_end_time);
        selectTimeText = (TextView) clippingPanel.findViewById(R.id.sv_filter_select_time);
        clipSelectedTimeText = (TextView) clippingPanel.findViewById(R.id.sv_clip_selected_time);
        verticalSpace = clippingPanel.findViewById(R.id.sv_vertical_space);

        confirmButton = clippingPanel.findViewById(R.id.sv_video_edit_clipping_confirm);
        confirmButton.setOnClickListener(this);

        cancelButton = clippingPanel.findViewById(R.id.sv_video_edit_clipping_cancel);
        cancelButton.setOnClickListener(this);

        clipSeekBar = (SeekBar) clippingPanel.findViewById(R.id.sv_clipping_seekbar);
        // The seek bar expresses the window start as a percentage of totalDuration and moves it by
        // scrolling the strip, so position state still flows through onScrolled.
        clipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarTracking) {
                    // Example: progress 25 with totalDuration 60000 gives 15000 ms; at 100 px per
                    // 2 s scale that is x = 15000 * 100 / 2000 = 750 px.
                    int startPosition = (int) (progress / 100f * totalDuration);
                    int x = (int) (startPosition * slideClippingView.getScaleWidth() / (slideClippingView.getScaleDuration() * 1000));
                    // Scrolling only by the difference from the tracked scrollX keeps strip and
                    // scrollX in step; thumbnail loading pauses during the drag.
                    int offset = x - scrollX;
                    if (offset != 0) {
                        frameListView.scrollBy(offset, 0);
                        frameAdapter.pauseLoading();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarTracking) {
                    seekBarTracking = false;
                    // The start is read back from scrollX, as advanced by onScrolled, rather than
                    // from progress, so it matches the strip exactly; the end keeps the fixed item
                    // duration.
                    int x = scrollX;
                    long startPosition = (long) (x * slideClippingView.getScaleDuration() * 1000 / slideClippingView.getScaleWidth());
                    long endPosition = startPosition + currentParam.duration;
                    frameAdapter.resumeLoading();
                    // Only a changed range reaches the presenter.
                    if (startPosition != clipStartTime || endPosition != clipEndTime) {
                        clipStartTime = startPosition;
                        clipEndTime = endPosition;
                        applyClip(clipStartTime, clipEndTime);
                    }
                }
            }
        });

        totalStartText = (TextView) clippingPanel.findViewById(R.id.sv_total_duration_start);
        totalEndText = (TextView) clippingPanel.findViewById(R.id.sv_total_duration_end);
        frameListView = (RecyclerView) clippingPanel.findViewById(R.id.sv_video_edit_func_clipping_frame);
        slideClippingView = (SlideClippingView) clippingPanel.findViewById(R.id.sv_video_edit_func_clipping_slide_view);
        resizable = videoEditController.getVolume() == 3;
        slideClippingView.setEnableChangeSize(resizable);
        slideClippingView.setMode(resizable ? SlideClippingView.MODE_LONG_PRESS : SlideClippingView.MODE_DOUBLE_BAR);

        if (resizable) {
            // scrollX is only advanced by the strip scroll listener, which this mode does not
            // install, so the start comes from the slider's start handle position.
            slideClippingView.setOnScrollStateChangedListener(new SlideClippingView.OnScrollStateChangedListener() {
                @Override
                public void onScrollStateChanged(SlideClippingView.OnScrollStateChangedListener.ScrollState scrollState) {

                    int x = scrollX;
                    // Pixels to ms: (x + handle px) * scaleDuration * 1000 / scaleWidth; a handle
                    // at 150 px with 100 px per 2 s gives 3000 ms. clippingDuration is multiplied
                    // by 1000, so it is in seconds.
                    long startTime = (long) ((x + slideClippingView.getStartPosition()) * slideClippingView.getScaleDuration() * 1000 / slideClippingView.getScaleWidth());
                    long endTime = (long) (startTime + slideClippingView.getClippingDuration() * 1000);
                    // Labels follow the drag continuously, but the range is applied only when the
                    // slider goes idle.
                    updateTimeLabels(startTime, endTime);
                    selectTimeText.setText("已选" + videoEditController.formatTime(endTime - startTime));

                    if (scrollState == SlideClippingView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                        Log.d("ClipPanel", "mStartTime = " + clipStartTime + " mEndTime = " + clipEndTime);
                        if (startTime != clipStartTime || endTime != clipEndTime) {
                            clipStartTime = startTime;
                            clipEndTime = endTime;
                            applyClip(clipStartTime, clipEndTime);
                        }
                    }
                }
            });
        } else {
            // scrollX accumulates every dx so it holds the strip's absolute offset; this relies on
            // bind resetting it to 0 together with a fresh adapter and layout manager.
            frameListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollX += dx;

                    if (currentParam != null) {
                        long startPosition = (long) (scrollX * slideClippingView.getScaleDuration() * 1000 / slideClippingView.getScaleWidth());
                        long endPosition = startPosition + currentParam.duration;

                        updateTimeLabels(startPosition, endPosition);
                        // The overlay is given the strip offset so it redraws in step with the
                        // thumbnails.
                        slideClippingView.setUnderViewScrollX(scrollX);
                        slideClippingView.invalidate();
                        if (null != clipSeekBar && !seekBarTracking) {
                            // Example: start 15000 of 60000 gives progress 25; skipped while
                            // dragging so the user's thumb is not moved under them.
                            int progress = (int) (startPosition * 1f / totalDuration * 100);
                            clipSeekBar.setProgress(progress);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Ignores settles with no bound item, while hidden, while the inherited
                    // isPause flag is set, or during a seek-bar drag, whose end applies the range
                    // itself.
                    if (currentParam == null || !panelShowing || isPause || seekBarTracking) {
                        return;
                    }

                    int x = scrollX;
                    long startPosition = (long) (x * slideClippingView.getScaleDuration() * 1000 / slideClippingView.getScaleWidth());
                    long endPosition = startPosition + currentParam.duration;

                    // Thumbnail loading pauses while the strip moves and resumes on idle, when the
                    // range is applied.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        frameAdapter.resumeLoading();
                        if (startPosition != clipStartTime || endPosition != clipEndTime) {
                            clipStartTime = startPosition;
                            clipEndTime = endPosition;
                            applyClip(clipStartTime, clipEndTime);
                        }
                    } else {
                        frameAdapter.pauseLoading();
                    }
                }
            });
        }

        int xPadding = DisplayUtils.dip2px(mActivity, 15);

        // Centres a 212 dp window: on a 1080 px screen at density 3, (1080 - 636) / 2 = 222 px
        // each side. Resizable mode pads the slider by 30 px instead, but the label margins below
        // always use this value.
        int boardPaddingWith = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 212)) / 2;

        slideClippingView.setSlideRodWidth(xPadding);
        slideClippingView.setBoardPadding(resizable ? 30 : boardPaddingWith);
        slideClippingView.setInnerRectHeight(DisplayUtils.dip2px(mActivity, 45));

        ((RelativeLayout.LayoutParams) startTimeText.getLayoutParams()).leftMargin = boardPaddingWith - DisplayUtils.dip2px(mActivity, 5);
        ((RelativeLayout.LayoutParams) clipSelectedTimeText.getLayoutParams()).rightMargin = boardPaddingWith - DisplayUtils.dip2px(mActivity, 2);
    }

    /**
     * Panel times are relative to a smart split's start, so smartClipStartTime is added first:
     * start 2000 with smartClipStartTime 10000 becomes 12000. Reads currentParam, so it needs a
     * prior bind.
     */
    private void applyClip(long startTime, long endTime) {
        if (currentParam.isSmartSplit) {
            clipPresenter.setPlayRange(currentParam.itemIndex, currentParam.smartClipStartTime + startTime, currentParam.smartClipStartTime + endTime);
        } else {
            clipPresenter.setPlayRange(currentParam.itemIndex, startTime, endTime);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_video_edit_clipping_confirm) {
            hide();

            if (currentParam != null) {
                boolean paramChanged = currentParam.startTime != clipStartTime || currentParam.endTime != clipEndTime;
                if (paramChanged) {
                    // For smart splits only the offset, plus the duration when resizable, is
                    // written back; other items get absolute start, end and duration.
                    if (currentParam.isSmartSplit) {
                        currentParam.smartStartOffset = clipStartTime;
                        if (resizable) {
                            currentParam.duration = clipEndTime - clipStartTime;
                        }
                    } else {
                        currentParam.startTime = clipStartTime;
                        currentParam.endTime = clipEndTime;
                        currentParam.duration = clipEndTime - clipStartTime;
                    }
                    editedParams.put(currentParam.itemIndex, currentParam);
                }

                // The presenter receives every item edited during this showing, then the map is
                // emptied.
                clipPresenter.updateClips(editedParams, playIndex, videoEditController.getVolume());
                editedParams.clear();
            }

            frameAdapter.pauseLoading();
            frameAdapter.cancelLoads();

        } else if (id == R.id.sv_video_edit_clipping_cancel) {
            // Cancel passes the unchanged currentParam to addClip and drops all gathered edits.
            hide();
            clipPresenter.addClip(currentParam);
            frameAdapter.pauseLoading();
            frameAdapter.cancelLoads();
            editedParams.clear();
        } else if (id == R.id.sv_clip_previous) {
            // The current window is first saved into this item's cached copy, so coming back to it
            // restores the edit.
            VideoEditPlayParam storedParam = editedParams.get(currentParam.itemIndex);

            if (currentParam.isSmartSplit) {
                storedParam.smartStartOffset = clipStartTime;
                if (resizable) {
                    storedParam.duration = clipEndTime - clipStartTime;
                }
            } else {
                storedParam.startTime = clipStartTime;
                storedParam.endTime = clipEndTime;
                storedParam.duration = clipEndTime - clipStartTime;
            }

            // Steps backwards past image items until a video item is found or getPlayParam returns
            // null, in which case nothing new is shown.
            playIndex--;
            VideoEditPlayParam curParam = videoEditController.getPlayParam(playIndex);
            while (null != curParam) {
                if (curParam.isImageType) {
                    playIndex--;
                    curParam = videoEditController.getPlayParam(playIndex);
                    continue;
                }
                storedParam = editedParams.get(curParam.itemIndex);
                // A previously edited copy takes precedence over the controller's param so unsaved
                // edits reappear.
                curParam = storedParam != null ? storedParam : curParam;
                currentPosition--;
                showPlayParam(curParam);
                clipPresenter.selectClip(curParam);
                break;
            }

        } else if (id == R.id.sv_clip_next) {

            // Mirrors the previous button, moving forward and incrementing currentPosition.
            VideoEditPlayParam storedParam = editedParams.get(currentParam.itemIndex);

            if (currentParam.isSmartSplit) {
                storedParam.smartStartOffset = clipStartTime;
                if (resizable) {
                    storedParam.duration = clipEndTime - clipStartTime;
                }
            } else {
                storedParam.startTime = clipStartTime;
                storedParam.endTime = clipEndTime;
                storedParam.duration = clipEndTime - clipStartTime;
            }

            playIndex++;
            VideoEditPlayParam curParam = videoEditController.getPlayParam(playIndex);
            while (null != curParam) {
                if (curParam.isImageType) {
                    playIndex++;
                    curParam = videoEditController.getPlayParam(playIndex);
                    continue;
                }

                storedParam = editedParams.get(curParam.itemIndex);
                curParam = storedParam != null ? storedParam : curParam;

                currentPosition++;
                showPlayParam(curParam);
                clipPresenter.selectClip(curParam);
                break;
            }
        }
    }

    /**
     * Stores the result of copy() the first time an itemIndex is bound; later binds keep the
     * existing entry, so edits saved by navigation survive.
     */
    private void cacheParam(VideoEditPlayParam param) {
        if (null == currentParam) {
            return;
        }
        VideoEditPlayParam cachedParam = editedParams.get(param.itemIndex);
        if (null == cachedParam) {
            cachedParam = param.copy();
            editedParams.put(cachedParam.itemIndex, cachedParam);
        }
    }

    @Override
    public void bindDataProvider(VideoEditController videoEditable) {
        videoEditController = videoEditable;
    }

    /**
     * The index is ignored; clearing currentParam makes the next bind rebuild the frame source
     * even for the same path and makes idle strip events return early.
     */
    @Override
    public void refreshItem(int index) {
        currentParam = null;
    }

    @Override
    public void showPlayParam(final VideoEditPlayParam playParam) {

        panelShowing = true;

        if (null == clippingPanel) {
            initPanel();
            // Binding is posted rather than run inline so it happens after the newly inflated
            // panel has had a chance to lay out.
            clippingPanel.post(new Runnable() {
                @Override
                public void run() {
                    bindPlayParam(playParam);
                }
            });
        } else {
            bindPlayParam(playParam);
        }

        if (clippingPanel != null) {
            clippingPanel.setVisibility(View.VISIBLE);
        }

        if (navigateLayout != null) {
            navigateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops thumbnail loading, hides the views and resets navigation state so the next showing
     * recounts items and rereads the play index; editedParams is left as it is.
     */
    public void hide() {
        panelShowing = false;
        if (frameAdapter != null) {
            frameAdapter.pauseLoading();
            frameAdapter.cancelLoads();
        }

        if (clippingPanel != null) {
            clippingPanel.setVisibility(View.GONE);
        }

        if (navigateLayout != null) {
            navigateLayout.setVisibility(View.GONE);
        }

        scrollX = 0;
        playIndex = -1;
        currentPosition = 0;
        selectableCount = 0;
    }

    /**
     * Returns without any change for a null param or an empty path.
     */
    private void bindPlayParam(VideoEditPlayParam playParam) {
        if (playParam == null || TextUtils.isEmpty(playParam.path)) {
            return;
        }

        // The frame source and adapter are rebuilt only when the file changes; the old controller
        // is released first.
        if (null == currentParam || !playParam.path.equals(currentParam.path)) {

            if (null != frameController) {
                frameController.release();
            }

            frameController = ModuleRouter.getInstance().clippingFrameProvider.createClippingController(playParam.path);
            frameController.prepare();
            if (frameAdapter != null) {
                frameAdapter.pauseLoading();
            }

            frameAdapter = new FrameAdapter(mActivity, frameController);
        }

        currentParam = playParam;
        // The strip gets a new layout manager and adapter below, which start unscrolled, so the
        // tracked offset restarts at 0.
        scrollX = 0;
        cacheParam(playParam);

        // Smart split and resizable: the split's own span; smart split fixed: from the split start
        // to the item's endTime; otherwise the whole source.
        if (playParam.isSmartSplit) {
            if (resizable) {
                totalDuration = playParam.smartClipEndTime - playParam.smartClipStartTime;
            } else {
                totalDuration = playParam.endTime - playParam.smartClipStartTime;
            }
        } else {
            // 非智能分段时，全时长为源视频时长
            totalDuration = playParam.sourceDuration;
        }

        slideClippingView.setVideoDuration(totalDuration);
        int maxDuration = (int) playParam.duration;
        // Resizable windows may grow to the whole range, fixed windows are capped at the item's
        // duration; the minimum is 1000 ms either way.
        slideClippingView.setMaxDuration(resizable ? (int) totalDuration : maxDuration);
        slideClippingView.setMinClippingDuration(1000L);

        if (resizable) {
            if (playParam.isSmartSplit) {
                // Handles are placed at the existing window, using the offset inside the split for
                // smart splits.
                slideClippingView.setStartTime(currentParam.smartStartOffset);
                slideClippingView.setEndTime(currentParam.smartStartOffset + playParam.duration);
            } else {
                slideClippingView.setStartTime(currentParam.startTime);
                slideClippingView.setEndTime(currentParam.startTime + playParam.duration);
            }
        }

        // 计算缩略图相关信息
        float frameZoneScrollWidth = slideClippingView.getScaleCounts() * slideClippingView.getScaleWidth();
        int frameWidth = DisplayUtils.dip2px(mActivity, 50);

        // Ceiling of strip width over frame width: 1030 px / 50 px = 20.6, so 21 frames; 1000 px
        // gives exactly 20.
        int frameCount = (int) ((frameZoneScrollWidth % frameWidth == 0) ? (frameZoneScrollWidth / frameWidth) : (frameZoneScrollWidth / frameWidth + 1));

        // Example: 60000 ms over 21 frames gives 2857 ms per frame by integer division.
        frameController.setFrameInterval(totalDuration / frameCount);

        frameAdapter.setFrameCount(frameCount);
        if (playParam.isSmartSplit) {
            // Smart split thumbnails begin at smartClipStartTime: 10000 ms at 100 px per 2 s is
            // 500 px, an offset of 10 frames (rounded up when not exact).
            float startOffsetPx = playParam.smartClipStartTime * slideClippingView.getScaleWidth() / (slideClippingView.getScaleDuration() * 1000);
            int offset = (int) ((startOffsetPx % frameWidth == 0) ? (startOffsetPx / frameWidth) : (startOffsetPx / frameWidth + 1));
            frameAdapter.setOffset(offset);
        } else {
            frameAdapter.setOffset(0);
        }

        frameAdapter.resumeLoading();
        // The last frame takes the leftover width: 1030 - 20 * 50 = 30 px; 50 px when the width
        // divides evenly.
        int lastFrameWidth = (int) (frameWidth + frameZoneScrollWidth - frameWidth * frameCount);

        frameAdapter.setFrameSizes(frameWidth, (int) (slideClippingView.getPaddingWidth()), lastFrameWidth);
        frameListView.setLayoutManager(new FixLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        frameListView.setAdapter(frameAdapter);
        frameAdapter.notifyDataSetChanged();

        if (playParam.isSmartSplit) {
            clipStartTime = playParam.smartStartOffset;
            clipEndTime = playParam.smartStartOffset + playParam.duration;
        } else {
            clipStartTime = playParam.startTime;
            clipEndTime = playParam.startTime + playParam.duration;
        }
        updateTimeLabels(clipStartTime, clipEndTime);

        // Fixed mode scrolls the strip to the start; the resulting onScrolled advances scrollX and
        // updates labels and seek bar.
        if (!resizable) {
            int x = (int) (clipStartTime * slideClippingView.getScaleWidth() / (slideClippingView.getScaleDuration() * 1000));
            frameListView.scrollBy(x, 0);
        }

        // 位置未定时，从数据源取当前位置
        if (playIndex == -1) {
            playIndex = videoEditController.getCurrentIndex();
        }

        // hide resets the count to 0, so count and position are computed once per showing and
        // navigation adjusts currentPosition afterwards.
        if (0 == selectableCount) {
            countSelectable(playParam);
        }

        positionText.setText(currentPosition + "/" + selectableCount);

        // Example: 3 selectable items at position 1 disable previous and enable next; at position
        // 3 the reverse.
        if (currentPosition > 1) {
            previousButton.setAlpha(1f);
            previousButton.setEnabled(true);
        } else {
            previousButton.setAlpha(.5f);
            previousButton.setEnabled(false);
        }

        previousButton.setVisibility(View.VISIBLE);

        if (currentPosition < selectableCount) {
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        } else {
            nextButton.setAlpha(.5f);
            nextButton.setEnabled(false);
        }

        nextButton.setVisibility(View.VISIBLE);

        // Only fixed-mode items longer than 30 s get the seek bar and total-range labels;
        // otherwise selectTimeText shows the selection.
        if (totalDuration > 30 * 1000 && !resizable) {
            // 超过30秒，启用seekbar
            seekBarLayout.setVisibility(View.VISIBLE);
            verticalSpace.setVisibility(View.VISIBLE);

            clipSelectedTimeText.setText("已选" + videoEditController.formatTime(currentParam.duration));
            clipSelectedTimeText.setVisibility(View.VISIBLE);
            selectTimeText.setVisibility(View.GONE);

            totalStartText.setText("0s");
            totalEndText.setText(String.format("%.1f", totalDuration / 1000f) + "s");
            // Example: start 45000 of 90000 gives progress 50.
            int progress = (int) (clipStartTime * 1f / totalDuration * 100);
            clipSeekBar.setProgress(progress);
        } else {
            seekBarLayout.setVisibility(View.GONE);
            verticalSpace.setVisibility(View.INVISIBLE);

            clipSelectedTimeText.setText("");
            clipSelectedTimeText.setVisibility(View.INVISIBLE);
            selectTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds onto selectableCount, so it must start from zero; currentPosition becomes the 1-based
     * rank of the matching itemIndex and stays unchanged when the current item does not qualify.
     */
    private void countSelectable(VideoEditPlayParam curPlayParam) {
        List<VideoEditPlayParam> list = videoEditController.getPlayParams();
        for (int i = 0; i < list.size(); i++) {
            VideoEditPlayParam playParam = list.get(i);
            if (playParam.isImageType) {
                continue;
            }
            if (playParam.sourceDuration >= playParam.duration) {
                selectableCount++;
                if (playParam.itemIndex == curPlayParam.itemIndex) {
                    currentPosition = selectableCount;
                }
            }
        }
    }

    /**
     * Shows absolute times for smart splits; the selected-length text always shows
     * currentParam.duration, not end minus start, which differ in resizable mode until confirm.
     */
    private void updateTimeLabels(long start, long end) {

        if (currentParam.isSmartSplit) {
            startTimeText.setText(videoEditController.formatTime(currentParam.smartClipStartTime + start));
            endTimeText.setText(videoEditController.formatTime(currentParam.smartClipStartTime + end));
        } else {
            startTimeText.setText(videoEditController.formatTime(start));
            endTimeText.setText(videoEditController.formatTime(end));
        }

        // Same 30 s rule as binding decides which of the two selection labels is visible.
        if (totalDuration > 30 * 1000 && !resizable) {
            clipSelectedTimeText.setText("已选" + videoEditController.formatTime(currentParam.duration));
            clipSelectedTimeText.setVisibility(View.VISIBLE);
            selectTimeText.setVisibility(View.GONE);
        } else {
            clipSelectedTimeText.setText("");
            clipSelectedTimeText.setVisibility(View.INVISIBLE);
            selectTimeText.setText("已选" + videoEditController.formatTime(currentParam.duration));
            selectTimeText.setVisibility(View.VISIBLE);
        }
    }
}
