/*
 * A BaseLogic that also serves as a ResponseCallback; its success and error handlers are empty, so
 * responses routed to it are ignored.
 */
package com.zaltatro.moe.splash;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.http.ResponseCallback;

import org.json.JSONObject;

public class SplashLogic extends BaseLogic implements ResponseCallback {
	public SplashLogic(String baseTag, LogicCallback callback) {
		super(baseTag, callback);
	}

	@Override
	public void onSuccess(JSONObject responseObj, int requestCode) {
	}

	@Override
	public void onError(VolleyError exception, int requestCode) {
	}
}
