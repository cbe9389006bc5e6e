/*
 * Unit of logic held by a facade, adding click, event, activity-result and Activity-access calls
 * to the lifecycle callbacks.
 */
package com.zaltatro.shortvideoapp.common.facade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface Presenter extends PresenterLifecycle {

	public void onViewClick(View view);

	public void onEvent(int eventId, Bundle args);

	public void onActivityResult3(int requestCode, int resultCode, Intent data);

	public Activity getView2();

	public boolean isActivityGone();

	public boolean isPaused();

}
