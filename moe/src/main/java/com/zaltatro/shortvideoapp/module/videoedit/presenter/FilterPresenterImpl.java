/*
 * Presenter for the filter panel: it shows the panel on event -1, hides it on event 33, and shows
 * the play param from args on event 37. It sends apply, cancel and filter selection as events.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.module.videoedit.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public class FilterPresenterImpl extends BasePresenter implements FilterContract.FilterPresenter {
	private FilterContract.FilterView filterView;

	public FilterPresenterImpl(FilterContract.FilterView view, VideoEditController dataProvider, PresenterManager presenterManager) {
		super(view, dataProvider, presenterManager);
		this.filterView = view;
		this.filterView.bindDataProvider(dataProvider);
	}

	@Override
	public void onEvent(int event, Bundle args) {
		switch (event) {
			case -1:
				filterView.showPanel();
				break;
			case 33:
				filterView.hidePanel();
				break;
			case 37:{
				// Needs a Bundle holding play_param, so event 37 must be sent with dispatchEvent,
				// not sendEvent.
				VideoEditPlayParam videoParam = args.getParcelable("play_param");
				filterView.showPlayParam(videoParam);
				break;
            }
            default:
            	break;
		}
	}

	@Override
	public void apply() {
		presenterManager.sendEvent(this, 21);
	}

	@Override
	public void cancel() {
		presenterManager.sendEvent(this, 22);
	}

	@Override
	public void selectFilter(String filterPath, float strength, boolean finished) {
		// Event 10 carries the path, strength and completion flag under these keys;
		// FilterSimplePresenterImpl sends the same event without the flag.
		Bundle args = new Bundle();
		args.putString("filter_model_path", filterPath);
		args.putFloat("filter_strength",strength);
		args.putBoolean("FILTER_SELECT_COMPLETE", finished);
		presenterManager.dispatchEvent(this, 10, args);
	}
}
