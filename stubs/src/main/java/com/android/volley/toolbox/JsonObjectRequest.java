// Stand-in for the modified Volley library's JsonObjectRequest: sends a JSON object as the body
// and parses the reply as a JSON object, handing it on with the request code.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class JsonObjectRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> mListener;
    private final String mRequestBody;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, int reqCode) {
        super(method, url, errorListener, reqCode);
        mListener = listener;
        mRequestBody = jsonRequest == null ? null : jsonRequest.toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The cache entry here holds only the body and headers, with no lifetime, unlike
            // Volley's, which takes its expiry from the cache headers.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response, this));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response, mReqCode);
        }
    }
}
