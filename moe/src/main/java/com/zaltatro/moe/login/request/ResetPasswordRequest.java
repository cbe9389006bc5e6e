/*
 * Runs a captcha-based login: sendCode requests a captcha of type 2 under request code 1, and
 * verifyCode logs in with the number and captcha under request code 2. The login's "data" object
 * goes to PendingLoginHelper with login type 2. onSuccess turns the captcha reply into result 6 or
 * 7, and the login reply into 2, 3698, 3 or 1. The class also offers a logout call and a
 * push-device unbind, each with its own request code.
 */
package com.zaltatro.moe.login.request;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.activity.PushDeviceManager;
import com.zaltatro.moe.login.account.AccountApi;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.json.JSONObject;

public class ResetPasswordRequest extends BaseLogic implements ResponseCallback {
	
	public ResetPasswordRequest(String tag, LogicCallback callback) {
		super(tag, callback);
	}
	
	public void sendCode(String phoneNumberString){
		AccountApi.getInstance().sendCaptcha(this, phoneNumberString, 2, 1, tag);
	}
	
	public void verifyCode(String phoneNumberString, String vericode) {
		AccountApi.getInstance().captchaLogin(this, phoneNumberString, vericode,2, tag);
	}

    public void loginWithSession(String accountid, String sessionId){
        AccountApi.getInstance().logout(this,accountid, sessionId, 3, tag);
    }

    public void bindRegId(String reg_id){
        PushDeviceManager.getInstance().unbindDevice(reg_id ,8,tag,this);
    }

	@Override
	public void onSuccess(JSONObject response, int reqCode) {
		// Only case 2 uses this getter; case 1 parses the response again inside
		// handleCodeResponse.
		UIGeter getter = ResponseParser.getInstance().parseResponse(response);
		switch (reqCode) {
			case 1:
				handleCodeResponse(response);
				break;
			case 2:
                JSONObject obj = response.optJSONObject("data");
                if( getter.isSuccess() && obj != null) {
                    // 3698 is reported when the helper rejects the returned login data
                    if( !PendingLoginHelper.handleLoginResult(getter,obj,2)){
						notifyResult(getter,3698);
                    }else{
						notifyResult(getter, 2);
                    }
                } else {
                    // Example: a failed login whose return code is 100031 reports result 3 instead
                    // of the general 1, so the callback can treat that server code separately.
                    if(getter.getReturnCode() == 100031){
                        notifyResult(getter, 3);

                    }else
                        notifyResult(getter,1);
                }
				break;
		}
	}

	private void handleCodeResponse(JSONObject response) {
		UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
		if (uiGeter.isSuccess()){
			notifyResult(uiGeter, 6);
		}else{
			notifyResult(uiGeter, 7);
		}
	}

	@Override
	public void onError(VolleyError ve, int reqCode) {
		switch(reqCode) {
			case 1:
			case 2:
				// Errors from the captcha request and the login request share error code 1.
				notifyError(toErrorMessage(ve), 1);
				break;
		}
	}
}
