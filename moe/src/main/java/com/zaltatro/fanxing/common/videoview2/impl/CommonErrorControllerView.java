/*
 * Shows an error overlay with a toast when the player reports an error, and lets a tap retry
 * playback. The layout is inflated hidden; onError shows it and picks the toast text by network
 * state. A touch-down either shows a no-network toast, or calls retry then start on the controlled
 * video view and hides the overlay.
 */
package com.zaltatro.fanxing.common.videoview2.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.utils.SingleToast;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 统一错误提示View
 *
 */
public class CommonErrorControllerView extends BaseVideoControllerView {

	private static final String TAG = CommonErrorControllerView.class.getSimpleName();

	public CommonErrorControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initView();
	}

	public CommonErrorControllerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(AppResources.layout.fx_player_common_error_controller, this);
		// The listener sits on the inflated layout, so a tap anywhere on the overlay reaches it.
		view.setOnTouchListener(mTouchListener);
		setVisibility(GONE);
	}

	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.d(TAG, "==== mTouchListener ===");
			boolean result = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// With no network the overlay stays visible so the user can tap again.
				if (!isNetworkAvailable()) {
					SingleToast.showResource(context, AppResources.string.no_network_tip_toast);
				}
				else {
					videoView.retry();
					// retry reopens the source, and start sets the wanted state so playback begins
					// once prepared.
					videoView.start();
					setVisibility(GONE);
				}
				// Consuming ACTION_DOWN routes the rest of the gesture here, where those events
				// return false.
				result = true;
			}

			return result;
		}
	};

	// 判断用户网络环境
	private boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkConnected(context);
	}

	private void showErrorToast() {
		int resId = isNetworkAvailable() ? AppResources.string.fx_common_load_fail_check_network
				: AppResources.string.no_network_tip_toast;
		CustomToast.makeResToast(context, resId);
	}

	@Override
	public boolean onError(IVideoView videoView, int what, int extra) {
		setVisibility(VISIBLE);
		showErrorToast();
		// Returning true reports the error as handled by this controller.
		return true;
	}
}
