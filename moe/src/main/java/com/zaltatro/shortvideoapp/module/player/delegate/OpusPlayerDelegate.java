/*
 * Keeps the current opus and its on-screen visibility as reported through the PlayerEventListener
 * callbacks, and leaves the other callbacks empty for subclasses to override. Subclasses read the
 * stored opus through hasOpus, isOpusMissing and isSameOpus.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

public class OpusPlayerDelegate extends BaseView implements PlayerEventListener {
	protected OpusInfo opusInfo;
	/**
	 * Volatile, so a visibility change written on one thread is seen by reads on another.
	 */
	protected volatile boolean visibleToUser = false;

	public OpusPlayerDelegate(Activity activity) {
		super(activity);
	}

	@Override
	public void onOpusChanged(OpusInfo opusInfo, boolean fastScrolling, boolean fromCreateView) {
		this.opusInfo = opusInfo;
	}

	@Override
	public void onVisibilityChanged(boolean isVisibleToUser, boolean fastScrolling) {
		this.visibleToUser = isVisibleToUser;
	}

	@Override
	public void onPlayerStatus(int status) { }

	/**
	 * True when no opus has arrived yet, or when the inherited isHostInvalid returns true.
	 */
	public boolean isOpusMissing() {
		return opusInfo == null || isHostInvalid();
	}

	public boolean hasOpus() {
		return opusInfo != null;
	}

	/**
	 * A null or empty id never matches, even when the stored opus id is also empty.
	 */
	public boolean isSameOpus(String targetId) {
		return !TextUtils.isEmpty(targetId) && opusInfo != null && targetId.equals(opusInfo.id);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }

	@Override
	public void onPlayStateReset() { }

	@Override
	public void onNetworkChanged(boolean isConnected) { }

}
