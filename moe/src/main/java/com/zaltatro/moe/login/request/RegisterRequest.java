/*
 * Registers from a prepared GsonRegObject through AccountApi and treats the reply as a login. The
 * "data" object goes to PendingLoginHelper with login type 1, giving result 2 when it is accepted,
 * 3698 when it is rejected, and 1 when the server fails or returns no data.
 */
package com.zaltatro.moe.login.request;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.login.account.AccountApi;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.json.JSONObject;

public class RegisterRequest extends BaseLogic implements ResponseCallback {	
	public RegisterRequest( String tag, LogicCallback callback) {
		super(tag, callback);
	}
	
	public void register( GsonRegObject pair) {
		AccountApi.getInstance().mobileRegister(this, pair, 1, tag);
	}
	
	@Override
	public void onSuccess(JSONObject response, int reqCode) {
		UIGeter getter = ResponseParser.getInstance().parseResponse(response);
		switch( reqCode) {
			case 1:
			{
				JSONObject obj = response.optJSONObject("data");
				if( getter.isSuccess() && obj != null) {
					// 3698 is reported when the helper rejects the returned login data
					if( !PendingLoginHelper.handleLoginResult(getter,obj,1)){
						notifyResult(getter,3698);
					}else{
						notifyResult(getter, 2);
					}
				} else {
					notifyResult(getter, 1);
				}
			}
			break;
		}
	}
	
	@Override
	public void onError( VolleyError ve, int reqCode) {
		switch(  reqCode) {
			case 1:
				// The error text here is the VolleyError's own message, not the toErrorMessage
				// conversion the other requests use.
				notifyError( ve.getMessage(), 1 );
				break;
		}
	}
}
