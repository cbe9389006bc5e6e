/*
 * Lifecycle callbacks a facade forwards to each registered presenter.
 */
package com.zaltatro.shortvideoapp.common.facade;

public interface PresenterLifecycle {

	public void onCreate2();

	public void onResume2();

	public void onPause2();

	public void onStop2();

	public void getLifeStatus();
}
