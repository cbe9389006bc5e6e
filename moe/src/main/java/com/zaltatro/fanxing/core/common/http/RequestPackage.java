package com.zaltatro.fanxing.core.common.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * One HTTP request as HttpRequests builds it and the dispatchers send it.
 */
public class RequestPackage {
    public Context context;
    public String url;
    public Header[] headers;
    public RequestParams params;
    public String contentType;
    public HttpEntity entity;
}
