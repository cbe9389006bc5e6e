/*
 * Wraps a response callback so that calls to it can move between threads. When onNoNetwork or
 * onError arrives, it records whether that call came on the main thread and marks itself as
 * recovering. It then moves the delegate work off the main thread and blocks until that work has
 * run on the recorded thread. While recovering, data is delivered the same blocking way, and
 * onComplete is queued until the open or error step has drained the queue. Closing then resets the
 * state for the next cycle.
 */
package com.zaltatro.fanxing.core.protocol;

import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DispatchingCallback extends CacheableProtocol.ResponseCallback {
	protected CacheableProtocol.ResponseCallback delegate;
	private List<Runnable> pendingTasks = new LinkedList<>();
	private final Object lock = new Object();
	/**
	 * Set by drainPending once the open or error step has finished; runWhenReady reads it under
	 * lock to decide between running a close now and queueing it.
	 */
	private volatile boolean ready = false;

	public DispatchingCallback(CacheableProtocol.ResponseCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onSuccess3(final String data) {
		beforeData(data);
		// Outside recovery, data goes to the delegate on the calling thread; during recovery it
		// goes through runBlocking, so it runs on the thread recorded by prepareState.
		if (!isRecovering()) {
			persistData(data);
		} else {
			deliverData(data);
		}
		afterData(data);
	}

	@Override
	public void onNoNetwork() {
		// Must run before runOnWorker can hop threads, so that onMainThread reflects the thread
		// that received the callback, not a pool thread.
		prepareState();
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				beforeOpen();
				openDelegate();
				afterOpen();
			}
		});
	}

	@Override
	public void onError(final Integer errorCode, final String errorMessage) {
		prepareState();
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				beforeError(errorCode, errorMessage);
				deliverError(errorCode, errorMessage);
				afterError(errorCode, errorMessage);
			}
		});
	}

	@Override
	public void onComplete() {
		// When no open or error step came first, the delegate is closed directly on the calling
		// thread.
		if (!isRecovering()) {
			beforeClose();
			closeDelegate();
			afterClose();
		} else {
			// If onComplete arrives before the open or error step has drained, the close waits in
			// pendingTasks, so the delegate sees it after that step.
			runWhenReady(new Runnable() {
				@Override
				public void run() {
					beforeClose();
					scheduleClose();
					afterClose();
				}
			});
		}
	}

	@Override
	public void setDisasterRecovery(boolean recovered) {
		delegate.setDisasterRecovery(recovered);
	}

	@Override
	public boolean isDisasterRecovery() {
		return delegate.isDisasterRecovery();
	}

	public void beforeData(String data) {
	}

	public void afterData(String data) {
	}

	public void beforeClose() {
	}

	public void afterClose() {
		// Clears recovering and ready so the next response starts outside recovery; a subclass
		// that overrides this without calling super keeps the old state.
		resetState();
	}

	public void beforeError(Integer errorCode, String errorMessage) {
	}

	public void afterError(Integer errorCode, String errorMessage) {
		// Draining here releases any close that onComplete queued while the error was being
		// delivered.
		drainPending();
	}

	public void beforeOpen() {
	}

	public void afterOpen() {
		drainPending();
	}

	private void deliverData(final String data) {
		runBlocking(new Runnable() {
			@Override
			public void run() {
				persistData(data);
			}
		});
	}

	private void persistData(String data) {
		delegate.deliver(data, cacheTime, fromCache);
	}

	private void deliverError(final Integer errorCode, final String errorMessage) {
		runBlocking(new Runnable() {
			@Override
			public void run() {
				delegate.deliverError(errorCode, errorType, errorMessage, throwable, fromCache);
			}
		});
	}

	private void openDelegate() {
		runBlocking(new Runnable() {
			@Override
			public void run() {
				delegate.onNoNetwork();
			}
		});
	}

	private void scheduleClose() {
		runBlocking(new Runnable() {
			@Override
			public void run() {
				closeDelegate();
			}
		});
	}

	private void closeDelegate() {
		delegate.onComplete();
	}

	// Runs the task on the thread chosen by runAdaptive and waits until it has finished.
	private void runBlocking(final Runnable task) {
		// The latch lets the caller wait for a task that may run later on the main thread; when
		// the task runs inline, the count is already zero by the time await is reached.
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				task.run();
				countDownLatch.countDown();
			}
		};
		runAdaptive(runnable);
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
		}
	}

	// Runs the task once pending tasks have been drained, otherwise queues it.
	private void runWhenReady(final Runnable runnable) {
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				// The check and the add share drainPending's lock, so a close cannot be added to
				// the list after the list has been drained.
				synchronized (lock) {
					if (ready) {
						runnable.run();
					} else {
						pendingTasks.add(runnable);
					}
				}
			}
		});
	}

	private void drainPending() {
		synchronized (lock) {
			// The iterator's update clause removes each task after it runs; the lock is held
			// throughout, so runWhenReady callers on other threads wait until every queued task
			// has finished.
			for (Iterator<Runnable> iterator = pendingTasks.iterator(); iterator.hasNext(); iterator.remove()) {
				Runnable task = iterator.next();
				task.run();
			}
			ready = true;
		}
	}

	private boolean recovering;
	private boolean onMainThread;

	private void prepareState() {
		captureMainThread();
		setRecovering(true);
	}

	private void resetState() {
		setRecovering(false);
		ready = false;
	}

	private void captureMainThread() {
		onMainThread = isMainThread();
	}

	protected boolean isRecovering() {
		return recovering;
	}

	protected void setRecovering(boolean recovering) {
		this.recovering = recovering;
	}

	protected void runAdaptive(Runnable runnable) {
		// Example: onError received on the main thread sets onMainThread to true, the error task
		// then runs on a pool thread, and this posts the delegate call back to the main handler
		// while runBlocking waits.
		if (onMainThread) {
			postToMain(runnable);
		} else {
			runnable.run();
		}
	}

	protected void postToMain(Runnable runnable) {
		if (isMainThread()) {
			runnable.run();
		} else {
			ThreadHelper.mainHandler.post(runnable);
		}
	}

	protected void runOnWorker(final Runnable runnable) {
		// Only the main thread hands work to the shared pool; any other thread runs the task
		// inline, in the caller's order.
		if (isMainThread()) {
			ThreadHelper.executor.execute(runnable);
		} else {
			runnable.run();
		}
	}

	protected final boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
