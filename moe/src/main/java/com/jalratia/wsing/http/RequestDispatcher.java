/*
 * Sends JSON API requests through the application's request queue and merges identical requests
 * that run at the same time. sendWithParams and sendSigned sign the params through SignedParams,
 * which adds key_other_params by calling addOtherParamsKey. joinPendingRequest then either
 * attaches the caller to a pending entry or registers a new one before the request is queued. On
 * completion the sender's own callback runs first; notifySuccess or notifyError then answer the
 * joined callbacks and drop the entry. POST goes through sendJson, and GET goes through
 * sendWithRetry, which moves the params into the query string.
 */
package com.jalratia.wsing.http;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.OtherError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalratia.wsing.cache.HttpUrlCacheEntity;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.HashUtils;
import com.zaltatro.moe.base.utils.json2.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * requestCache maps a URL plus key_other_params hash to callbacks waiting on an in-flight request
 * with the same URL and hash. Only the first caller sends; the others are answered when it completes.
 */
public class RequestDispatcher {
    /**
     * Keyed by pendingKey(url, key_other_params). Entries leave only through notifySuccess,
     * notifyError or clearCache. This static map is shared by every caller.
     */
    private static Map<String, HttpUrlCacheEntity> requestCache = new HashMap<>();

    /**
     * 发送有params params请求
     *
     * @param callback       回调
     * @param url            url
     * @param paramsMap      paramsMap
     * @param requestTag     requestTag
     */
    public static void sendWithParams(final ResponseCallback callback, final String url, final LinkedHashMap<String, String> paramsMap,
                                      int reqCode, String requestTag){
        try {
            // Signing must come first: addSignature puts key_other_params into paramsMap, and
            // joinPendingRequest looks that key up in the same map.
            final JSONObject params = SignedParams.toSignedJson(paramsMap, url);
            // True means the callback joined a pending request, so nothing is sent and the
            // callback is answered when that request finishes.
            if (!joinPendingRequest(url, paramsMap, callback)) {
                sendJson(callback, url, params, reqCode, requestTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON build failure is reported at once through the callback; nothing is queued or
            // registered.
            callback.onError(new OtherError("本地参数构造错误"), reqCode);
        }
    }

    /**
     * 发送有params params请求
     *
     * @param callback       回调
     * @param url            url
     * @param paramsJson     paramsJson
     * @param requestTag     requestTag
     */
    @Deprecated
    public static void sendJson(final ResponseCallback callback, final String url, final JSONObject paramsJson,
                                int reqCode, String requestTag) {
        // Reading the key back from the body lets the completion handlers find the entry that
        // joinPendingRequest registered. A body without the key gives url#null, and
        // joinPendingRequest never registers that key.
        final String cacheKey = pendingKey(url, paramsJson == null ? null : paramsJson.optString("key_other_params", null));
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, paramsJson, new Response.Listener() {
            @Override
            public void onResponse(Object response, int reqCode) {
                handleResponse((JSONObject) response, reqCode);
            }

            public void handleResponse(JSONObject response, int reqCode) {
                if (KGLog.isDebug()){
                    KGLog.i("http response", "返回:" + response.toString());
                }
                if (callback != null){
                    callback.onSuccess(response, reqCode);
                }
                // The sender's own callback fires first, then the callbacks that joined under this
                // URL and key. The entry is removed afterwards.
                notifySuccess(cacheKey, response, reqCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, int reqCode) {
                if (callback != null){
                    callback.onError(error, reqCode);
                }
                // The error path matches the success path: sender first, then joined callers, then
                // the entry is removed.
                notifyError(cacheKey, error, reqCode);
                if (KGLog.isDebug()){
                    KGLog.i("http err", "请求出错:" + error.getLocalizedMessage());
                }
            }
        }, reqCode) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are rebuilt for each request, so Apptime and Token are fresh every time.
                return RequestHeaders.buildHeaders();
            }

        };
        req.setTag(requestTag);
        // 15 second timeout, zero retries, backoff multiplier 1.0: a slow POST fails instead of
        // being sent again.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));

        MyApplication.getRequestQueenManager().addRequest(req, requestTag);
    }

    /**
     * 发送签名后的params请求
     * @param callback 回调
     * @param url url
     * @param paramsMap paramsMap
     * @param reqCode reqCode
     * @param reqTag reqTag
     */
    public static void sendSigned(final ResponseCallback callback,final String url,final LinkedHashMap<String, String> paramsMap,
                                  int reqCode, String reqTag) {
        // When paramsMap is non-null, addSignature changes it in place, so the caller's map gains
        // dateline, token and possibly key_other_params.
        LinkedHashMap<String, String> signedParams = SignedParams.addSignature(paramsMap, url);
        sendMap(callback,url,(Map<String, String>) signedParams,reqCode,reqTag);
    }

    @Deprecated
    public static void sendMap(final ResponseCallback callback,final String url,final Map<String, String> params,
                               int reqCode, String reqTag) {
        // This path sends without retries.
        sendWithRetry(callback,url,params,reqCode,reqTag,0);
    }


    /**
     * 发送params 型 Request
     *
     * @param callback       回调
     * @param url            url
     * @param params        params
     * @param requestTag     requestTag
     */
    public static void sendWithRetry(final ResponseCallback callback,final String url,final Map<String, String> params,
                                     int reqCode, String requestTag, int retryCount) {
        // The pending check runs before the URI is built, so a caller that joins never builds one.
        if (!joinPendingRequest(url, params, callback)) {
            // Read from params before they are encoded into the query, so it matches the key that
            // joinPendingRequest used.
            final String cacheKey = pendingKey(url, params == null ? null : params.get("key_other_params"));
            Uri uri = Uri.parse(url);
            if (params != null) {
                Uri.Builder uriBuilder = uri.buildUpon();
                // Query order follows the map's key order, which a LinkedHashMap keeps as
                // insertion order.
                for (String key: params.keySet()) {
                    // Null values are sent empty; for example {a=null} appends a= to the query.
                    if (params.get(key) == null) {
                        uriBuilder.appendQueryParameter(key, "");
                    } else {
                        uriBuilder.appendQueryParameter(key, params.get(key));
                    }
                }
                uri = uriBuilder.build();
            }
            if (KGLog.isDebug())
                KGLog.d("requrl", uri.toString());
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, uri.toString(), new JSONObject(), new Response.Listener() {
                @Override
                public void onResponse(Object response, int reqCode) {
                    handleResponse((JSONObject) response, reqCode);
                }

                public void handleResponse(JSONObject response, int reqCode) {
                    if (KGLog.isDebug()) {
                        KGLog.d("http response", "返回:" + response.toString());
                    }
                    if (callback != null)
                        callback.onSuccess(response, reqCode);
                    notifySuccess(cacheKey, response, reqCode);
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error, int reqCode) {
                    if (KGLog.isDebug()) {
                        KGLog.d("http err", "请求出错:" + error.toString());
                        KGLog.d("http err", "请求出错  url:" + url);
                    }
                    if (callback != null)
                        callback.onError(error, reqCode);
                    notifyError(cacheKey, error, reqCode);
                }
            }, reqCode) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return RequestHeaders.buildHeaders();
                }

            };
            req.setTag(requestTag);
            // retryCount is Volley's maximum number of retries; sendMap passes 0.
            req.setRetryPolicy(new DefaultRetryPolicy(15000, retryCount, 1.0f));
            MyApplication.getRequestQueenManager().addRequest(req, requestTag);
        }
    }

    /**
     * POSTs params that the caller has already signed.
     */
    public static void post(ResponseCallback callback, String url, LinkedHashMap<String, String> signedParams,
                            int reqCode, String reqTag) {
        // sendWithParams runs addSignature again. Because dateline, token and key_other_params are
        // each added only when missing, an already signed map keeps its values.
        sendWithParams(callback, url, signedParams, reqCode, reqTag);
    }

    /**
     * GETs with params that the caller has already signed.
     */
    public static void get(ResponseCallback callback, String url, Map<String, String> signedParams,
                           int reqCode, String reqTag) {
        // The params are not signed here; the pending check uses key_other_params only if the
        // caller's map already has it.
        sendMap(callback, url, signedParams, reqCode, reqTag);
    }

    /**
     * 清除所有缓存
     */
    public static void clearCache(){
        // Joined callbacks are dropped without being called. A request still in flight then finds
        // no entry, and only its sender is answered.
        if (requestCache != null){
            requestCache.clear();
        }
    }


    /**
     * 查看等待中的base cache ,如果有相同的则加入等待
     */
    private static boolean joinPendingRequest(String urlString,Map<String, String> param,
                                              ResponseCallback jsonCallback){
        if (requestCache == null){
            requestCache = new HashMap<>();
        }
        // Without params there is no key, so the request is neither joined nor registered.
        if (param == null) {
            return false;
        }

        if (!TextUtils.isEmpty(urlString)){
            // Looks up URL plus key; for example, URL u with key k looks up u#k. The checks below
            // also require the stored key to be non-empty and equal to the caller's key.
            HttpUrlCacheEntity httpUrlCacheEntity = requestCache.get(pendingKey(urlString, param.get("key_other_params")));
            if (httpUrlCacheEntity != null && !TextUtils.isEmpty(httpUrlCacheEntity.getKey())
                    && TextUtils.equals(httpUrlCacheEntity.getKey(), param.get("key_other_params"))){
                if (KGLog.isDebug()) {
                    KGLog.d("have one request  url:" + urlString);
                }
                ArrayList<ResponseCallback> jsonCallbackArrayList = httpUrlCacheEntity.getJsonCallbacks();
                // This caller sends nothing and is answered by the sender's completion.
                jsonCallbackArrayList.add(jsonCallback);
                return true;
            }
        }
        // Registers this request as pending only if it carries key_other_params. The sender's
        // callback is not stored; it is called directly. Entries for this URL with a different
        // key are kept.
        String keyOhterParams = param.get("key_other_params");
        if (keyOhterParams != null){
            ArrayList<ResponseCallback> jsonCallbackArrayList = new ArrayList<>();
            HttpUrlCacheEntity httpUrlCacheEntity = new HttpUrlCacheEntity(keyOhterParams,
                    jsonCallbackArrayList);
            requestCache.put(pendingKey(urlString, keyOhterParams), httpUrlCacheEntity);
        }
        // False tells the caller to send, whether or not an entry was registered just above.
        return false;
    }

    /**
     * 加入等待接口数据成功
     */
    private static void notifySuccess(String url, JSONObject response,int reqcode){
        // The url argument is the composite pending key, not a bare URL. Joined callers get the
        // sender's reqCode, not their own.
        HttpUrlCacheEntity httpUrlCacheEntity = requestCache.get(url);
        if (httpUrlCacheEntity != null){
            for (ResponseCallback finalCallback : httpUrlCacheEntity.getJsonCallbacks()) {
                if (finalCallback != null)
                    finalCallback.onSuccess(response, reqcode);
            }
            // Removal comes after notification, so each pending entry is answered once.
            removeCache(url);
        }
    }

    /**
     * 加入等待接口数据失败
     */
    private static void notifyError(String url, VolleyError error,int reqCode){
        // Same reqCode rule as notifySuccess: joined callers receive the sender's code.
        HttpUrlCacheEntity httpUrlCacheEntity = requestCache.get(url);
        if (httpUrlCacheEntity != null){
            for (ResponseCallback jsonCallback : httpUrlCacheEntity.getJsonCallbacks()) {
                if (jsonCallback != null)
                    jsonCallback.onError(error, reqCode);
            }
            removeCache(url);
        }
    }

    /**
     * 移除jsoncallback cache
     */
    private static void removeCache(String url){
        requestCache.remove(url);
    }

    private static String pendingKey(String url, String keyOtherParams) {
        // A null key becomes the text null; for example, pendingKey(u, null) gives u#null.
        return url + "#" + keyOtherParams;
    }

    protected static void addOtherParamsKey(String url,
                                            LinkedHashMap<String, String> urlParams,
                                            LinkedHashMap<String, String> params) {
        // The key is added only when there is a URL and the caller has not set it already, so
        // signing again leaves it unchanged.
        if (!TextUtils.isEmpty(url) && !params.containsKey("key_other_params")) {
            LinkedHashMap<String, String> otherParams = new LinkedHashMap<>(params);
            if (urlParams != null) {
                // In the hashed copy, URL query values override body values with the same name.
                otherParams.putAll(urlParams);
            }
            // Dropping dateline and token lets requests that differ only in time share a key and
            // be merged.
            otherParams.remove("dateline");
            otherParams.remove("token");
            // The hash covers the URL followed by the Gson JSON of the copy, which follows map
            // order, so the same params inserted in a different order give a different key.
            params.put("key_other_params", String.format("%s", HashUtils.hashParams(url + JsonUtils.getGson().toJson(otherParams))));
        }
    }
}
