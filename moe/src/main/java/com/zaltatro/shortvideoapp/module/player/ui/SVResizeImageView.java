/*
 * Image view that sizes itself from a video's dimensions and a container's, using one of four fit
 * modes. setVideoSize works out viewWidth and viewHeight only when an input changes, then requests
 * a layout. onMeasure overrides the measured size with those values once both are nonzero.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class SVResizeImageView extends SVFrescoImageView {

	private int fitMode;
	private int containerWidth;
	private int containerHeight;
	private int videoWidth;
	private int videoHeight;
	private boolean autoMeasure = true;

	private int viewWidth;
	private int viewHeight;

	public SVResizeImageView(Context context) {
		super(context);
	}

	public SVResizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SVResizeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoSize(int fitMode, int containerWidth, int containerHeight, int videoWidth,
			int videoHeight) {
		// Equal inputs skip the work and the relayout. A fitMode outside 1 to 4 keeps the
		// previously computed size.
		if (fitMode != this.fitMode || this.containerWidth != containerWidth
				|| this.containerHeight != containerHeight || this.videoWidth != videoWidth
				|| this.videoHeight != videoHeight) {
			this.fitMode = fitMode;
			this.containerWidth = containerWidth;
			this.containerHeight = containerHeight;
			this.videoWidth = videoWidth;
			this.videoHeight = videoHeight;

			// A zero container height or video height makes the ratio infinite or NaN, so the
			// computed sizes are meaningless.
			float windowRation = (float) containerWidth / (float) containerHeight;
			float videoRatio = (float) videoWidth / (float) videoHeight;

			switch (this.fitMode) {
			// 整体显示在容器内
			case 1:
				// Mode 1 fits the video inside the container. For example, a 1080x1920 container
				// (0.5625) and a 1920x1080 video (about 1.778) give 1080x607.
				if (videoRatio > windowRation) {
					viewWidth = containerWidth;
					viewHeight = (int) ((float) containerWidth / videoRatio);
				} else {
					viewHeight = containerHeight;
					viewWidth = (int) (videoRatio * (float) containerHeight);
				}
				break;
			// 铺满容器
			case 2:
				// Mode 2 covers the container and lets one side overflow. The same example gives a
				// height of 1920 and a width of 3413.
				if (videoRatio > windowRation) {
					viewHeight = containerHeight;
					viewWidth = (int) (videoRatio * (float) containerHeight);
				} else {
					viewHeight = (int) ((float) containerWidth / videoRatio);
					viewWidth = containerWidth;
				}
				break;
			// 非自适应模式
			case 3:
				// Mode 3 always fills the width and derives the height, which may exceed the
				// container.
				viewWidth = containerWidth;
				viewHeight = (int) ((float) containerWidth / videoRatio);
				break;
			// 自适应模式 视频宽高比屏幕大时，宽填满屏幕，高差不足1/5，则高也填满。
			// 高比屏幕大时，高填满屏幕，宽差不足1/5，则宽也填满。
			case 4:
				if (videoRatio > windowRation) {
					viewWidth = containerWidth;
					viewHeight = (int) ((float) containerWidth / videoRatio);

					// 与屏幕高相差小于1/5屏幕高，则高度直接填满屏幕
					int delt = containerHeight - viewHeight;
					// For example, a 1080x1920 container and a 1080x1700 video give about
					// 1080x1700. The gap of about 220 is under 384, so the view becomes 1920 high
					// and 1219 wide.
					if (delt < containerHeight / 5.0f) {
						viewHeight = containerHeight;
						viewWidth = (int) (videoRatio * (float) containerHeight);
					}
				} else {
					viewHeight = containerHeight;
					viewWidth = (int) (videoRatio * (float) containerHeight);

					// 与屏幕宽相差少于总宽的1/5，则直接填满屏幕
					int delt = containerWidth - viewWidth;
					if (delt < containerWidth / 5.0f) {
						viewWidth = containerWidth;
						viewHeight = (int) ((float) containerWidth / videoRatio);
					}
				}
				break;
			}
			LogUtils.debugFormat("SVResize mViewWidth =" + viewWidth + "  mViewHeight="
					+ viewHeight + " url=" + getTag());
			requestLayout();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (autoMeasure) {
			// Until setVideoSize has produced a nonzero size, the parent class's measurement
			// stands.
			if (viewWidth != 0 && viewHeight != 0) {
				setMeasuredDimension(viewWidth, viewHeight);
			}
		} 
	}

}
