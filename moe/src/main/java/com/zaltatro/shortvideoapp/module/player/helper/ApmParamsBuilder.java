/*
 * Times named spans on the elapsed-realtime clock and stores them in one concurrent map, next to
 * plain string parameters. markStart stores a Long start under the key plus "start". markEnd turns
 * that start into a cost string under the bare key. getParam reads either kind of string back.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

import android.os.SystemClock;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.util.concurrent.ConcurrentHashMap;

public class ApmParamsBuilder {
    private ConcurrentHashMap<String,Object> params = new ConcurrentHashMap<>();

    public ApmParamsBuilder() {
    }

    public synchronized void markStart(String paramKey) {
        long startTime = SystemClock.elapsedRealtime();
        // A new span drops the cost of the last one, so markEnd records this span's cost.
        params.remove(paramKey);
        params.put(paramKey + "start",startTime);
        FanxingLogger.debug("ApmParamsBuilder","startTime ="+paramKey+startTime);
    }

    /**
     * Records a cost only when none is stored yet and a positive start exists, and drops the start
     * entry in that case. A second markEnd without a new markStart therefore keeps the first cost.
     * Example: a start at 1000 ms and an end at 1250 ms store "250".
     */
    public synchronized void markEnd(String paramKey) {
        if(!params.containsKey(paramKey)){
            Object o = params.get(paramKey + "start");
            if(o instanceof Long && (Long)o>0){
                long startTime = (long) o;
                long endTime = SystemClock.elapsedRealtime();
                long costTime = endTime - startTime;
                params.put(paramKey,costTime +"");
                FanxingLogger.debug("ApmParamsBuilder","endTime costTime="+paramKey+costTime);
            }
            params.remove(paramKey + "start");
        }
    }

    public synchronized boolean isStarted(String paramKey) {
        return params.get(paramKey + "start") != null;
    }

    public synchronized void putParam(String paramKey,String value) {
        // ConcurrentHashMap rejects null keys and values, so a null value throws here.
        params.put(paramKey,value);
    }

    public synchronized String getParam(String paramKey) {
        // Start times are stored as Long, so reading a raw start key gives an empty string, as
        // does an absent key.
        Object o = params.get(paramKey);
        if(o instanceof String){
            return (String) o;
        }
        return "";
    }

    public synchronized void clear(){
        params.clear();
    }

    @Override
    public String toString() {
        return "ApmParamsBuilder{" +
                 "params=" + params +
                 '}';
    }
}
