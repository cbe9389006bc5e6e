/*
 * Presenter for the simpler filter panel: it shows the panel on event -1 and the play param from
 * args on event 8. It sends apply and cancel as events 21 and 22, the same numbers
 * FilterPresenterImpl uses.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.module.videoedit.contract.FilterSimpleContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public class FilterSimplePresenterImpl extends BasePresenter implements FilterSimpleContract.FilterSimplePresenter {
	private FilterSimpleContract.FilterSimpleView filterView;

	public FilterSimplePresenterImpl(FilterSimpleContract.FilterSimpleView view, VideoEditController dataProvider, PresenterManager presenterManager) {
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
			case 8: {
				// Needs a Bundle holding play_param, so event 8 must come through dispatchEvent.
				VideoEditPlayParam param = args.getParcelable("play_param");
				filterView.showPlayParam(param);
            }
            default:
            	break;
		}
	}

	@Override
	public void applyFilter() {
		presenterManager.sendEvent(this, 21);
	}

	@Override
	public void cancelFilter() {
		presenterManager.sendEvent(this, 22);
	}

	@Override
	public void selectFilter(String filterPath, float strength) {
		// Sends event 10 without FILTER_SELECT_COMPLETE, so a receiver that reads that key with
		// Bundle.getBoolean gets false.
		Bundle args = new Bundle();
		args.putString("filter_model_path", filterPath);
		args.putFloat("filter_strength",strength);
		presenterManager.dispatchEvent(this, 10, args);
	}
}
