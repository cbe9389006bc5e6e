/*
 * Gives player delegates two message queues: a main-thread handler built in the constructor and a
 * worker handler whose HandlerThread starts on the first getWorkHandler call. Each handler
 * forwards its messages to handleMainMessage or handleWorkMessage, which return false here. Both
 * handlers hold the delegate weakly, and onDestroy drops their queued messages and stops the
 * worker thread.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PlayerMessageDelegate extends OpusPlayerDelegate {
	/**
	 * Message what codes for subclasses to post and to match in their handle methods.
	 */
	protected final int msgProgress 				= 99;
	protected final int msgUpdateTime 				= 102;
	protected final int msgSeek						= 103;
	protected final int msgPlayError 				= 101;
	protected final int msgPause					= 102;
	protected final int msgSwitch					= 106;
	protected final int msgReset					= 107;
	protected int pageIndex;

	protected MainMessageHandler mainHandler;
	private Handler workHandler;

	public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != mainHandler){
			mainHandler.removeCallbacksAndMessages(null);
		}
		if(null != workHandler){
			// The worker queue is cleared before its looper quits, so pending work does not run;
			// quitting the looper also ends the Player_progress thread.
			workHandler.removeCallbacksAndMessages(null);
			workHandler.getLooper().quit();
		}
	}

	public boolean handleMainMessage(Message msg) {
		return false;
	}
    public boolean handleWorkMessage(Message msg) {
        return false;
    }
	public Handler getWorkHandler() {
		// Created lazily, so the thread starts only when a worker message is needed; later calls
		// reuse the same handler.
		if(null == workHandler){
			HandlerThread thread = new HandlerThread("Player_progress");
			thread.start();
			workHandler = new WorkMessageHandler(this, thread.getLooper());
		}
		return workHandler;
	}



    public PlayerMessageDelegate(Activity activity) {
		super(activity);
		// Bound to the main looper whichever thread constructs the delegate.
		mainHandler = new MainMessageHandler(this, Looper.getMainLooper());
	}

	private class WorkMessageHandler extends Handler {

		private WeakReference<PlayerMessageDelegate> delegateRef;
		public WorkMessageHandler(PlayerMessageDelegate delegate, Looper looper) {
			super(looper);
			delegateRef = new WeakReference<PlayerMessageDelegate>(delegate);
		}

		@Override
		public void handleMessage(Message msg) {
            if(delegateRef != null){
                PlayerMessageDelegate delegate = delegateRef.get();
                // A message that arrives after the delegate has been collected is dropped.
                if(delegate != null) {
                    boolean handled = delegate.handleWorkMessage(msg);
                    if (!handled) {
                        super.handleMessage(msg);
                    }
                }
			}
		}
	}

	public static class MainMessageHandler extends Handler {
		private final WeakReference<PlayerMessageDelegate> delegateRef;
		public MainMessageHandler(PlayerMessageDelegate delegate, Looper looper) {
			super(looper);
			delegateRef = new WeakReference<PlayerMessageDelegate>(delegate);
		}

		@Override
		public void handleMessage(Message msg) {
			PlayerMessageDelegate delegate = delegateRef.get();
			// Unlike the worker handler, the base handler runs first and the delegate's return
			// value is ignored.
			super.handleMessage(msg);
			if (delegate != null) {
				delegate.handleMainMessage(msg);
			}
		}
	}
}
