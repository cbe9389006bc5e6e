/*
 * Drives a two-step phone binding through AccountApi: sendCode asks for a bind captcha for the
 * stored user, then verifyCode submits the number and the received code. Each call carries a
 * request code (1 for sending, 5 for verifying) that comes back to onSuccess or onError on this
 * object. Those methods parse the response and report a separate result code for each step and
 * outcome to the callback.
 */
package com.zaltatro.moe.login.request;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.login.account.AccountApi;
import com.zaltatro.moe.user.MoeUserDao;

import org.json.JSONObject;

public class BindPhoneRequest extends BaseLogic implements ResponseCallback {
	
	public BindPhoneRequest (String tag, LogicCallback callback) {
		super(tag, callback);
	}
	
	public void sendCode(String phoneNumberString){
		// The user id comes from MoeUserDao, while verifyCode takes it from its caller.
		AccountApi.getInstance().sendBindCaptcha(MoeUserDao.getUserID(), phoneNumberString, 4, 1, tag, this);
	}
	
	public void verifyCode(String user_id, String phoneNumberString, String vericode) {
		AccountApi.getInstance().bindMobile(user_id, phoneNumberString, vericode, 5, tag, this);
	}

	@Override
	public void onSuccess(JSONObject response, int reqCode) {
		// Only request codes 1 and 5 are handled, so any other code produces no callback.
		switch (reqCode) {
			case 1:
				handleSendResponse(response);
				break;
			case 5:
				handleVerifyResponse(response);
				break;
		}

	}

	private void handleVerifyResponse(JSONObject response) {
		UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
		if (uiGeter.isSuccess()){
			// Example: a successful verify reply arrives with request code 5 and is reported as
			// result 6, while a rejected one becomes 7.
			notifyResult(uiGeter, 6);
		}else{
			notifyResult(uiGeter, 7);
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
			case 5:
				// Both steps report network failures with error code 1, so that code alone does
				// not show which step failed.
				notifyError(toErrorMessage(ve), 1);
				break;
		}
	}
}
