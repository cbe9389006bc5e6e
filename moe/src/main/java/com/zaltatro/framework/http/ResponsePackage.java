/*
 * Receiver contract through which a response's error bytes, status code, body bytes and typed data
 * are delivered.
 */
package com.zaltatro.framework.http;

/**
 *         网络请求的内容
 */
public interface ResponsePackage<T> {

    public void setResponseError(byte[] error);

    public void setStatusCode(int responseStatusCode);

    public void setContext(byte[] context);

    public void getResponseData(T data);

}
