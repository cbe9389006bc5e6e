/*
 * Drives a trim screen for one video material, where a horizontal strip of extracted frames
 * scrolls under a fixed-size clipping window. The scroll offset is turned into a start and end
 * time. setupFrames creates a frame controller for the material's link, then a delayed main-thread
 * task sizes the strip from the clipping view's scale and loads the stored range; attachView
 * schedules a later task that reports that range to the presenter. Each time scrolling settles on
 * a new range, the presenter receives trimRange with isUpdate true. Confirm writes the range back
 * into the material, posts it on EventBus and closes the activity, while cancel just closes it.
 */
package com.zaltatro.svmontage.material.view.deleget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.fanxing.shortvideo.widget.SlideClippingView;
import com.zaltatro.material.holder.VideoMaterialHolder;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.svmontage.R;
import com.zaltatro.svmontage.material.contract.MaterialTrimContract;
import com.zaltatro.svmontage.material.view.adapter.VideoFrameAdapter;
import com.zaltatro.video.route.ModuleRouter;

import de.greenrobot.event.EventBus;

public class ClippingDelegate extends BaseView implements View.OnClickListener, MaterialTrimContract.TrimView {

    private RecyclerView frameList;
    private SlideClippingView clippingView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView durationText;

    private VideoFrameAdapter frameAdapter;
    private FrameController frameExtractor;
    /**
     * Horizontal scroll of the frame strip in pixels, summed from the signed dx of each onScrolled
     * call, so scrolling back lowers it; reset to 0 when frames are rebuilt.
     */
    private int scrollOffset;
    /**
     * Current trim range in ms: loaded from playParam in the delayed setup task, replaced when
     * scrolling settles on a different range, and written back on confirm.
     */
    private long startTimeMs;
    private long endTimeMs;
    private long sourceDurationMs;
    private VideoMaterialEntity playParam;
    private View rootView;

    private MaterialTrimContract.TrimPresenter presenter;

    /**
     * With a null playParam no frames are built and both scroll callbacks return without doing
     * anything.
     */
    public ClippingDelegate(Activity activity, VideoMaterialEntity playParam) {
        super(activity);
        this.playParam = playParam;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        rootView = view;
        bindViews();
        setupFrames();
        // Runs after the 100 ms task in setupFrames, which loads startTimeMs and endTimeMs from
        // playParam, so the first trimRange carries the stored range. If setupFrames scheduled
        // nothing, the fields keep their current values, 0 at first.
        ThreadExecutor.MAIN.schedule(new Runnable() {
            @Override
            public void run() {
                notifyRange(startTimeMs, endTimeMs, false);
            }
        }, 500);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    public void bindViews(){
        frameList = (RecyclerView) rootView.findViewById(R.id.sv_video_edit_func_clipping_frame);
        clippingView = (SlideClippingView) rootView.findViewById(R.id.sv_video_edit_func_clipping_slide_view);
        durationText = (TextView)rootView.findViewById(R.id.sv_filter_select_time);

        confirmButton = (TextView) rootView.findViewById(R.id.sv_video_edit_clipping_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (TextView) rootView.findViewById(R.id.sv_video_edit_clipping_cancel);
        cancelButton.setOnClickListener(this);
        clippingView.setEnableChangeSize(false);
        clippingView.setMode(SlideClippingView.MODE_DOUBLE_BAR);
        int slideRodWidth = DisplayUtils.dp2px(mActivity, 15.0f);
        // Side padding that centres a 212 dp window; for example, a 1080 px wide screen at 3x
        // density gives (1080 - 636) / 2 = 222 px.
        int listVietMargin = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 212.0f))/2;
        clippingView.setSlideRodWidth(slideRodWidth);
        clippingView.setBoardPadding(listVietMargin);
        clippingView.setInnerRectHeight(DisplayUtils.dp2px(mActivity,45));
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
                if(playParam!=null){
                    // Pixels become time through the view's scale duration per scale width, times
                    // 1000; for example, offset 120, scale duration 2 and scale width 60 give 120
                    // * 2 * 1000 / 60 = 4000 ms.
                    long startTime = (long)((scrollOffset * clippingView.getScaleDuration()) * 1000 / clippingView.getScaleWidth());
                    // The end is always the start plus the fixed clip length playParam.duration,
                    // so only the window's position in time changes.
                    long endTime = startTime + playParam.duration;
                    showDuration(startTime,endTime);

                    clippingView.setUnderViewScrollX(scrollOffset);
                    clippingView.invalidate();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isPause comes from BaseView; while it is set, scroll-state changes neither pause
                // nor resume frame loading.
                if (playParam == null || isPause) {
                    return;
                }
                final int offset = scrollOffset;
                long startTime = (long)((offset * clippingView.getScaleDuration()) * 1000 / clippingView.getScaleWidth());
                long endTime = startTime + playParam.duration;
                // Frame loading is paused while the strip moves and resumed when it stops. The
                // presenter is told only when the settled range differs from the stored one, so
                // stopping at the same place sends nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    frameAdapter.resumeLoading();
                    if (startTimeMs != startTime || endTimeMs != endTime) {
                        startTimeMs = startTime;
                        endTimeMs = endTime;
                        notifyRange(startTime, endTime, true);

                    }
                } else {
                    frameAdapter.pauseLoading();
                }
            }
        });
    }

    public String formatDuration(long timeMs) {
        // Milliseconds become seconds, which are passed to StringUtils2.roundToPlaces with 1 place
        // before "s" is appended; for example, 1500 ms enters that call as 1.5.
        float sec = timeMs / 1000f;
        String duration = StringUtils2.roundToPlaces(sec, 1) + "s";
        return duration;
    }

    private void showDuration(long start,long end){
        // Shows only playParam.duration; the start and end arguments are not used, so the label
        // reads the same on every call.
        durationText.setText("片段时长"+formatDuration(playParam.duration));
        durationText.setVisibility(View.VISIBLE);
    }

    /**
     * isUpdate is false for the first report scheduled in attachView and true for ranges chosen by
     * scrolling.
     */
    private void notifyRange(long mStartTime,long mEndTime,boolean isUpdate){
        presenter.trimRange(mStartTime, mEndTime, isUpdate);
    }

    private void setupFrames(){
        // Without a material or with an empty link nothing is set up, and frameExtractor and
        // frameAdapter stay null.
        if(playParam!=null && !TextUtils.isEmpty(playParam.link)){
            // An earlier controller is released and the old adapter paused before both are
            // replaced, so a repeat call does not leave the earlier extractor running beside the
            // new one.
            if (frameExtractor != null) {
                frameExtractor.release();
            }
            frameExtractor = ModuleRouter.getInstance().clippingFrameProvider.createClippingController(playParam.link);
            frameExtractor.prepare();

            if (frameAdapter != null) {
                frameAdapter.pauseLoading();
            }

            frameAdapter = new VideoFrameAdapter(mActivity,frameExtractor);
            scrollOffset = 0;
            sourceDurationMs = playParam.sourceDuration;

            clippingView.setVideoDuration(sourceDurationMs);
            clippingView.setMaxDuration((int)playParam.duration);

            clippingView.setMinClippingDuration(1000);
            // Frame layout depends on the clipping view having been measured
            ThreadExecutor.MAIN.schedule(new Runnable() {
                @Override
                public void run() {
                    // Total strip width in pixels is the number of scale marks times the width of
                    // each mark.
                    float totalWith = clippingView.getScaleCounts() * clippingView.getScaleWidth();
                    int itemWidth = DisplayUtils.dp2px(mActivity,50f);
                    startTimeMs = playParam.startTime;
                    endTimeMs = playParam.endTime;
                    // If the clipping view reports zero width, no frames are set up; the start
                    // and end fields still carry the stored range.
                    if (totalWith != 0) {
                        // Rounds the frame count up; for example, totalWith 700 and itemWidth 150
                        // leave a remainder of 100, so 700 / 150 + 1 = 5.67 truncates to 5 frames.
                        int frameCount = (int) ((totalWith % itemWidth == 0) ? totalWith / itemWidth : totalWith / itemWidth + 1);
                        // Each frame covers an equal slice of the source, so 30000 ms over 5
                        // frames gives one frame every 6000 ms.
                        frameExtractor.setFrameInterval(sourceDurationMs / frameCount);
                        frameAdapter.setFrameCount(frameCount);
                        frameAdapter.setOffset(0);
                        frameAdapter.resumeLoading();
                        // The last frame takes what is left, 150 + 700 - 5 * 150 = 100 px, so the
                        // strip ends exactly at totalWith.
                        int lastItemWidth = (int) (itemWidth + totalWith - itemWidth * frameCount);
                        frameAdapter.setFrameSizes(itemWidth, (int)clippingView.getPaddingWidth(), lastItemWidth);
                        frameList.setLayoutManager(new FixLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        frameList.setAdapter(frameAdapter);
                        frameAdapter.notifyDataSetChanged();

                        showDuration(startTimeMs, endTimeMs);
                    }
                }
            }, 100);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_video_edit_clipping_confirm) {
            // The range is written into the same playParam object passed to the constructor before
            // that object is posted.
            playParam.startTime = startTimeMs;
            playParam.endTime = endTimeMs;
            EventBus.getDefault().post(new VideoMaterialHolder(playParam));
            getActivity().finish();
        } else if (id == R.id.sv_video_edit_clipping_cancel) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields stay null when setupFrames built nothing, hence the checks.
        if (frameAdapter != null) {
            frameAdapter.pauseLoading();
        }
        if (frameExtractor != null) {
            frameExtractor.release();
        }
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // The cast throws for a presenter that is not a TrimPresenter; this must be set before the
        // 500 ms task in attachView calls notifyRange.
        this.presenter = (MaterialTrimContract.TrimPresenter)presenter;
    }
}
