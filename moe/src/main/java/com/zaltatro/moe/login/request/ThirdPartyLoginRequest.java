/*
 * Logs in either with an authorization code and state or with a set of access-token fields, and
 * can send a user id, token, error code and message to the server through AccountApi. Both login
 * methods use request code 1 and first record a login type (4 or 5) in a field. onSuccess reads
 * that field to tell PendingLoginHelper which login produced the reply. Replies to request code 4
 * give result 5 or 6, and login replies follow the same 2/3698/1 scheme as the other login
 * requests.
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

public class ThirdPartyLoginRequest extends BaseLogic implements ResponseCallback {
	// login type handed to the login helper when the response arrives
	private int loginType = -1;

	public ThirdPartyLoginRequest(String tag, LogicCallback callback) {
		super(tag, callback);
	}

	public void loginWithOAuthCode(String code, String state){
		// Both logins share request code 1, so this field is the only record of which one was
		// sent; any code-1 reply uses the value from the most recent login call.
		loginType = 4;
		AccountApi.getInstance().micromsgLogin(code, state, 1, tag, this);
	}

	public void loginWithToken(String access_token, String open_id, String expires_at, String refresh_token, String scope){
		loginType = 5;
		AccountApi.getInstance().qqLogin(access_token, open_id, expires_at, refresh_token, scope, 1, tag, this);
	}
	
	public void reportLoginError(int kg_user_id, String kg_token, int errorCode,  String err_msg) {
		AccountApi.getInstance().bindKugou(kg_user_id, kg_token, errorCode, err_msg, 4, tag, this);
	}

	@Override
	public void onSuccess(JSONObject response, int reqCode) {
		UIGeter getter = ResponseParser.getInstance().parseResponse(response);
		// Request code 4 is checked first; codes other than 4 and 1 produce no callback.
		if (reqCode == 4) {
			if (getter.isSuccess()){
				notifyResult(getter, 5);
			}else{
				notifyResult(getter, 6);
			}
		} else if (reqCode == 1) {
			JSONObject obj = response.optJSONObject("data");
			if( getter.isSuccess() && obj != null) {
				// 3698 is reported when the helper rejects the returned login data
				if( !PendingLoginHelper.handleLoginResult(getter,obj,loginType)){
					notifyResult(getter, 3698);
				}else{
					notifyResult(getter, 2);
				}
			} else {
				notifyResult(getter, 1);
			}
		}
	}

	@Override
	public void onError( VolleyError ve, int reqCode) {
		if (reqCode == 1){
			notifyError(toErrorMessage(ve), 1);
		}else if (reqCode == 4){
			// A network failure of the code-4 request reuses number 6, the same number as a
			// server-side failure of that request, while login network errors use 1.
			notifyError(toErrorMessage(ve), 6);
		}
	}
}
