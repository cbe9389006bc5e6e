/*
 * Registers a phone account in two steps. sendCode requests a captcha of type 1 under request code
 * 1, then register submits the number, password and code with the flag set to false under request
 * code 2. The captcha reply maps to result 3 or 4. A successful registration that also returns a
 * "data" object copies its "reg_pass" and "check" strings into the UIGeter and reports 2; any
 * other reply reports 1.
 */
package com.zaltatro.moe.login.request;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.login.account.AccountApi;

import org.json.JSONObject;

public class SmsRegisterRequest extends BaseLogic implements ResponseCallback{

    public SmsRegisterRequest(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    public void sendCode(String phoneNumberString){
        AccountApi.getInstance().sendCaptcha(this, phoneNumberString, 1, 1, tag);
    }

    public void register(String phoneNumber, String password, String ver_code){
        // Here password comes before ver_code in both the parameters and the call, while
        // PhoneRegisterRequest.register declares them in the other order.
        AccountApi.getInstance().mobileRegisterWithPassword(this, false, phoneNumber, password, ver_code, 2, tag);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        UIGeter getter = ResponseParser.getInstance().parseResponse(response);
        switch (reqCode){
            case 1:
                handleSendResponse(response);
                break;
            case 2:
                JSONObject obj = response.optJSONObject("data");
                if( getter.isSuccess() && obj != null) {
                    // Absent fields become empty strings through optString rather than null.
                    getter.setStr1(obj.optString("reg_pass"));
                    getter.setStr2(obj.optString("check"));
                    notifyResult(getter, 2);
                } else {
                    notifyResult(getter,1);
                }
                break;
        }
    }

    private void handleSendResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()){
            notifyResult(uiGeter, 3);
        }else{
            notifyResult(uiGeter, 4);
        }
    }

    @Override
    public void onError(VolleyError ve, int reqCode) {
        switch(reqCode) {
            case 1:
            case 2:
                // Network errors on either request report error code 1.
                notifyError(toErrorMessage(ve), 1);
                break;
        }
    }
}
