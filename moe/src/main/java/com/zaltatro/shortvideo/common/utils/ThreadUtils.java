/*
 * Holds three executors created when the class loads. execute sends every task to the cached pool,
 * which reuses idle threads and starts new ones when none is free. isMainThread compares the
 * calling thread's Looper with the main Looper, so a thread without a Looper gets false.
 */
package com.zaltatro.shortvideo.common.utils;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static ExecutorService cachedPool;
    private static ExecutorService fixedPool;
    private static ExecutorService singlePool;
    
    static{
        cachedPool = Executors.newCachedThreadPool();
        fixedPool = Executors.newFixedThreadPool(3);
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static void execute(Runnable r) {
        cachedPool.execute(r);
    }
    
    public static boolean isMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
