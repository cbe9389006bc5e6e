/*
 * Fetches a web session from the server and hands the parsed result to the logic callback.
 * request() issues the call with this object as the Volley callback and request code 1. The
 * server's reply arrives in onSuccess or onError. On success the reply is parsed into a UIGeter
 * and sent back with result code 2 or 3.
 */
package com.zaltatro.moe.h5;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.common.ServerApi;

import org.json.JSONObject;

public class JsonResponseRequest extends BaseLogic implements ResponseCallback {

    public JsonResponseRequest(String logicTag, LogicCallback logicCallback) {
        super(logicTag, logicCallback);
    }

    public void request() {
        // Request code 1 is the only code the two callbacks below act on, so changing it here
        // means changing both switch statements too.
        ServerApi.getInstance().getWebSession(JsonResponseRequest.this,1,tag);
    }



    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        switch (requestCode) {
            case 1:
                handleResponse(response);
                break;
        }
    }


    private void handleResponse(JSONObject response) {
        // ResponseParser decides success from the reply; only in that case is the "data" object,
        // if present, attached as a JSON string for the receiver to parse.
        UIGeter geter = ResponseParser.getInstance().parseResponse(response);
        if (geter.isSuccess()) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                geter.setReturnObject(data.toString());
            }
            this.sendResult(geter, 2);
        } else {
            this.sendResult(geter, 3);
        }
    }



    @Override
    public void onError(VolleyError error, int requestCode) {
        switch (requestCode) {
            case 1:
                // Network failures are reported through notifyMessage, not sendResult, using the
                // same code 3 as a server-side failure.
                this.notifyMessage(toErrorMessage(error), 3);
                break;

        }
    }

}
