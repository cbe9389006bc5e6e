/*
 * A GET request that declares form-urlencoded content, takes its body bytes from an
 * AsyncBodyInterface and parses the reply as a JSONObject. The constructor stores the body source
 * with setAsyncBodyInterface, and getBody reads it only when the body is asked for. So a failure
 * to build the body shows up at that point as an AuthFailureError. Parsed objects go to the
 * listener together with mReqCode.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get model that use Content-Type:"application/x-www-form-urlencoded"
 */
public class NameValueGetRequest extends Request<JSONObject> {

    /**
     * Listener interface for callbacks
     */
    private final Response.Listener<JSONObject> mListener;

    /**
     * Creates a new GET request.
     * @param url             the URL to fetch the JSON at
     * @param listener        Listener to receive the JSON response
     * @param errorListener   Error listener, or null to ignore errors
     */
    public NameValueGetRequest(String url, Response.ErrorListener errorListener,
                                    Response.Listener<JSONObject> listener, AsyncBodyInterface asyncBodyInterface,int reqCOde) {
        super(Method.GET, url, errorListener,reqCOde);
        mListener = listener;
        setAsyncBodyInterface(asyncBodyInterface);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The map is new on each call and holds only Content-Type, so superclass headers are
        // replaced, not extended.
        HashMap<String, String> headser = new HashMap<>();
        headser.put("Content-Type",getBodyContentType());
        return headser;
    }

    /**
     * 指明请求的mime连接头内容-The text type
     */
    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Any exception from the body source becomes an AuthFailureError carrying only its
            // message. The stack trace is printed first because the cause is not attached.
            return getAsyncBodyInterface().getBody();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AuthFailureError(e.getMessage());
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset that HttpHeaderParser finds in the response headers. The
            // log line below uses the platform default charset, so for other encodings the two
            // texts can differ.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            KGLog.d("http",new String(response.data));
            // The cache entry is derived from the response headers and this request.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response,this));
        } catch (UnsupportedEncodingException e) {
            // Charset and JSON failures are returned as ParseError instead of being thrown, so
            // Volley hands them to the error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // The listener given to the constructor must be non-null, since it is called here without
        // a check.
        mListener.onResponse(response, mReqCode);
    }

}
