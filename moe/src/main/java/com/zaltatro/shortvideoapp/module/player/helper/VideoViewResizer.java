/*
 * Sizes a video View's layout params to match a video's aspect ratio. fitViewToVideo passes
 * through applyViewSize to the static computeFitSize, which fits the video inside the view's
 * current bounds, and it applies the result only once per instance, guarded by viewSized.
 * applyFitMode is a separate path: it picks a display size from a numeric fit mode and a container
 * size, and skips all work when every input matches the previous call. computeScreenFitSize
 * returns a 16:9 box derived from the screen size.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

public class VideoViewResizer {

    private String tag = "VideoViewResizeHelper";
    private int displayWidth;
    private int displayHeight;

    /**
     * The last applyFitMode inputs, kept for its unchanged-input check. They all start at 0.
     */
    private int fitMode;
    private int containerWidth;
    private int containerHeight;
    private int videoWidth;
    private int videoHeight;


    /**
     * Set after the first size is applied; nothing in this class clears it.
     */
    private boolean viewSized;

    /**
     * 根据视频宽高设定视频View的大小
     */
    public int[] computeFitSizeForSession(View videoView, RecordSession recordSession) {
        if (recordSession == null)
            return null;

        return fitViewToVideo(videoView, recordSession.getVideoWidth(), recordSession.getVideoHeight());
    }

    /**
     * 根据视频宽高设定视频View的大小
     */
    public int[] fitViewToVideo(View videoView, int videoWidth, int videoHeight) {
        // Zero dimensions return null, so no ratio is computed.
        if (videoWidth == 0 || videoHeight == 0)
            return null;

        if (!viewSized) {
            return applyViewSize(videoView, videoWidth, videoHeight);
        }

        // Once sized, later calls return null without touching the view.
        return null;
    }

    /**
     * 计算视频View的大小,填充屏幕宽度
     *
     * @param videoWidth
     * @param videoHeight
     */
    public static int[] computeFullWidthSize(View videoView, int videoWidth, int videoHeight) {
        return computeFitSize(videoView, videoWidth, videoHeight, true);
    }

    /**
     * 计算视频View的大小
     *
     * @param videoWidth
     * @param videoHeight
     * @param fillWidth 是否填充屏幕宽度
     */
    public static int[] computeFitSize(View videoView, int videoWidth, int videoHeight, boolean fillWidth) {
        if (videoView == null)
            return null;
        // For a 1920x1080 video, widthHeightScale is about 1.778 and heightWidthScale is 0.5625.
        float widthHeightScale = videoWidth * 1.0f / (videoHeight * 1.0f);
        float heightWidthScale = videoHeight * 1.0f / (videoWidth * 1.0f);

        int maxWidth = videoView.getWidth();
        int maxHeight = videoView.getHeight();
        //如果视频横纵比不是16：9时，则以屏幕宽来计算
        if (fillWidth && videoHeight * 1.0f / videoWidth != 1.7777778f) {
            maxWidth = DisplayUtils.getScreenWidth(AppFacade.getApplication());
            maxHeight = maxWidth * 16 / 9;
        }

        int realWidth;
        int realHeight;
        // Landscape or square video fills the width and shrinks if too tall: 1920x1080 in
        // 1080x1920 gives 1080x607. Portrait video fills the height instead: 720x1280 gives
        // 1080x1920.
        if (videoWidth >= videoHeight) {
            realWidth = maxWidth;
            realHeight = (int) (maxWidth * heightWidthScale);

            if (realHeight > maxHeight) {
                realHeight = maxHeight;
                realWidth = (int) (realHeight * widthHeightScale);
            }
        } else {
            realHeight = maxHeight;
            realWidth = (int) (realHeight * widthHeightScale);
            if (realWidth > maxWidth) {
                realWidth = maxWidth;
                realHeight = (int) (maxWidth * heightWidthScale);
            }
        }

        LogUtils.debug("chq", "realWidth =" + realWidth + " realHeight =" + realHeight);

        return new int[]{realWidth, realHeight};
    }


    /**
     * 识别的候选界面比例为屏幕比例(16:9)
     */
    public static int[] computeScreenFitSize() {
        // The status bar height is subtracted first. Then one side is enlarged to reach 16:9, so
        // the result can exceed the screen. For example, 1080x2260 is at least 16:9 tall, so the
        // width becomes round(2260 / 1.778) = 1271.
        int[] realWidth = DisplayUtils.getScreenSize(AccountHelper.getAppContext());
        int mScreenWdith = realWidth[0];
        int mScreenHeight = realWidth[1] - DisplayUtils.getStatusBarHeight(AccountHelper.getAppContext());
        float forceRatio = 16 * 1.0f / 9;
        float dataRatio = mScreenHeight * 1.0f / mScreenWdith;
        if (dataRatio < forceRatio) {
            mScreenHeight = Math.round(mScreenWdith * forceRatio);
        } else {
            mScreenWdith = Math.round(mScreenHeight / forceRatio);
        }


        return new int[]{mScreenWdith, mScreenHeight};
    }


    private int[] applyViewSize(View videoView, int videoWidth, int videoHeight) {

        // If the view is not laid out yet, its size is 0, so the result is {0,0}. That is returned
        // without applying and leaves viewSized false, so a later call can try again.
        int[] realSize = computeFitSize(videoView, videoWidth, videoHeight, false);

        if (realSize == null || realSize[0] == 0)
            return realSize;
        ViewGroup.LayoutParams mVideoExLayoutParams = videoView.getLayoutParams();
        mVideoExLayoutParams.width = realSize[0];
        mVideoExLayoutParams.height = realSize[1];
        videoView.setLayoutParams(mVideoExLayoutParams);
        videoView.requestLayout();
        viewSized = true;

        LogUtils.debug(tag, "setViewSize "
                + " videoWidth = " + realSize[0]
                + " videoHeight = " + realSize[1]);
        
        return realSize;
    }

    public void applyFitMode(View view, int fitMode, int containerWidth, int containerHeight, int videoWidth, int videoHeight) {

        // Identical inputs return early without any layout change.
        if (fitMode == this.fitMode && this.containerWidth == containerWidth
                && this.containerHeight == containerHeight
                && this.videoWidth == videoWidth
                && this.videoHeight == videoHeight)
            return;
        this.fitMode = fitMode;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        float windowRation = (float) containerWidth / containerHeight;
        float videoRatio = (float) videoWidth / videoHeight;

        // Mode 2 fills the container and lets the other side overflow. A 1920x1080 video in a
        // 1080x1920 container becomes 3413x1920.
        switch (this.fitMode) {
            case 2: {
                if (videoRatio > windowRation) {
                    displayHeight = containerHeight;
                    displayWidth = (int) (containerHeight * videoRatio);
                    break;
                }
                displayWidth = containerWidth;
                displayHeight = (int) (containerWidth / videoRatio);
                break;
            }
            // Mode 1 fits the whole video inside: the same inputs give 1080x607.
            case 1: {
                if (videoRatio > windowRation) {
                    displayWidth = containerWidth;
                    displayHeight = (int) (containerWidth / videoRatio);
                    break;
                }
                displayWidth = (int) (containerHeight * videoRatio);
                displayHeight = containerHeight;
                break;
            }
            // Mode 3 always matches the container width, and the height follows the ratio even if
            // it exceeds the container.
            case 3: {
                displayWidth = containerWidth;
                displayHeight = (int) (containerWidth / videoRatio);
                break;
            }
            case 4:
                //按视频宽高比优先显示完整画面,留白不足五分之一时铺满
                if (videoRatio > windowRation) {
                    displayWidth = containerWidth;
                    displayHeight = (int) (containerWidth / videoRatio);
                    int delt = containerHeight - displayHeight;
                    if (delt < containerHeight / 5.0f) {
                        displayHeight = containerHeight;
                        displayWidth = (int) (containerHeight * videoRatio);
                    }
                } else {
                    displayHeight = containerHeight;
                    displayWidth = (int) (containerHeight * videoRatio);
                    int delt = containerWidth - displayWidth;
                    if (delt < containerWidth / 5.0f) {
                        displayWidth = containerWidth;
                        displayHeight = (int) (containerWidth / videoRatio);
                    }
                }
                break;
        }

        // Any other mode leaves displayWidth and displayHeight from the previous call, initially
        // 0, and those are still applied below.
        LogUtils.debugFormat("SVResize mViewWidth =" + displayWidth + "  mViewHeight=" + displayHeight);

        // The layout params are changed in place and re-applied whenever any input changed.
        ViewGroup.LayoutParams mVideoExLayoutParams = view.getLayoutParams();
        mVideoExLayoutParams.width = displayWidth;
        mVideoExLayoutParams.height = displayHeight;
        view.setLayoutParams(mVideoExLayoutParams);
        view.requestLayout();

    }

}
