/*
 * Logs in with a phone number and password through AccountApi. The returned "data" object goes to
 * PendingLoginHelper with login type 3. The callback then gets result 2 when the helper accepts
 * it, 3698 when it rejects it, and 1 when the server reports failure or sends no data object.
 */
package com.zaltatro.moe.login.request;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.login.account.AccountApi;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.json.JSONObject;

public class PasswordLoginRequest extends BaseLogic implements ResponseCallback {
		
	public PasswordLoginRequest( String tag, LogicCallback callback) {
		super(tag, callback);
	}
	
	public void login(String phoneNumberString, String password){
		AccountApi.getInstance().passwordLogin(this, phoneNumberString, password, 1, tag);
	}

	@Override
	public void onSuccess(JSONObject response, int reqCode) {
		UIGeter getter = ResponseParser.getInstance().parseResponse(response);
		switch( reqCode) {
			case 1:
				// optJSONObject yields null when "data" is missing or not an object, and that case
				// is reported like a server failure.
				JSONObject obj = response.optJSONObject("data");
				if( getter.isSuccess() && obj != null) {
					// 3698 is reported when the helper rejects the returned login data
					if( !PendingLoginHelper.handleLoginResult(getter,obj,3)){
						notifyResult(getter,3698);
					}else{
						notifyResult(getter, 2);
					}
				} else {
					notifyResult(getter, 1);
				}
				break;
		}
	}

	@Override
	public void onError( VolleyError ve, int reqCode) {
		switch( reqCode ) {
			case 1:
				// Network failures report error code 1, the same number that a failed result uses.
				notifyError(toErrorMessage(ve), 1);
				break;
		}
	}
}
