/*
 * Builds the eight-thumbnail strip and the sliding selection window used to pick a cover time.
 * onViewClick must run first to bind the container, list and text views. setupFrames then opens a
 * VideoFrameExtractor on the session's merged video and sizes a CoverFrameView and a FrameAdapter
 * from the screen width. It keeps the CoverState start and end times in step with the slider and
 * notifies the presenter on every scroll-state change. release frees the extractor.
 */
package com.zaltatro.shortvideoapp.module.cover.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.shortvideo.localvideo.VideoFrameExtractor;
import com.zaltatro.fanxing.shortvideo.widget.SlideClippingView;
import com.zaltatro.fanxing.shortvideo.widget.SlideClippingView.OnScrollStateChangedListener.ScrollState;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.cover.adapter.FrameAdapter;
import com.zaltatro.shortvideoapp.module.cover.state.CoverState;
import com.zaltatro.shortvideoapp.module.cover.widget.CoverFrameView;

public class ClipFrameViewImpl implements CoverEditContract.ClipFrameView {
    private CoverEditContract.ClipFramePresenter presenter;
    private CoverFrameView frameView;
    private FrameAdapter frameAdapter;
    private VideoFrameExtractor frameSource;
    private SvHorizontalListView frameList;
    private FrameLayout frameContainer;
    private TextView timeText;
    private Activity activity;
    private CoverState state;
    /**
     * Set at the end of setupFrames, so repeated calls return early instead of adding a second
     * frame view.
     */
    private volatile boolean loaded;


    public ClipFrameViewImpl(Activity context, CoverEditContract.ClipFramePresenter presenter, CoverState state) {
        this.presenter = presenter;
        this.state = state;
        activity = context;
    }

    @Override
    public void onViewClick(View rootView) {
        findViews(rootView);

    }

    private void findViews(View rootView) {
        frameContainer = (FrameLayout) rootView.findViewById(AppResources.IdRes2.dk_sv_conver_frame_container);
        frameList = (SvHorizontalListView) rootView.findViewById(AppResources.IdRes2.dk_sv_cover_frame_lv);
        timeText = (TextView) rootView.findViewById(AppResources.IdRes2.fx_sv_video_clipping_text);
    }

    @Override
    public void setupFrames(final int duration) {
        if (loaded) {
            return;
        }
        frameSource = new VideoFrameExtractor(state.getSession().getMergePath());
        frameSource.openSource();

        // Splits the video into eight equal intervals to match the adapter's eight items; a
        // duration of 16000 gives a frame every 2000.
        frameSource.setFrameInterval(frameSource.getDuration() / 8);

        int paddingHorizontal = DisplayUtils.dp2px(activity, 20);

        int strokeWidth = DisplayUtils.dp2px(activity, 3);

        int listHeight = DisplayUtils.dp2px(activity, 56);

        // Example on a 1080 px screen at density 3: padding 60 and stroke 9 give listWidth 1080 -
        // 69 * 2 = 942, imageWidth 117 and imageHeight 168 + 18 = 186.
        int listWidth = DisplayUtils.getScreenWidth(activity) - (paddingHorizontal + strokeWidth) * 2;
        int listMargin = paddingHorizontal + strokeWidth;
        int imageWidth = listWidth / 8;
        int imageHeight = listHeight + strokeWidth * 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        lp.leftMargin = listMargin;
        lp.rightMargin = listMargin;
        lp.gravity = Gravity.CENTER;

        frameView = new CoverFrameView(activity);
        frameView.setVideoDuration(duration);
        // The selection window is one thumbnail cell wide and is given a chosen duration of 1000.
        frameView.setChoseWidth(listWidth / 8);
        frameView.setChoseDuration(1000);
        frameView.setOnScrollStateChangedListener(new SlideClippingView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                // Each state change copies the slider's current range into CoverState before the
                // presenter is told, so the player's loop reads the new times.
                long startTime = frameView.getStartTime();
                long endTime = frameView.getEndTime();
                state.setStartTime(startTime);
                state.setEndTime(endTime);

                // Idle clears the scrolling flag and reports the start time. Any other state sets
                // the flag, which stops PlayerViewImpl's progress loop from resuming playback.
                if (scrollState == ScrollState.SCROLL_STATE_IDLE) {
                    state.setScrolling(false);
                    presenter.onScrollIdle(startTime);
                } else {
                    state.setScrolling(true);
                    presenter.onScrollActive();
                }
            }
        });

        // These overwrite the values set above, so the frame view is two strokes taller than the
        // list and extends one stroke further on each side.
        lp.height = imageHeight;
        lp.leftMargin = paddingHorizontal;
        lp.rightMargin = paddingHorizontal;
        frameContainer.addView(frameView, lp);

        if (frameAdapter == null) {
            frameAdapter = new FrameAdapter(activity, frameSource);
            frameAdapter.setCount(8);
            // The last cell takes the pixels lost to integer division: with listWidth 942 and
            // imageWidth 117 it is 942 - 819 = 123.
            int lastWidth = listWidth - imageWidth * 7;
            frameAdapter.setLastItemWidth(lastWidth);
            frameAdapter.setItemWidth(imageWidth);
            frameAdapter.setItemHeight(listHeight);

            frameList.setAdapter(frameAdapter);
            frameAdapter.notifyDataSetChanged();

            // The initial selection starts at 0 and ends where the new slider reports its end.
            state.setStartTime(0);
            state.setEndTime(frameView.getEndTime());
        }
        loaded = true;
    }

    @Override
    public void release() {
        // Null until setupFrames has run, so a release before setup does nothing.
        if (frameSource != null) {
            frameSource.release();
        }
    }
}
