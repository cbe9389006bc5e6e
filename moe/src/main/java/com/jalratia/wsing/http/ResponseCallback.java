/*
 * Receives a JSON reply or a VolleyError, each with the request's code.
 */
package com.jalratia.wsing.http;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ResponseCallback {
    void onSuccess(JSONObject response, int tag);
    void onError(VolleyError error, int tag);

}
