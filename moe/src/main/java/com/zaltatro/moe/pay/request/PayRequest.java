/*
 * Keeps the Context it is built with, for payment requests made from a JSON string.
 */
package com.zaltatro.moe.pay.request;

import android.content.Context;

import org.json.JSONException;

public class PayRequest {
    private Context context;

    public PayRequest(Context context){
        this.context = context;
    }

    public boolean isAvailable(){
        return false;
    }

    public void sendRequest(String requestJSON) throws JSONException {

    }
}
