/*
 * Sends SMS verification codes and checks them. Both entry points reject an empty mobile number
 * first, then call checkLoginAndNotify, which stops the request when AppFacade reports no network.
 * Otherwise they build a plain map plus a second map holding mobile or code, pass both to the
 * inherited buildParamsEntity, and post on the inherited executor. Sending may replace its URL
 * with the first retry mode AckModeManager holds for it. Send results reach SendCodeCallback on
 * the main thread, while CheckCodeResponseHandler calls CheckCodeCallback on whatever thread
 * delivers the response.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.ack.retry.AckMode;
import com.zaltatro.fanxing.core.ack.retry.AckModeManager;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.protocol.ThreadHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class VerifyCodeProtocol extends SignedHttpProtocol {
	
	/**
	 * onSendStart is called by checkLoginAndNotify when the network is unavailable.
	 */
	public interface SendCodeCallback {
		public void onSendSuccess(int count, int businessid);
		public void onSendError(int errorCode, String errorMsg);
		public void onSendStart();
	}

	/**
	 * onCheckNotLoggedIn is called by checkLoginAndNotify when the network is unavailable.
	 */
	public interface CheckCodeCallback {
		public void onCheckSuccess();
		public void onCheckError(String errorMsg);
		public void onCheckNotLoggedIn();
	}
	
	
	private Context appContext;
	public VerifyCodeProtocol(Context context) {
		super(context);
		appContext = context.getApplicationContext();
	}

	/**
	 * Same as sendVerifyCodeForAccount with an empty username.
	 */
	public void sendVerifyCode(String mobile, int businessID, String verifyCode,final String verifyKey, SendCodeCallback callback){
		sendVerifyCodeForAccount(mobile, businessID, verifyCode, verifyKey, "", callback);
	}
	
	/**
	 * 短信验证码
	 * 
	 * @param mobile
	 * @param businessID
	 *        1注册;2绑定手机号;3手机找回密码;4验证旧手机号;5登录
	 * @param verifyCode
	 *        验证码,无则不需要此参数
	 * @param cb
	 */
	public void sendVerifyCodeForAccount(String mobile, final int businessID, final String verifyCode,final String verifyKey, final String userName,final SendCodeCallback cb ){
		// An empty number is reported at once with code 0, before the network check.
		if (TextUtils.isEmpty(mobile)){
			if (cb != null)
				cb.onSendError(0, "手机号为空");
			return;
		}
		
		// Passing true makes checkLoginAndNotify run its notice on this thread right away, not
		// through a main-thread post.
		if (!checkLoginAndNotify(cb, true))
			return;
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("mobile", mobile);
		paras.put("businessid", businessID);
		// username is always sent, even when empty. verifycode and verifykey are added together,
		// and only when verifycode is non-empty.
		paras.put("username", userName);
		if (!TextUtils.isEmpty(verifyCode)) {
			paras.put("verifycode", verifyCode);
			paras.put("verifykey", verifyKey);
			
		}
		//数据加密
		Map pMap = new HashMap();
		pMap.put("mobile", mobile);
		
		final HttpEntity entity = buildParamsEntity(paras, pMap);
		
		final SendCodeResponseHandler resp = new SendCodeResponseHandler("", cb);
		executor.execute(new Runnable() {
			public void run() {
				String url = "https://verifycode.service.example/v3/send_mobile_code";
				// The lookup runs on the executor thread. If AckModeManager has any retry modes
				// for the default URL, the first one's configured URL replaces it; otherwise the
				// default is used.
				List<AckMode> list = AckModeManager.getInstance().getRetryModes(url);
				if (list != null && !list.isEmpty()) {
					url = list.get(0).getConfig().url;
				}
				HttpRequests.post(appContext, url, entity, "application/json", resp);
			}
		});
	}
	
	static class SendCodeResponseHandler extends SignedResponseHandler {

        private String aesKey;
		private SendCodeCallback callback;
		SendCodeResponseHandler(String aesKey, SendCodeCallback callback) {
			this.aesKey = aesKey;
			this.callback = callback;
		}
		@Override
		protected void buildParams(JSONObject data) {
            data.optString("msg");
            // optInt turns a missing count or businessid into 0.
            final int count = data.optInt("count");
            final int businessid = data.optInt("businessid");
            if (callback != null) {
                ThreadHelper.mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onSendSuccess(count, businessid);
                    }
                });
            }
		}
		@Override
		protected void onFailureResult(final Integer errorCode, String errorMsg) {
			if (callback != null) {
				// Codes -1 and 20010 get fixed messages that replace the server's. Any other code
				// keeps its message, an empty message falls back to the default, and a null code
				// is reported as 0.
				if (errorCode != null && errorCode == -1) {
					errorMsg = "网络异常";
				}
				if (errorCode != null && errorCode == 20010) {
					errorMsg = "请填写有效的手机号码";
				}
				final String finalErrorMsg = TextUtils.isEmpty(errorMsg) ? "请求验证码失败" : errorMsg;
				ThreadHelper.mainHandler.post(new Runnable() {
					public void run() {
						callback.onSendError(errorCode == null ? 0 : errorCode.intValue(), finalErrorMsg);
					}
				});
			}
		}
	}
	
	/**
	 * 校验验证码
	 * 
	 * @param cb
	 * @param mobile
	 * @param businessId 业务Id，1:注册;2绑定手机号;3手机找回密码;4验证旧手机号;5登录
	 */
	public void checkVerifyCode(String mobile, int businessId, String mobile_code,final CheckCodeCallback cb) {
		// An empty number is reported at once on the calling thread, and no request is built.
		if (TextUtils.isEmpty(mobile)) {
			if (cb != null) {
				cb.onCheckError("手机号为空");
			}
		} else if (businessId <1 && businessId > 4) {
			if (cb != null) {
				cb.onCheckError("业务ID：1注册;2绑定手机号;3手机找回密码;4验证旧手机号5登录");
			}
		} else {
			// Same network check as sending; its notice runs at once on this thread.
			if (checkLoginAndNotify(cb, true)) {
				String url = "https://verifycode.service.example/v1/check_mobile_code";
				HttpEntity entity = buildCheckCodeEntity(mobile, businessId, mobile_code);
				final CheckCodeResponseHandler resp = new CheckCodeResponseHandler(cb);
				
				executor.execute(new Runnable() {
					public void run() {
						HttpRequests.post(appContext, url, entity, "application/json", resp);
					}
				});
			}
		}
	}
	/**
	 * businessid is sent in plain form, while the code goes in the second map.
	 */
	private HttpEntity buildCheckCodeEntity(String mobile, int businessid, String code) {
		Map paramsMap = new HashMap();
		paramsMap.put("mobile", mobile);
		paramsMap.put("businessid", businessid);
		
		Map pMap = new HashMap();
		pMap.put("code", code);
		return buildParamsEntity(paramsMap, pMap);
	}
	
	static class CheckCodeResponseHandler extends SignedResponseHandler {

		private CheckCodeCallback callback;
		public CheckCodeResponseHandler(CheckCodeCallback callback) {
			super();
			this.callback = callback;
		}
		
		/**
		 * The callback runs on the delivering thread, with no main-thread post as in the send
		 * handler.
		 */
		@Override
		protected void buildParams(JSONObject data) {
			if (callback != null) {
				callback.onCheckSuccess();
			}
		}

		@Override
		protected void onFailureResult(Integer errorCode, String error_msg) {
			if (callback != null) {
				callback.onCheckError(error_msg);
			}
		}
	}
	
	/**
	 * Used by checkLoginAndNotify when asyncResponse is false.
	 */
	private static void postToMain(Runnable r) {
		mainHandler.post(r);
	}
	
	/**
	 * Returns false and notifies the callback when the network is unavailable; otherwise it
	 * returns true and does nothing. The callback's type picks the notice: SendCodeCallback gets
	 * onSendStart, CheckCodeCallback gets onCheckNotLoggedIn, and any other type gets nothing.
	 * asyncResponse true runs the notice at once on the calling thread, and false posts it. Both
	 * callers here pass true.
	 */
	private static boolean checkLoginAndNotify(final Object callback, boolean asyncResponse) {
		boolean ret = true;
		if (!AppFacade.isNetworkAvailable()) {
			if (callback != null) {
				Runnable r = new Runnable() {
					public void run() {
						if (callback instanceof SendCodeCallback) {
							((SendCodeCallback) callback).onSendStart();
						} else if (callback instanceof CheckCodeCallback) {
							((CheckCodeCallback) callback).onCheckNotLoggedIn();
						}
					}
				};
				if (asyncResponse) {
					r.run();
				} else {
					postToMain(r);
				}
			}
			ret = false;
		} 
		return ret;
	}
}
