/*
 * Links the frame strip used to pick the cover time to the player through facade events. Scrolling
 * stops the player's progress updates, and when scrolling settles the chosen offset is sent so the
 * player starts from there. Frames are laid out once the player reports its duration.
 */
package com.zaltatro.shortvideoapp.module.cover.presenter;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.cover.state.CoverState;
import com.zaltatro.shortvideoapp.module.cover.ui.ClipFrameViewImpl;
import com.zaltatro.shortvideoapp.module.cover.ui.CoverEditContract;

public class CoverTimePresenter extends BasePresenter implements CoverEditContract.ClipFramePresenter {
	private CoverEditContract.ClipFrameView view;
	private CoverState model;

	public CoverTimePresenter(Facade facade) {
		super(facade);
	}

	@Override
	public void onCreate2() {
		model = facade.getService(CoverState.class);
		view = new ClipFrameViewImpl(facade.getActivity(), this, model);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		view.onViewClick(v);
	}

	@Override
	public void onScrollActive() {
		facade.dispatchEvent(1, null);
	}

	@Override
	public void onScrollIdle(long timeOff) {
		Bundle bundle = new Bundle();
		// The long offset is cast to int because it travels under an int key; CoverEditPresenter
		// reads it for startAt.
		bundle.putInt("extra_key_int", (int) timeOff);
		facade.dispatchEvent(2, bundle);
	}

	@Override
	public void onEvent(int eventId, Bundle bundle) {
		super.onEvent(eventId, bundle);
		switch (eventId) {
		case 3:
			int duration = 0;
			if (bundle != null) {
				// Without a bundle, the strip is set up with a duration of 0.
				duration = bundle.getInt("extra_key_int");
			}
			view.setupFrames(duration);
			break;
		case 8:
			// Event 8 also clears the player's progress callbacks in CoverEditPresenter.
			view.release();
			break;
		default:
			break;
		}
	}
}
