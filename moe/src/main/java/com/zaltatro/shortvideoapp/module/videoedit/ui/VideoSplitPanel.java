/*
 * The split panel shows one clip as a timeline of time parts and lets the user cut it at the
 * cursor, undo cuts, preview playback and pass the final parts to the split presenter. The panel
 * is inflated from a ViewStub on the first showPlayParam, which builds a single part covering the
 * whole clip and a frame cache for thumbnails. Part times are absolute clip times, while the split
 * view's cursor is relative to the clip start held in startOffset. Each cut pushes a part index
 * onto splitHistory, showPanel pops it to merge the parts back, and hidePanel clears all of this
 * state.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.res.R;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.contract.SplitContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoFrameCache;
import com.zaltatro.shortvideoapp.module.videoedit.widget.VideoSplitView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoSplitPanel extends BaseView implements View.OnClickListener, SplitContract.SplitView {

    private ViewStub splitPanelStub;
    private SplitContract.SplitPresenter presenter;
    private View splitPanelView;
    private View splitOkButton;
    private TextView durationText;
    private VideoSplitView splitView;
    private View splitButton;
    private View splitCancelButton;
    private long currentTime;
    private VideoEditController dataProvider;
    private View undoButton;
    /**
     * Parts in timeline order with absolute start and end times. Each cut replaces this with a new
     * list.
     */
    private List<VideoSplitView.TimePart> timeParts = new ArrayList<>();
    /**
     * Indices of parts that were cut, newest first, so undo reverses the most recent cut first.
     */
    LinkedList<Integer> splitHistory = new LinkedList<>();
    private boolean playing = false;
    private int selectedIndex;
    private boolean segmentSelected;
    private StringBuilder timeBuilder = new StringBuilder();
    private ImageView playButton;
    private VideoFrameCache frameProvider;
    /**
     * True while a finger is on the split view. It is set by the view's state listener and stops
     * playback progress from moving the cursor during a drag.
     */
    private boolean userTouching = false;
    /**
     * The clip start time. Adding it to the view-relative currentTime gives the absolute cut
     * position.
     */
    private long startOffset;
    private VideoEditPlayParam playParam;
    private boolean templateMode;

    public VideoSplitPanel(Activity activity) {
        super(activity);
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
        this.presenter = (SplitContract.SplitPresenter) presenter;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        splitPanelStub = (ViewStub) view.findViewById(R.id.sv_video_edit_func_split);
        undoButton = view.findViewById(R.id.sv_show_video_revoke);
    }

    private void initPanel() {
        splitPanelView = splitPanelStub.inflate();

        int height = 0;
        // A volume of 2 uses the template height dimension; any other value uses the normal one.
        if (dataProvider.getVolume() == 2) {
            height = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_template);
        } else {
            height = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_normal);
        }


        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) splitPanelView.getLayoutParams();
        layoutParams.height = height;

        durationText = (TextView) splitPanelView.findViewById(R.id.sv_video_split_duration);
        splitView = (VideoSplitView) splitPanelView.findViewById(R.id.sv_video_split_view);
        playButton = (ImageView) splitPanelView.findViewById(R.id.sv_video_split_play_or_pause);
        playButton.setOnClickListener(this);
        splitButton = splitPanelView.findViewById(R.id.sv_video_split_btn);
        splitButton.setOnClickListener(this);
        splitOkButton = splitPanelView.findViewById(R.id.sv_video_edit_split_ok);
        splitOkButton.setOnClickListener(this);
        splitCancelButton = splitPanelView.findViewById(R.id.sv_video_edit_split_cancel);
        splitCancelButton.setOnClickListener(this);
        templateMode = dataProvider.getVolume() == 3;
    }

    public void setPlayIcon(boolean isPlay) {
        playButton.setImageResource(isPlay ? R.drawable.dk_edit_icon_stop : R.drawable.dk_edit_icon_play);
    }



    /**
     * Appends one part spanning startTime to startTime + duration, so timeParts must be empty
     * beforehand, which hidePanel ensures. For example, startTime 2000 and duration 10000 give one
     * part from 2000 to 12000.
     */
    private void setupSplitView(final VideoEditPlayParam playParam) {
        VideoSplitView.TimePart timePart = new VideoSplitView.TimePart();
        timePart.startTime = playParam.startTime;
        timePart.endTime = timePart.startTime + playParam.duration;
        timeParts.add(timePart);
        splitView.setSplitFrameProvide(new VideoSplitView.SplitFrameProvider() {
            @Override
            public Bitmap getFrameBitmap(long time) {
                return frameProvider.getFrameAt((int) time);
            }

            @Override
            public void releaseFrame(long cancelTime) {
                // Cancel times arrive relative to the clip, so startTime is added before the cache
                // is asked. getFrameBitmap passes its time through unchanged.
                frameProvider.cancelFrame((int) (playParam.startTime + cancelTime));
            }
        });

        splitView.setOnTimeChangedListener(new VideoSplitView.OnTimeChangedListener() {
            // The runnable reads the panel's currentTime field when it runs, so after a burst of
            // changes the presenter seeks to the latest cursor position as an absolute time.
            Runnable delayedUpdate = new Runnable() {
                @Override
                public void run() {
                    presenter.splitAt(currentTime + playParam.startTime);
                    setPlayIcon(false);
                }
            };

            @Override
            public void onTimeChanged(long currentTime, int splitIndex, boolean isSelect) {
                // Callbacks whose index has no part in the current list are ignored.
                if (ListUtils.isEmpty(timeParts) || splitIndex >= timeParts.size()) {
                    return;
                }

                VideoSplitPanel.this.currentTime = currentTime;
                VideoSplitPanel.this.selectedIndex = splitIndex;
                VideoSplitPanel.this.segmentSelected = isSelect;
                VideoSplitView.TimePart o = timeParts.get(splitIndex);

                // updateDurationText drops the update when the first value is negative or larger
                // than the part's length, so the text changes only while that value lies between 0
                // and the part duration.
                updateDurationText(currentTime - splitView.getPartEndTime(splitIndex), o.endTime - o.startTime);
                // Removing and re-posting the runnable with a 10 ms delay collapses rapid time
                // changes into a single splitAt call.
                if (userTouching) {
                    // 只在手指触摸时才通知 presenter.
                    durationText.removeCallbacks(delayedUpdate);
                    durationText.postDelayed(delayedUpdate, 10);
                }
            }
        });
        splitView.setOnStateChangeListener(new VideoSplitView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isTouch) {
                userTouching = isTouch;
            }
        });
        splitView.setCurrentTime(0);
        startOffset = playParam.startTime;
        splitView.setOffset(startOffset);
        splitView.setTimePartList(timeParts);
        splitView.setMaxTimeValue(playParam.duration);
        // Clips longer than 24000 ms show 24 frames per screen; shorter ones show 6.
        splitView.setScreenFrameCount(playParam.duration > 24 * 1000 ? 24 : 6);
    }

    @Override
    public void showPanel() {
        // This acts as undo: it pops the newest cut index and merges that part with the next one.
        // With parts 0..5000 and 5000..9000 and history [0], the first part becomes 0..9000 and
        // the second is removed. The scroll refresh runs 100 ms after the new list is set.
        if (splitHistory.size() > 0) {
            int idx = splitHistory.pop();
            VideoSplitView.TimePart part1 = ListUtils.getOrNull(timeParts, idx);
            VideoSplitView.TimePart part2 = ListUtils.getOrNull(timeParts, idx + 1);
            // If either part is missing, the method returns before the undo button state is
            // refreshed.
            if (part1 == null || part2 == null) {
                return;
            }

            part1.endTime = part2.endTime;
            timeParts.remove(part2);
            splitView.setTimePartList(timeParts);
            splitView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splitView.updateScroll();
                }
            }, 100);

        }

        updateUndoState();
    }

    private void updateUndoState() {
        boolean canUndo = splitHistory.size() > 0;
        undoButton.setEnabled(canUndo);
        undoButton.setAlpha(canUndo ? 1.0f : 0.3f);
    }

    @Override
    public void setDuration(long playProgress) {
        // Playback progress is absolute, so subtracting startOffset maps it onto the view. For
        // example, progress 7000 with offset 2000 puts the cursor at 5000. Progress is ignored
        // while the panel is hidden or while the user drags.
        if (!playing) {
            return;
        }
        if (!userTouching) {
            splitView.setCurrentTime(playProgress - startOffset);
        }
    }

    private void splitAtCursor() {
        // A cut is made only while the split view reports a selected segment.
        if (!segmentSelected) {
            return;
        }
        List<VideoSplitView.TimePart> newData = new ArrayList<>();

        for (VideoSplitView.TimePart timePart : timeParts) {
            // The comparisons are strict, so a cursor exactly on a part boundary cuts nothing.
            // With offset 2000 and cursor 3000, the cut at 5000 turns part 2000..8000 into
            // 2000..5000 and 5000..8000.
            if (currentTime + startOffset > timePart.startTime && currentTime + startOffset < timePart.endTime) {
                VideoSplitView.TimePart newPart1 = new VideoSplitView.TimePart();
                VideoSplitView.TimePart newPart2 = new VideoSplitView.TimePart();

                newPart2.startTime = currentTime + startOffset;
                newPart2.endTime = timePart.endTime;
                newPart1.endTime = currentTime + startOffset;
                newPart1.startTime = timePart.startTime;

                // If either side would be shorter than 1000 ms, a toast is shown and the whole cut
                // is abandoned, leaving timeParts unchanged.
                if (newPart1.getDuration() < 1000 ||newPart2.getDuration() < 1000 ) {
                    CustomToast.makeToastWithGravity(getContext(),"切割的时长不能短于1S", Gravity.CENTER);
                    return;
                }
                newData.add(newPart1);
                newData.add(newPart2);
            } else {
                newData.add(timePart);
            }
        }

        // The list did not grow, meaning no part contained the cursor, so nothing is recorded for
        // undo.
        if (newData.size() == timeParts.size()) {
            return;
        }
        // selectedIndex comes from the last time-change callback. addFirst keeps the history
        // newest first for the pop in showPanel.
        splitHistory.addFirst(selectedIndex);
        timeParts = newData;
        splitView.setTimePartList(newData);
        updateUndoState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_video_edit_split_ok) {
            presenter.applySplits(timeParts, playParam);
            hidePanel();
        } else if (id == R.id.sv_video_edit_split_cancel) {
            presenter.confirmSplit();
            hidePanel();
        } else if (id == R.id.sv_video_split_btn) {
            splitAtCursor();
        } else if (id == R.id.sv_video_split_play_or_pause) {
            // 切换播放.
            boolean isPlaying = presenter.canSplit();
            // The result of presenter.canSplit() is treated as the current playing state. When it
            // is false, playback is requested from the cursor's absolute time to the clip end;
            // otherwise cancelSplit is called. The icon then follows the new state.
            boolean playFlag = !isPlaying;
            if (playFlag) {
                presenter.setSplitRange(playParam.itemIndex, currentTime + startOffset, playParam.startTime + playParam.duration);
            } else {
                presenter.cancelSplit();
            }
            setPlayIcon(playFlag);
        }
    }

    @Override
    public void bindDataProvider(VideoEditController dataProvider) {
        this.dataProvider = dataProvider;

    }

    @Override
    public void showPlayParam(final VideoEditPlayParam playParam) {
        playing = true;
        // The first show inflates the stub and defers setup with post, so showPlayParam2 runs on a
        // later main-thread message than the inflation. Later shows run setup at once. In both
        // cases the panel becomes visible immediately.
        if (splitPanelView == null) {
            initPanel();
            splitPanelView.post(new Runnable() {
                @Override
                public void run() {
                    showPlayParam2(playParam);
                }
            });
        } else {
            showPlayParam2(playParam);
        }
        splitPanelView.setVisibility(View.VISIBLE);
    }

    private void showPlayParam2(VideoEditPlayParam playParam) {
        // A missing param or an empty path leaves the panel visible but with no parts.
        if (playParam == null || TextUtils.isEmpty(playParam.path)) {
            return;
        }
        updateUndoState();
        setPlayIcon(true);
        setupSplitView(playParam);
        // The frame cache is rebuilt only when the clip path changes, so reopening the same clip
        // keeps its loaded frames.
        if (this.playParam == null || !playParam.path.equals(this.playParam.path)) {
            // 新建
            frameProvider = new VideoFrameCache(playParam.path);
            frameProvider.setFrameDuration((long) splitView.getFrameDuration());
            frameProvider.setFrameLoadedListener(new VideoFrameCache.FrameLoadedListener() {
                @Override
                public void onFrameLoaded() {
                    // postInvalidate allows the redraw to be requested from whichever thread
                    // reports the loaded frame.
                    splitView.postInvalidate();
                }
            });
        }
        this.playParam = playParam;
        updateDurationText(0, this.playParam.duration);
    }

    private void updateDurationText(long currentTime, long duration) {
        // Out-of-range pairs are dropped, which leaves the previous text on screen.
        if (currentTime < 0 || duration < 0 || currentTime > duration) {
            return;
        }
        timeBuilder.setLength(0);
        timeBuilder.append(dataProvider.formatTime(currentTime)).append(" / ").append(dataProvider.formatTime(duration));
        durationText.setText(timeBuilder);
    }

    public void hidePanel() {
        // The panel must already be inflated. Clearing the parts, history and selection here lets
        // the next showPlayParam start from a single whole-clip part.
        splitPanelView.setVisibility(View.GONE);
        playing = false;
        timeParts.clear();
        selectedIndex = 0;
        splitHistory.clear();
        splitView.reset();
    }
}
