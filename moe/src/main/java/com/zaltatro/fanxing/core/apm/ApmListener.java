package com.zaltatro.fanxing.core.apm;

/**
 * What an APM collector does with each measured flow; ApmManager forwards every call to
 * ApmStatisticsMgr through it.
 */
public interface ApmListener {

    void startTiming(ApmDataEnum dataEnum, long time);

    void endTiming(ApmDataEnum dataEnum, long time);

    void startDelayTiming(ApmDataEnum dataEnum, long time);

    void endDelayTiming(ApmDataEnum dataEnum, long time);

    void endLoadTiming(ApmDataEnum dataEnum, long time);

    boolean isRateRunning(ApmDataEnum dataEnum);

    boolean isTimeRunning(ApmDataEnum dataEnum);

    boolean isDelayRunning(ApmDataEnum dataEnum);

    void addParams(ApmDataEnum dataEnum, String paramkey, String paramValue);

    void sendData(ApmDataEnum dataEnum);

    void remove(ApmDataEnum dataEnum);

    void startRate(ApmDataEnum dataEnum, boolean isSuccess);

    void reportNetQuality(NetQualityEntity netQualityEntity);
}
