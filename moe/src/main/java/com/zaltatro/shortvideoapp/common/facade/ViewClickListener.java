/*
 * Callback for a view click, implemented by ViewClickDelegate.
 */
package com.zaltatro.shortvideoapp.common.facade;

import android.view.View;

public interface ViewClickListener {
	
	public void onViewClick(View view);

}
