/*
 * Provides one lazily created, process-wide thread pool and runs tasks on it. A null task is
 * skipped, and so is any task submitted once the pool reports it is shut down.
 */
package com.zaltatro.common.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
	private volatile static BackgroundExecutor instance = null;
	private ThreadPoolExecutor executor;
	
	private BackgroundExecutor() {
		final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
		// A SynchronousQueue holds no tasks, so each call either hands the task to an idle thread
		// or starts a new one. The maximum pool size is unbounded, so threads grow with load. Idle
		// threads, core threads included, exit after 60 ms.
		executor = new ThreadPoolExecutor(CPU_COUNT, Integer.MAX_VALUE, 60L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
	}
	
	public static BackgroundExecutor getInstance() {
		// This check takes no lock. createInstance checks again under the class lock, so callers
		// that race here still get one instance, and volatile makes sure they see it fully built.
		if(instance == null) {
			createInstance();
		}
		return instance;
	}
	
	private synchronized static void createInstance() {
		if(instance == null) {
			instance = new BackgroundExecutor();
		}
	}
	
	public void execute(Runnable command) {
		if(command != null && !executor.isShutdown()) {
			executor.execute(command);
		}
	}
}
