/*
 * Sends a password-change request for a user. The new password and a time value are packed into
 * JSON and turned into new_p by encryptParams. That value is sent with the user id and the old
 * password through the inherited buildSignedEntity. The post runs on the inherited executor, and
 * the reply reaches ModifyPasswordCallback on the main thread.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.protocol.ThreadHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordProtocol extends SignedHttpProtocol {
	
	public interface ModifyPasswordCallback {
		void onPasswordModified();
		void onPasswordModifyError(String error_msg);
	}

	Context appContext;
	public ModifyPasswordProtocol(Context context) {
		super(context);
		appContext = context.getApplicationContext();
	}

	/**
	 * The entity is built on the calling thread, and only the post runs on the executor.
	 */
	public void modifyPassword(long kugouId, String md5_originPassword, String md5_newPassword, ModifyPasswordCallback callback) {
		final HttpEntity httpEntity = buildModifyEntity(kugouId, md5_originPassword, md5_newPassword);
		String url = "https://update.user.example/v1/modify_pwd";
		
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				HttpRequests.post(appContext, url, httpEntity, "application/json", new ModifyPasswordResponseHandler(callback));
			}
		});
	}
	
	private HttpEntity buildModifyEntity(long kugouId, String password, String newPassword) {
		// The value from resolveBaseUrl serves as clienttime both inside the encrypted JSON and
		// for signing, so the two always match.
		long clienttime = resolveBaseUrl();
		JSONObject json = new JSONObject();
        // If a JSON put throws, the error is printed and whatever was added so far is still
        // encrypted and sent.
        try {
        	json.put("clienttime", clienttime);
        	json.put("new_pwd", newPassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Map paramsMap = new HashMap();
		paramsMap.put("new_p", encryptParams(json.toString()));
		paramsMap.put("userid", kugouId);
		
		Map pMap = new HashMap();
		pMap.put("pwd", password);
		return buildSignedEntity(clienttime, paramsMap, pMap);
	}

	/**
	 * Success ignores the reply data. Failure passes only the message, drops the error code, and
	 * forwards a null message unchanged.
	 */
	static class ModifyPasswordResponseHandler extends SignedResponseHandler {
		private ModifyPasswordCallback callback;
		ModifyPasswordResponseHandler(ModifyPasswordCallback callback) {
			super();
			this.callback = callback;
		}
		@Override
		protected void buildParams(JSONObject data) {
			if (callback != null) {
				ThreadHelper.mainHandler.post(new Runnable() {
					public void run() {
						callback.onPasswordModified();
					}
				});
			}
		}
		@Override
		protected void onFailureResult(Integer errorCode, final String errorMsg) {
			if (callback != null) {
				ThreadHelper.mainHandler.post(new Runnable() {
					public void run() {
						callback.onPasswordModifyError(errorMsg);
					}
				});
			}
		}
	}
}
