/*
 * Base for every presenter here: it keeps the view, the shared VideoEditController and the
 * PresenterManager, and gives empty EventReceiver callbacks so subclasses override only what they
 * need.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public class BasePresenter implements EventReceiver {
    private FrameView<Presenter> view;
	protected VideoEditController dataProvider;
	protected PresenterManager presenterManager;

	public BasePresenter(FrameView<Presenter> view, VideoEditController dataProvider, PresenterManager presenterManager) {
		this.view = view;
		// Runs before the subclass constructor body, so the view already holds its presenter when
		// the subclass later calls bindDataProvider on it.
		this.view.setPresenter(this);
		this.dataProvider = dataProvider;
		this.presenterManager = presenterManager;
	}

	@Override
	public void onEvent(int event, Bundle args) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConnectionChanged(boolean isConnected) {

	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {

	}

	@Override
	public boolean isDestroyed() {
		// The constructor dereferences view, so this reduces to !view.isHostGone().
		return !(view == null || view.isHostGone());
	}
}
