/*
 * Presenter for the canvas panel: it turns layout, background, seek and split-screen requests into
 * PresenterManager events. Payloads go in a Bundle under string keys that receivers must read back
 * by the same names.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.module.videoedit.contract.CanvasContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public class CanvasPresenterImpl extends BasePresenter implements CanvasContract.CanvasPresenter {
    private CanvasContract.CanvasView canvasView;
	private int pendingIndex = 20;

	public CanvasPresenterImpl(CanvasContract.CanvasView view, VideoEditController dataProvider, PresenterManager presenterManager) {
		super(view, dataProvider, presenterManager);
		this.canvasView = view;
		this.canvasView.bindDataProvider(dataProvider);
		if (!dataProvider.isPlaying()) {
			this.canvasView.showPanel();
		}
	}

	@Override
	public void onEvent(int event, Bundle args) {
		switch (event) {
			case 33: {
				// Reads from the controller rather than args, so this case works even when event
				// 33 arrives through sendEvent with null args.
				VideoEditPlayParam param = dataProvider.getCurrentPlayParam();
				canvasView.showPlayParam(param);
            }
            default:
            	break;
		}
	}

	@Override
	public void applyLayout() {
		// Playback is stopped on the controller before the event goes out, so receivers see a
		// paused state; cancelLayout does the same with event 35.
		dataProvider.setPlaying(false);
		presenterManager.sendEvent(this, 34);
	}

	@Override
	public void cancelLayout() {
		dataProvider.setPlaying(false);
		presenterManager.sendEvent(this, 35);
	}

	@Override
	public void setCanvasBackground(VideoCanvasEntity canvasEntity) {
		Bundle args = new Bundle();
		args.putParcelable("paint_param", canvasEntity);
		presenterManager.dispatchEvent(this, 36, args);
	}

	@Override
	public void seekTo(int seekPosition) {
		Bundle args = new Bundle();
		args.putInt("seek_position", seekPosition);
		presenterManager.dispatchEvent(this, 5, args);
	}

	@Override
	public void showSplitScreen(boolean isShowMainCanvasWindow) {
		Bundle args = new Bundle();
		args.putBoolean("split_screen_show", isShowMainCanvasWindow);
		presenterManager.dispatchEvent(this, 55, args);
	}

	@Override
	public void applySplitScreen(int splitScreenIndex, int splitScreenType, boolean applyAll)
	{
		// The controller is updated first because event 54 is sent with no Bundle, so receivers
		// can only learn the new region from the controller.
		dataProvider.setSplitScreenRegion(splitScreenIndex, splitScreenType, applyAll);
		presenterManager.sendEvent(this, 54);
	}

}
