/*
 * Tracks whether the menu and the loading indicator are shown and turns player events into show
 * and hide calls, leaving the drawing to four abstract hooks. showMenu queues message 1000 on
 * handler, and its arrival calls hideMenu, so the menu hides itself after showMenuTimeout. Loading
 * shows on init, buffering start and retry, and hides on buffering end, rendering start, seek,
 * completion and error.
 */
package com.zaltatro.fanxing.common.videoview2.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.lang.ref.WeakReference;

/**
 * 支持菜单控制的控制器
 *
 */
public abstract class SupportMenuControllerView extends SupportFullScreenControllerView {

	private static final String TAG = SupportMenuControllerView.class.getSimpleName();

	//定时隐藏菜单的消息处理
	protected Handler handler = new MenuHandler(this);
	protected boolean isMenuVisible = true;

	/**
	 * Default auto-hide delay in milliseconds.
	 */
	protected long showMenuTimeout = 4 * 1000;

	protected boolean isLoading;

	public SupportMenuControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SupportMenuControllerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void showMenu() {
		showMenuWithTimeout(showMenuTimeout);
	}

	public void showMenuWithTimeout(long timeout) {
		FanxingLogger.debug(TAG, "==== showMenu ===  timeout : " + timeout);
		isMenuVisible = true;
		// A timeout of 0 leaves the menu shown with no hide queued.
		if (timeout != 0) {
			// 1000：到时隐藏菜单
			Message msg = handler.obtainMessage(1000);
			// Dropping any queued hide first means only the latest timeout counts; example:
			// showMenu at 0 and again at 3000 hides at 7000, not 4000.
			handler.removeMessages(1000);
			handler.sendMessageDelayed(msg, timeout);
		}
		onMenuShown(timeout);
	}

	public void hideMenu() {
		// The guard makes onMenuHidden run once per change, even when the timer fires after a
		// manual hide.
		if (isMenuVisible) {
			FanxingLogger.debug(TAG, "==== hideMenu ===");
			isMenuVisible = false;
			onMenuHidden();
		}
	}

	public void showLoading() {
		showLoadingIndicator();
	}

	protected void showLoadingIndicator() {
		// The guard keeps onLoadingShown from running again while loading is already shown.
		if (!isLoading) {
			FanxingLogger.debug(TAG, "==== showLoading ===");
			isLoading = true;
			onLoadingShown();
		}
	}

	public void hideLoading() {
		if (isLoading) {
			FanxingLogger.debug(TAG, "==== hideLoading ===");
			isLoading = false;
			onLoadingHidden();
		}
	}

	@Override
	public void onStart(IVideoView videoView) {
	}

	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			hideMenu();
			break;
		}
	}

	public void setShowMenuTimeOut(long showMenuTimeOut) {
		this.showMenuTimeout = showMenuTimeOut;
	}

	@Override
	public void onVideoInit(IVideoView videoView) {
		showMenu();
		showLoading();
	}

	@Override
	public void onPrepared(IVideoView videoView) {
		Log.d(TAG, "onPrepared --> removeMessages");
		// On API 14 or lower loading hides here; newer versions wait for an info event such as
		// rendering start in onInfo.
		if (Build.VERSION.SDK_INT <= 14) {
			hideLoading();
		}
		showMenu();
	}

	@Override
	public boolean onInfo(IVideoView videoView, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			showLoading();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			hideLoading();
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			hideLoading();
			break;
		}
		// Returns true for every info code, handled or not.
		return true;
	}

	@Override
	public void onErrorRetry(IVideoView videoView) {
		showLoading();
	}

	@Override
	public void onCompletion(IVideoView videoView) {
		hideLoading();
		showMenu();
	}

	@Override
	public boolean onError(IVideoView videoView, int what, int extra) {
		hideLoading();
		return true;
	}

	@Override
	public void onSeekComplete(IVideoView videoView) {
		hideLoading();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private static class MenuHandler extends Handler {

		/**
		 * Held weakly so a queued hide message does not keep the view reachable; once the view is
		 * collected the message does nothing.
		 */
		final WeakReference<SupportMenuControllerView> controllerRef;

		MenuHandler(SupportMenuControllerView controller) {
			controllerRef = new WeakReference<SupportMenuControllerView>(controller);
		}

		@Override
		public void handleMessage(Message msg) {

			SupportMenuControllerView controller = controllerRef.get();
			if (controller != null) {
				controller.dispatchMessage(msg);
			}
		}
	}

	protected abstract void onMenuShown(long timeout);

	protected abstract void onMenuHidden();

	protected abstract void onLoadingShown();

	protected abstract void onLoadingHidden();
}
