/*
 * Counts requests per key in a process-wide singleton backed by an LRU map of at most 50 keys, so
 * counts of evicted keys restart at zero. Callers bump a count with increaseCount, test it with
 * checkRequestOutOfCount and use isShowWorkLog to throttle logging; all map access is under
 * mObject.
 */
package com.zaltatro.svplayer.videocache;

import android.text.TextUtils;
import android.util.LruCache;

import com.zaltatro.svplayer.log.PlayerLog;

public class RequestCountCheck {
    private static final String TAG = "RequestCountCheck";
    private static final boolean DEBUG = false;
    private Object mObject = new Object();
    /** LRU缓存最大值 */
    private static final int LRU_CACHE_MAX_SIZE = 50;

    /**
     * LruCache
     * key: 代表请求的url
     * value: 代表每个url的请求次数
     */
    private LruCache<String, Long> mLruCache = new LruCache<String, Long>(LRU_CACHE_MAX_SIZE) {
    };

    /**
     * 最大请求次数
     */
    public static final int MAX_REQUEST_TIMES = 20;

    public static RequestCountCheck getInstance(){
        return SingletonHolder.instance;
    }


    /**
     * Returns true only for an empty key, which is not counted; any other key is incremented and
     * false returned.
     */
    public boolean increaseCount(String key){
        long count = 0;
        if(TextUtils.isEmpty(key)){
            return true;
        }else{
             synchronized (mObject) {
                if(mLruCache.get(key) != null){
                    count = mLruCache.get(key);
                }
                count = count + 1;
                mLruCache.put(key,count);
                PlayerLog.e(TAG, "increaseCount", "increaseCount", -1, -1, key);
            }
            return false;
        }
    }

    /**
     * 判断总共请求的次数 是否超过MAX_REQUEST_TIMES
     */
    public boolean checkRequestOutOfCount(String key){
        // An empty key is never over the limit; a count must exceed 20, so the 21st counted
        // request trips it.
        if(TextUtils.isEmpty(key)){
            return false;
        }else{
            long count = 0;
            synchronized (mObject) {
                if(mLruCache.get(key) != null){
                    count = mLruCache.get(key);
                }
            }
            if(count > MAX_REQUEST_TIMES){
                PlayerLog.e(TAG, "checkRequestOutOfCount", "checkRequestOutOfCount", -1, -1, key);
                return true;
            }else{
                PlayerLog.i(TAG, "checkRequestOutOfCount", "checkRequestOutOfCount", -1, -1, key);
                return false;
            }

        }
    }

    public long getRequestCount(String key){
        long count = 0;
        if(TextUtils.isEmpty(key)){
           PlayerLog.e(TAG, "videocache getRequestCount  TextUtils.isEmpty(url))");
        }else {
            synchronized (mObject) {
                if (mLruCache.get(key) != null) {
                    count = mLruCache.get(key);
                }
                // Putting the value back refreshes the key's LRU position and stores 0 for an
                // unseen key.
                mLruCache.put(key, count);
            }
        }
        return count;
    }

    public boolean isShowWorkLog(String key){
        long requestCount = getInstance().getRequestCount(key);
        // True for counts 19 to 21, then at sparser checkpoints: every 100 below 1000, every 1000
        // below 10000, and so on; e.g. 300 and 2000 log, 250 does not.
        return (requestCount >= MAX_REQUEST_TIMES - 1 &&
                (requestCount <=  MAX_REQUEST_TIMES + 1 ||
                        (requestCount < 1000 && requestCount % 100 == 0) ||
                        (requestCount < 10000 && requestCount % 1000 == 0) ||
                        (requestCount < 100000 && requestCount % 10000 == 0) ||
                        (requestCount % 100000  == 0)));
    }

    /**
     * Holder class so the singleton is built on first use of getInstance.
     */
    private static class SingletonHolder{
        private static RequestCountCheck instance = new RequestCountCheck();
    }

    private RequestCountCheck(){}




}
