/*
 * Registers a phone number with a password and a verification code in one AccountApi call, passing
 * true as the flag that SmsRegisterRequest sets to false. On success it copies the response's
 * "reg_pass" and "check" fields into the parsed UIGeter, so the callback receives them with result
 * code 2.
 */
package com.zaltatro.moe.login.request;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.login.account.AccountApi;

import org.json.JSONObject;

public class PhoneRegisterRequest extends BaseLogic implements ResponseCallback{

    public PhoneRegisterRequest(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    public void register(String phoneNumber, String ver_code, String password){
        // The arguments are passed on in password, ver_code order, which differs from the order
        // this method declares them.
        AccountApi.getInstance().mobileRegisterWithPassword(this,true, phoneNumber, password, ver_code, 1, tag);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        UIGeter getter = ResponseParser.getInstance().parseResponse(response);
        switch (reqCode){
            case 1:
                JSONObject obj = response.optJSONObject("data");
                if( getter.isSuccess() && obj != null) {
                    // optString returns an empty string when a field is absent, so the callback
                    // can get empty values even on success.
                    getter.setStr1(obj.optString("reg_pass"));
                    getter.setStr2(obj.optString("check"));
                    notifyResult(getter, 2);
                } else {
                    notifyResult(getter,1);
                }
        }
    }

    @Override
    public void onError(VolleyError ve, int reqCode) {
        // Only request code 1 is ever sent from this class, so only that code reports an error.
        if(reqCode==1){
            notifyError(toErrorMessage(ve),1);
        }
    }
}
