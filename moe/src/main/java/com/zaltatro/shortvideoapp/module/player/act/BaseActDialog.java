package com.zaltatro.shortvideoapp.module.player.act;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.fanxing.modul.mobilelive.dialog.LiveDialogPresenter;

/**
 * Base for activity dialogs shown through the presenter; subclasses supply the content view and
 * may change width and height before onShow2 shows it.
 */
public abstract class BaseActDialog extends LiveDialogPresenter implements ActCallback {
	protected LayoutInflater inflater;
	protected int width;
	protected int height;
	
	public BaseActDialog(Activity activity) {
		super(activity);
		inflater = activity.getLayoutInflater();
		// -1 and -2 equal the Android MATCH_PARENT and WRAP_CONTENT layout values.
		width = -1;
		height = -2;
	}
	
	@Override
	public void attachView(View view) {}
	
	@Override
	public void onActivityData(Bundle arguments) {
		
	}

	protected int getWidth() {
		return width;
	}
	
	protected int getHeight() {
		return height;
	}

	@Override
	public void onShow2() {
		// The size comes from the getters, so subclasses can override them instead of setting the
		// fields.
		Dialog dialog = showDialog(getWidth(), getHeight(), true);
		dialog.show();
	}

	@Override
	public void loadQuestion() {
		
	}
	
}
