/*
 * A process-wide singleton that implements ApmListener by forwarding every call to the
 * ApmStatisticsMgr instance it takes at construction. Before forwarding, the five timing calls
 * replace the sentinel time -2 with SystemClock.elapsedRealtime(), so callers can pass -2 to mean
 * now. Every other argument and every non-timing call passes through unchanged.
 */
package com.zaltatro.fanxing.core.apm;

import android.os.SystemClock;

/**
 * 平台上报处，默认执行者{@link ApmStatisticsMgr}
 */
public class ApmManager implements ApmListener {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile ApmManager instance;
    private ApmListener delegate;

    private ApmManager() {
        // The delegate is set only here, so every report goes to ApmStatisticsMgr.
        delegate = ApmStatisticsMgr.getInstance();
    }

    public static ApmManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the first check from building two instances.
        if (instance == null) {
            synchronized (ApmManager.class) {
                if (instance == null) {
                    instance = new ApmManager();
                }
            }
        }
        return instance;
    }

    // 时间为 -2 时取当前时间
    @Override
    public void startTiming(ApmDataEnum dataEnum, long time) {
        // Only exactly -2 is replaced; any other value, such as 0 or -1, is passed on as a
        // timestamp.
        final long elapsedRealtime =
                -2L == time ? SystemClock.elapsedRealtime() : time;

        delegate.startTiming(dataEnum, elapsedRealtime);
    }

    @Override
    public void endTiming(ApmDataEnum dataEnum, long time) {
        final long elapsedRealtime =
                -2L == time ? SystemClock.elapsedRealtime() : time;

        delegate.endTiming(dataEnum, elapsedRealtime);
    }

    @Override
    public void startDelayTiming(ApmDataEnum dataEnum, long time) {
        final long elapsedRealtime =
                -2L == time ? SystemClock.elapsedRealtime() : time;

        delegate.startDelayTiming(dataEnum, elapsedRealtime);
    }

    @Override
    public void endDelayTiming(ApmDataEnum dataEnum, long time) {
        final long elapsedRealtime =
                -2L == time ? SystemClock.elapsedRealtime() : time;

        delegate.endDelayTiming(dataEnum, elapsedRealtime);
    }

    @Override
    public void endLoadTiming(ApmDataEnum dataEnum, long time) {
        final long elapsedRealtime =
                -2L == time ? SystemClock.elapsedRealtime() : time;

        delegate.endLoadTiming(dataEnum, elapsedRealtime);
    }

    @Override
    public boolean isRateRunning(ApmDataEnum dataEnum) {
        return delegate.isRateRunning(dataEnum);
    }

    @Override
    public boolean isTimeRunning(ApmDataEnum dataEnum) {
        return delegate.isTimeRunning(dataEnum);
    }

    @Override
    public boolean isDelayRunning(ApmDataEnum dataEnum) {
        return delegate.isDelayRunning(dataEnum);
    }

    @Override
    public void addParams(ApmDataEnum dataEnum, String paramkey, String paramValue) {
        delegate.addParams(dataEnum, paramkey, paramValue);
    }

    @Override
    public void sendData(ApmDataEnum dataEnum) {
        delegate.sendData(dataEnum);
    }

    @Override
    public void remove(ApmDataEnum dataEnum) {
        delegate.remove(dataEnum);
    }

    @Override
    public void startRate(ApmDataEnum dataEnum, boolean isSuccess) {
        delegate.startRate(dataEnum, isSuccess);
    }

    @Override
    public void reportNetQuality(NetQualityEntity netQualityEntity) {
        delegate.reportNetQuality(netQualityEntity);
    }
}
