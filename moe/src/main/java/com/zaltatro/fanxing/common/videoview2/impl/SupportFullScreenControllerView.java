/*
 * Base for controllers that switch full screen through a shared FullScreenManager and hear its
 * changes as a registered listener.
 */
package com.zaltatro.fanxing.common.videoview2.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.fanxing.common.videoview2.interfaces.FullScreenManager;

/**
 * 支持全屏按钮的控制器
 *
 */
public abstract class SupportFullScreenControllerView extends BaseVideoControllerView implements
		FullScreenManager.FullScreenListener {

	protected FullScreenManager fullScreenManager;

	public SupportFullScreenControllerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SupportFullScreenControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setFullScreenManager(FullScreenManager fullScreenDelegate) {
		this.fullScreenManager = fullScreenDelegate;
		// Registers for callbacks; onDetachedFromWindow removes the registration so the manager
		// stops calling a detached view.
		fullScreenManager.addFullScreenListener(this);
	}

	protected void setFullScreen(boolean fullScreen) {
		// Without a manager, full-screen requests are ignored.
		if (fullScreenManager != null) {
			fullScreenManager.setFullScreen(fullScreen);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (fullScreenManager != null) {
			fullScreenManager.removeFullScreenListener(this);
		}
	}
}
