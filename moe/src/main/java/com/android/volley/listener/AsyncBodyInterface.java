package com.android.volley.listener;

/**
 * 提供POST Body 实体流接口
 */
public interface AsyncBodyInterface {
    /**
     * Called when the request asks for its body. NameValueGetRequest and NameValuePostRequest wrap
     * any exception as AuthFailureError.
     */
    byte[] getBody() throws Exception;
}
