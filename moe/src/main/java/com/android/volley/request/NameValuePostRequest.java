/*
 * A POST request that takes its body bytes from an AsyncBodyInterface and parses the reply as a
 * JSONObject. It declares form-urlencoded as the body content type. Unlike NameValueGetRequest it
 * does not override getHeaders, so request headers come from the superclass. The body source is
 * read only when Volley asks for the body.
 */
package com.android.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.listener.AsyncBodyInterface;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post model that use Content-Type:"application/x-www-form-urlencoded"
 * @see #getBodyContentType()  指明请求的mime连接头内容
 */
public class NameValuePostRequest extends Request<JSONObject> {

    /**
     * Listener interface for callbacks
     */
    private final Response.Listener<JSONObject> mListener;

    /**
     * Creates a new POST request.
     * @param url             the URL to fetch the JSON at
     * @param listener        Listener to receive the JSON response
     * @param errorListener   Error listener, or null to ignore errors
     */
    public NameValuePostRequest(String url, Response.ErrorListener errorListener,
                                  Response.Listener<JSONObject> listener, AsyncBodyInterface asyncBodyInterface,int reqCOde) {
        super(Method.POST, url, errorListener,reqCOde);
        mListener = listener;
        setAsyncBodyInterface(asyncBodyInterface);
    }


    /**
     * 指明请求的mime连接头内容-The text type
     */
    @Override
    public String getBodyContentType() {
        // Volley reports this as the Content-Type of the POST body.
        return "application/x-www-form-urlencoded";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Any exception from the body source becomes an AuthFailureError with only its
            // message, and the stack trace is printed first.
            return getAsyncBodyInterface().getBody();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AuthFailureError(e.getMessage());
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the response headers. The log line below decodes with the
            // platform default charset instead.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            KGLog.d("http",new String(response.data));
            // The cache entry is built from the response headers and this request.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response,this));
        } catch (UnsupportedEncodingException e) {
            // Decoding and JSON failures are returned as ParseError so they reach the error
            // listener and are not thrown.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // The listener must be non-null; it receives the parsed object with the request code.
        mListener.onResponse(response,mReqCode);
    }

}
