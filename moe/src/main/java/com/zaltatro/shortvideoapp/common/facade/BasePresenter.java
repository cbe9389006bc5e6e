/*
 * Default Presenter whose callbacks only track two flags. paused is set by onPause2 and cleared by
 * onResume2, and viewClicked is set by onViewClick and cleared by getLifeStatus. Subclasses
 * override what they need and reach the Activity through the facade given at construction.
 */
package com.zaltatro.shortvideoapp.common.facade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class BasePresenter implements Presenter {
	
	protected Facade facade;
	/**
	 * False until the first onPause2, so a presenter that was never paused reports not paused.
	 */
	protected boolean paused;
	protected boolean viewClicked = false;
	
	public BasePresenter(Facade facade) {
		this.facade = facade;
	}

	@Override
	public boolean isActivityGone() {
		return facade.getActivity() == null || facade.getActivity().isFinishing();
	}
	
	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void onCreate2() {
		
	}

	@Override
	public void onResume2() {
		this.paused = false;
	}

	@Override
	public void onPause2() {
		this.paused = true;
	}

	@Override
	public void onStop2() {
		
	}

	@Override
	public void getLifeStatus() {
		this.viewClicked = false;
	}

	
	@Override
	public Activity getView2() {
		return facade.getActivity();
	}
	
	@Override
	public void onViewClick(View view) {
		viewClicked = true;
	}

	@Override
	public void onEvent(int eventId, Bundle extras) {
		
	}
	
	@Override
	public void onActivityResult3(int requestCode, int resultCode, Intent data) {
		
	}
	
}
