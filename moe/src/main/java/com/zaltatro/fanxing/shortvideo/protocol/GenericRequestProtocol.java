/*
 * Sends a request whose URL, params and method all come from the caller. The map is turned into a
 * JSON object; "get" goes through requestCdn and "post" through requestDataAsync.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通过通用的方式进行数据请求
 */
public class GenericRequestProtocol extends CacheableProtocol {

    public GenericRequestProtocol(Context context) {
        super(context);
    }

    public void request(String url, Map params, String method,
                        ResponseCallback callback) {
        JSONObject paramsObj = new JSONObject(params);
        // Matching is exact and case-sensitive. Any other method string, such as "GET", sends
        // nothing and never calls the callback.
        if ("get".equals(method)) {
            setNeedBaseUrl(false);
            super.requestCdn(url, paramsObj, callback);
        } else if ("post".equals(method)) {
            setNeedBaseUrl(false);
            super.requestDataAsync(url, paramsObj, callback);
        }
    }
}
