/*
 * Drives the cover preview player: it builds a PlayerViewImpl over CoverState, forwards lifecycle
 * calls and clicks to it, and turns facade events into player commands. In the other direction it
 * sends the player's progress and size out as facade events, which CoverTimePresenter and
 * CoverStickerPresenter handle.
 */
package com.zaltatro.shortvideoapp.module.cover.presenter;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.cover.state.CoverState;
import com.zaltatro.shortvideoapp.module.cover.ui.CoverEditContract;
import com.zaltatro.shortvideoapp.module.cover.ui.PlayerViewImpl;

public class CoverEditPresenter extends BasePresenter implements CoverEditContract.SizeView {
	private CoverEditContract.PlayerView view;
	private CoverState model;
	
	public CoverEditPresenter(Facade facade) {
		super(facade);
	}
	
	@Override
	public void onCreate2() {
		// CoverState is looked up through the facade by class, the same way the time and sticker
		// presenters get it.
		model = facade.getService(CoverState.class);
		view = new PlayerViewImpl(facade.getActivity(), this, model);
	}

	@Override
	public void onResume2() {
		super.onResume2();
		view.startPlayback();
	}

	@Override
	public void onPause2() {
		super.onPause2();
		view.resumePlayback();
	}

	@Override
	public void onStop2() {
		super.onStop2();
		view.stopPlayback();
	}

	@Override
	public void getLifeStatus() {
		super.getLifeStatus();
		view.clearProgressCallbacks();
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		view.onViewClick(v);
	}

	@Override
	public void onEvent(int enventId, Bundle bundle) {
		super.onEvent(enventId, bundle);
		switch (enventId) {
		case 7:
			view.startProgressUpdates();
			break;
		case 5:
			view.pauseVideo();
			break;
		case 8:
			view.clearProgressCallbacks();
			break;
		// Event 2 carries the offset that CoverTimePresenter sends when scrolling settles; if
		// there is no bundle, playback starts at 0.
		case 2:
			int start = 0;
			if (bundle != null) {
				start = bundle.getInt("extra_key_int");
			}
			view.startAt(start);
			break;
		case 1:
			view.stopProgressUpdates();
			break;
		default:
			break;
		}
	}

	@Override
	public void setProgress(int progress) {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_key_int", progress);
		facade.dispatchEvent(3, bundle);
	}

	@Override
	public void setSize(int width, int height) {
		Bundle bundle = new Bundle();
		// The size is packed as [width, height]; CoverStickerPresenter ignores the array unless it
		// has exactly two entries.
		int[] wh = { width, height };
		bundle.putIntArray("extra_key_int_array", wh);
		facade.dispatchEvent(4, bundle);
	}
}
