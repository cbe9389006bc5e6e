/*
 * Connects an exit guide view to the event flow: view clicks are forwarded to it, and event 111
 * makes it show the guide.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;

public class ExitGuidePresenter extends BasePresenter implements PlayerUiContracts.ExitGuideListener{

	private PlayerUiContracts.ExitGuideView guideView;

    public ExitGuidePresenter(Facade facade) {
        super(facade);
		guideView = new ExitGuideViewImpl(facade, this);
    }
	
	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		// Must run before event 111, since the view only finds its stub here.
		guideView.onViewClick(view);
	}

	@Override
	public void onEvent(int event, Bundle args) {
		switch (event) {
		case 111:
			showExitGuide();
			break;
		}
	}

	private void showExitGuide() {
		guideView.showExitGuide();
	}

}
