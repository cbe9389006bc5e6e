/*
 * A singleton that reduces a JSON reply to a UIGeter with a success flag, message and return code.
 * It accepts two reply shapes.
 */
package com.jalratia.wsing.http;

import android.support.annotation.CheckResult;

import com.jalratia.wsing.base.UIGeter;

import org.json.JSONObject;

public class ResponseParser {
    private static ResponseParser instance = new ResponseParser();

    public static ResponseParser getInstance() {
        return instance;
    }

    private ResponseParser() {
    }

    @CheckResult
    public UIGeter parseResponse(JSONObject responseJson){
        UIGeter geter = new UIGeter();
        // When success is absent or null, status_code decides. A missing status_code counts as -1
        // for success but 0 for the return code, so {"message":"x"} fails with code 0.
        if(responseJson.isNull("success")){
            int status_code = responseJson.optInt("status_code",-1);
            geter.setSuccess(status_code == 0);
            geter.setMessage(responseJson.optString("message"));
            geter.setReturnCode(responseJson.optInt("status_code"));
        }else {
            geter.setSuccess(responseJson.optBoolean("success"));
            geter.setMessage(responseJson.optString("message"));
            // A missing code gives -1.
            geter.setReturnCode(responseJson.optInt("code",-1));

        }

        return geter;
    }

}
