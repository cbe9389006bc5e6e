/*
 * Shares one cached thread pool for background work and one Handler bound to the main looper.
 */
package com.zaltatro.fanxing.core.protocol;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadHelper {
	public static final ExecutorService executor = Executors.newCachedThreadPool();
	public static final Handler          mainHandler = new Handler(Looper.getMainLooper());
}
