/*
 * Supplies Fresco's memory cache limits, sized from the app's memory class, and computes fresh
 * params on every get call.
 */
package com.zaltatro.moe.base.utils.image;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.zaltatro.framework.component.debug.KGLog;

public class MemoryCacheParamsProvider implements Supplier<MemoryCacheParams> {
    private final ActivityManager activityManager;
    private static int maxCacheSize = 30 * 1024 * 1024;

    @Override
    public MemoryCacheParams get() {
        return createMemoryCacheParams();
    }

    public MemoryCacheParamsProvider(ActivityManager manager) {
        activityManager = manager;
    }

    public MemoryCacheParams createMemoryCacheParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int maxCacheSize = calculateMaxMemory();
            KGLog.d("Memory:", "MaxCacheSize:" + (maxCacheSize / (float) (1 << 20)));
            // Sets the total from calculateMaxMemory, 256 entries, a 30 MiB eviction queue of 768
            // entries, and a single-entry limit of half the total. The local maxCacheSize shadows
            // the static field, which is read here qualified.
            return new MemoryCacheParams(maxCacheSize, 256, MemoryCacheParamsProvider.maxCacheSize, 3 * 256, maxCacheSize / 2);
        } else {
            // Before Lollipop, only the total size and the entry count are bounded.
            return new MemoryCacheParams(calculateMaxMemory(), 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

    //由当前App分配的最大内存计算缓存内存的大小
    private int calculateMaxMemory() {
        // Memory class is in MB. Example: 256 gives 268435456 bytes; that is at least 64 MiB, so
        // the result is 53687091 (about 51.2 MiB).
        int maxMemory =  Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        if (maxMemory < 32 * 1024 * 1024) {
            return 4 * 1024 * 1024;
        } else if (maxMemory < 64 * 1024 * 1024) {
            return 6 * 1024 * 1024;
        } else {
            return maxMemory / 5;
        }
    }
}
