/*
 * Facade that turns connectivity changes into events for its presenters. A connectivity receiver
 * is registered in onResume2 and removed in onPause2. It dispatches event 1 with a boolean extra
 * only when the connected state differs from the cached value, which is first read at
 * construction. The instance also stays on the default EventBus from construction until
 * getLifeStatus, and each BusEvent received on the main thread is dispatched as event 7 with its
 * what value, then passed to onNetworkChanged.
 */
package com.zaltatro.shortvideoapp.common.facade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.message.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * 在前台时监听网络连接变化，并将变化作为事件派发给各Presenter的Facade
 */
public class NetworkPresenter extends BaseFacade {

	private BroadcastReceiver networkReceiver;
	/**
	 * Guards both directions, since unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	private boolean receiverRegistered;
	private boolean networkConnected;

	public NetworkPresenter(Activity activity) {
		super(activity);
		EventBus.getDefault().register(this);
		networkConnected = NetworkUtils.isNetworkConnected(this.activity.getApplicationContext());
	}

	@Override
	public void onResume2() {
		super.onResume2();
		registerNetworkReceiver();
	}

	@Override
	public void onPause2() {
		super.onPause2();
		unregisterNetworkReceiver();
	}

	@Override
	public void getLifeStatus() {
		super.getLifeStatus();
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(BusEvent event) {
		if (event != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_key_int", event.what);
			dispatchEvent(7, bundle);
			onNetworkChanged(event.what);
		}
	}
	
	/**
	 * 子类重写该方法可以获得事件中的状态值(EventBus)
	 * @param state 状态值
	 */
	public void onNetworkChanged(int state) {
		
	}

	private void unregisterNetworkReceiver() {
		if (networkReceiver != null && receiverRegistered) {
			activity.unregisterReceiver(networkReceiver);
			receiverRegistered = false;
		}
	}

	private void registerNetworkReceiver() {
		// Created once and reused across resume cycles, so register and unregister always use the
		// same receiver object.
		if (networkReceiver == null) {
			networkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					boolean curNetworkState = NetworkUtils
							.isNetworkConnected(activity.getApplicationContext());
					// 判断网络状态是否发生变化
					if (networkConnected != curNetworkState) {
						// Updating the cache here means later broadcasts reporting the same state
						// dispatch nothing.
						networkConnected = curNetworkState;
						Bundle bundle = new Bundle();
						bundle.putBoolean(
								"extra_key_boolean", networkConnected);
						dispatchEvent(1,
								bundle);
					}
				}
			};
		}
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			activity.registerReceiver(networkReceiver, intentFilter);
			receiverRegistered = true;
		}
	}

	@Override
	public boolean isActivityGone() {
		return activity == null || activity.isFinishing();
	}

}
