/*
 * Process-wide holder of OkHttp clients, one per timeout in milliseconds, cached under the
 * timeout's string form. Each client is derived from the default 15000 ms client. In order, it
 * gets a logging interceptor in debug mode, the registered keyed interceptors, then a 5xx retry
 * interceptor. Interceptors registered later reach only clients built afterwards, so
 * reSetOkHttpClient must run to rebuild cached ones.
 */
package com.zaltatro.framework.http.utils;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.http.interceptor.KeyInterceptor;
import com.zaltatro.framework.http.interceptor.LoggingInterceptor;
import com.zaltatro.framework.http.interceptor.RetryConnectIntercepter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * okhttp 客户端工具类
 */
public class OkHttpClientUtil {
    private static final int DefaultTimeOut = 15000 ;

    /**
     * The nested holder creates the single instance on the first getInstall call, relying on JVM
     * class-initialization rules.
     */
    private static class SingletonHolder{
        public static OkHttpClientUtil instance = new OkHttpClientUtil();
    }

    public static final String TAG = "OkHttpClientUtil";
    private OkHttpClient okHttpClient;
    private Map<String,OkHttpClient> okHttpClientMap;
    private ArrayList<Interceptor> interceptors;
    /**
     * Passed to RetryConnectIntercepter; 1 allows at most one re-send after a 5xx.
     */
    private int maxRetry; //最大重试次数

    private OkHttpClientUtil(){
        okHttpClient = new OkHttpClient();
        okHttpClientMap = new HashMap<>();
        maxRetry = 1 ;
        interceptors = new ArrayList<Interceptor>();
        // Replaces the plain client with the configured default, which then becomes the base that
        // every later builder copies.
        initHttpClient();
    }

    public static OkHttpClientUtil getInstall(){
        return OkHttpClientUtil.SingletonHolder.instance ;
    }

    public OkHttpClient getOkHttpClient() {
        return getOkHttpClient(DefaultTimeOut);
    }

    /**
     * The first call with, say, 30000 builds a client and stores it under "30000"; later calls
     * with 30000 return that same instance.
     */
    public OkHttpClient getOkHttpClient(int timeOutMs) {
        if (okHttpClientMap.size() == 0 || !okHttpClientMap.containsKey(String.valueOf(timeOutMs))) {
            okHttpClientMap.put(String.valueOf(timeOutMs),getHttpBuilder(timeOutMs).build());
        }
        OkHttpClient okHttpClient = okHttpClientMap.get(String.valueOf(timeOutMs));
        return okHttpClient ;
    }

    /**
     * Drops every cached client and rebuilds only the default one; other timeouts are rebuilt on
     * demand with the current interceptor list.
     */
    public void reSetOkHttpClient(){
        okHttpClientMap.clear();
        initHttpClient();
    }

    private synchronized void initHttpClient(){
        okHttpClient = getHttpBuilder(DefaultTimeOut).build();
        okHttpClientMap.put(String.valueOf(DefaultTimeOut), okHttpClient);
    }

    public OkHttpClient.Builder getHttpBuilder(int timeoutMs){
        // Each builder gets its own pool keeping up to 8 idle connections for 3 minutes, and one
        // timeout value covers connect, read and write.
        final OkHttpClient.Builder builder = okHttpClient.newBuilder()
                .connectionPool(new ConnectionPool(8, 3, TimeUnit.MINUTES))
                .connectTimeout(timeoutMs,TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        // Clears interceptors copied from the base client so they are not added twice.
        builder.interceptors().clear();

        //debug模式
        if(KGLog.isDebug()){
            builder.addInterceptor(new LoggingInterceptor());
        }
        if(interceptors != null && interceptors.size() >0){
            for(int i=0;i<interceptors.size();i++){
                builder.addInterceptor(interceptors.get(i));
            }
        }
        // Retry is added last, inside logging and custom interceptors, so those see one call and
        // only its final response.
        builder.addInterceptor(new RetryConnectIntercepter(maxRetry))
                .retryOnConnectionFailure(true);
        return builder ;
    }

    public void addInterceptors(KeyInterceptor interceptor){

        // contains relies on KeyInterceptor.equals, so an interceptor whose key is already
        // registered is ignored.
        if(interceptor != null && !interceptors.contains(interceptor)){
            interceptors.add(interceptor);
        }
    }

    /**
     * 取消tag 的请求
     * @param tag
     */
    public void cancelTag(Object tag){
        // Queued and running calls of every cached client are checked. tag must be non-null,
        // because equals is called on it.
        for (String key:okHttpClientMap.keySet()) {
            OkHttpClient okHttp = okHttpClientMap.get(key);
            for (Call call : okHttp.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())){
                    call.cancel();
                    KGLog.d(TAG,"queued  cancel");
                }
            }
            for (Call call : okHttp.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())){
                    call.cancel();
                    KGLog.d(TAG,"running  cancel");
                }
            }
        }
    }

    public void cancelAll(){
    }

}
