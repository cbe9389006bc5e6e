/*
 * Click listener bound to a presenter; its onViewClick does nothing until overridden.
 */
package com.zaltatro.shortvideoapp.common.facade;

import android.view.View;

public class ViewClickDelegate implements ViewClickListener {

	protected Presenter presenter;
	
	public ViewClickDelegate(Presenter presenter) {
		this.presenter = presenter;
	}

	public void onViewClick(View view) {
		
	}
	
}
