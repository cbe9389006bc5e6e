/*
 * Declares the hooks an activity panel answers: loading its question, closing, destroying, a
 * second show, network changes and bundled data.
 */
package com.zaltatro.shortvideoapp.module.player.act;

import android.os.Bundle;

public interface ActCallback {
	public void loadQuestion();
	
	void onClose();
	
	void onDestroy();
	
	void onShow2();
	void onNetworkChanged(boolean isAvailable);
	
	void onActivityData(Bundle data);
	
}
