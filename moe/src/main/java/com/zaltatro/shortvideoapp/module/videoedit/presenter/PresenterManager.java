/*
 * Registry and event bus for the editor's presenters: each one is stored under a Class key.
 * Events, activity results and connectivity changes are fanned out to the registered receivers.
 * Delivery order follows HashMap iteration, so it is not fixed.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.shortvideo.common.frame.Presenter;

import java.util.HashMap;
import java.util.Map;

public class PresenterManager {
    private Map<Class<? extends Presenter>, EventReceiver> presenters = new HashMap<>();
	private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A second registration under the same class replaces the first, which then gets no more
     * events.
     */
    public void registerPresenter(Class<? extends Presenter> clazz, EventReceiver presenter) {
        presenters.put(clazz, presenter);
    }

	/**
	 * Returns null when nothing is registered under clazz; the cast is unchecked, so the key must
	 * match the registered receiver's type.
	 */
	public <T extends Presenter> T getPresenter(Class<T> clazz) {
		//noinspection unchecked
		return (T) presenters.get(clazz);
	}

    public void sendEvent(EventReceiver from, int event) {
        // Passes null args, so only receivers that ignore args can react to events sent this way.
        dispatchEvent(from, event, null);
    }

    // Delivers the event to every registered presenter except the sender.
    public void dispatchEvent(EventReceiver from, int event, Bundle args) {
        for (Map.Entry<Class<? extends Presenter>, EventReceiver> entry : presenters.entrySet()) {
            if (entry.getValue() != from) entry.getValue().onEvent(event, args);
        }
    }

	// Like dispatchEvent, but posts to the main thread when called from another thread.
	public void dispatchEventOnMain(EventReceiver from, final int event, final Bundle args) {
		for (final Map.Entry<Class<? extends Presenter>, EventReceiver> entry : presenters.entrySet()) {
			if (entry.getValue() != from) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					entry.getValue().onEvent(event, args);
				} else {
					// The runnable runs later on the main thread with the same Bundle, so callers
					// must not change args after this call.
					handler.post(new Runnable() {
						@Override
						public void run() {
							entry.getValue().onEvent(event, args);
						}
					});
				}
			}
		}
	}

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike dispatchEvent, this skips no sender.
        for (Map.Entry<Class<? extends Presenter>, EventReceiver> entry : presenters.entrySet()) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchConnection(boolean isConnected) {
        for (Map.Entry<Class<? extends Presenter>, EventReceiver> entry : presenters.entrySet()) {
            entry.getValue().onConnectionChanged(isConnected);
        }
    }
}
