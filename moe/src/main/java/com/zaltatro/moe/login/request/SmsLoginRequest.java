/*
 * Sends a captcha of type 3 to a phone number, then resets that number's password using the
 * captcha, through AccountApi with request codes 1 and 2. A shared onSuccess routes on the request
 * code. The captcha reply gives result 3 on success or 4 on failure, and the reset gives 2 or 1. A
 * network error on either request gives error code 1.
 */
package com.zaltatro.moe.login.request;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.login.account.AccountApi;

import org.json.JSONObject;

public class SmsLoginRequest extends BaseLogic implements ResponseCallback {

    public SmsLoginRequest(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    public void sendCode(String phoneNumberString){
        AccountApi.getInstance().sendCaptcha(this, phoneNumberString, 3, 1, tag);
    }

    public void resetPassword(String phoneNumberString, String password, String vericode) {
        AccountApi.getInstance().resetPassword(this, phoneNumberString, password, vericode, 2, tag);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        // Case 1 does not use this getter; it parses the response again inside handleSendResponse.
        UIGeter getter = ResponseParser.getInstance().parseResponse(response);
        switch (reqCode) {
            case 1:
                handleSendResponse(response);
                break;
            case 2:
                // Only the parsed success flag decides the reset outcome; unlike the login and
                // registration requests, no "data" object is required.
                if (getter.isSuccess()) {
                    notifyResult(getter, 2);
                } else {
                    notifyResult(getter, 1);
                }
                break;
        }

    }

    private void handleSendResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            notifyResult(uiGeter, 3);
        } else {
            notifyResult(uiGeter, 4);
        }
    }


    @Override
    public void onError(VolleyError ve, int reqCode) {
        switch (reqCode) {
            case 1:
            case 2:
                notifyError(toErrorMessage(ve), 1);
                break;
        }
    }
}
