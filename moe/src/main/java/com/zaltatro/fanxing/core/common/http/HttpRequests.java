/*
 * Static entry points for HTTP calls. Each overload packs its arguments into a new RequestPackage
 * and hands it to a new VerifyCheckClient, which wraps a new AckHttpClient over the shared
 * HttpClientHolder. A fresh chain for each call keeps the per-request fields of those clients
 * apart. send issues a GET and sendPost a POST, and several overloads named get use sendPost.
 */
package com.zaltatro.fanxing.core.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * The interface for http request
 */
public final class HttpRequests {


    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        send(null, url, null, null, responseHandler);
    }


    public static void get(String url, RequestParams params, AsyncHttpResponseHandler callback) {
        send(null, url, null, params, callback);
    }


    // sent as a POST request
    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        sendPost(context, url, null, params, null, null, responseHandler);
    }


    // sent as a POST request
    public static void get(Context context, String url, Header[] headers, RequestParams params, String contentTyp, AsyncHttpResponseHandler callback) {
        sendPost(context, url, headers, params, null, contentTyp, callback);
    }


    // sent as a POST request
    public static void get(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler callback) {
        sendPost(context, url, headers, params, null, null, callback);
    }


    /**
     * Sends the entity as the body with no params; contentType is passed on unchanged, and is null
     * for the overloads that don't take one.
     */
    public static void post(Context context, String url, HttpEntity params, String contentType, AsyncHttpResponseHandler callback) {
        sendPost(context, url, null, null, params, contentType, callback);
    }


    public static void post(Context context, String url, HttpEntity params, AsyncHttpResponseHandler callback) {
        sendPost(context, url, null, null, params, null, callback);
    }


    public static void post(Context context, String url, Header[] headers, HttpEntity params, String contentType, AsyncHttpResponseHandler callback) {
        sendPost(context, url, headers, null, params, contentType, callback);
    }

    /**
     * Unlike the get overloads that take a Context, these getWithContext overloads send a real
     * GET.
     */
    public static void getWithContext(Context context, String url, RequestParams params, AsyncHttpResponseHandler callback) {
        send(context, url, null, params, callback);
    }


    public static void getWithContext(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler callback) {
        send(context, url, headers, params, callback);
    }


    public static void getWithoutContext(String url, AsyncHttpResponseHandler callback) {
        send(null, url, null, null, callback);
    }


    private static void send(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        RequestPackage requestPackage = buildRequest(context, url, headers, params, null, null);
        // The handler's callbacks pass through the verify layer and the fallback layer before they
        // reach responseHandler.
        new VerifyCheckClient().get(requestPackage, responseHandler);
    }

    private static void sendPost(Context context, String url, Header[] headers, RequestParams mRequestParams, HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
        RequestPackage requestPackage = buildRequest(context, url, headers, mRequestParams, entity, contentType);
        new VerifyCheckClient().post(requestPackage, responseHandler);
    }

    /**
     * Params and entity are stored side by side; HttpClientHolder sends the entity when it is
     * non-null and the params otherwise.
     */
    private static RequestPackage buildRequest(Context context, String url, Header[] headers, RequestParams mRequestParams, HttpEntity entity, String contentType) {
        RequestPackage requestPackage = new RequestPackage();
        requestPackage.context = context;
        requestPackage.url = url;
        requestPackage.headers = headers;
        requestPackage.params = mRequestParams;
        requestPackage.contentType = contentType;
        requestPackage.entity = entity;
        return requestPackage;
    }
}
