/*
 * Registers an account either by mobile number and SMS code or by username and password. Each path
 * builds a map of plain fields and a second map holding the password or code, hands both to the
 * inherited buildParamsEntity, and posts the JSON on the inherited executor.
 * RegisterResponseHandler writes nickname and sex to UserSession and requires a token and a
 * positive user id. It then parses the whole reply with Gson into the user-info type and reports
 * to RegisterCallback on the main thread.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.modul.user.entity.KugouUserInfo;
import com.zaltatro.fanxing.core.protocol.ThreadHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 注册协议
 * 
 */
public class RegisterProtocol extends SignedHttpProtocol {
    
	public interface RegisterCallback {
		/**
		 * success
		 * @param data
		 */
		public void onRegisterSuccess(KugouUserInfo data);
		/**
		 * errorCode is 0 when the failure carries no code.
		 */
		public void onRegisterError(String errorMsg, int errorCode, String data);
	}
	
	/**
	 * The application context is kept so this object does not hold on to an Activity.
	 */
	private Context appContext;
	public RegisterProtocol(Context context) {
		super(context);
		appContext = context.getApplicationContext();
	}
	
	/**
	 * 使用手机号/验证码注册
	 * @param mobile
	 * @param mobileCode
	 * @param md5Password
	 * @param nickName
	 * @param sex
	 * @param callback
	 */
	public void registerByMobileCode(String mobile, String mobileCode, String md5Password, String nickName, int sex, RegisterCallback callback) {
		HttpEntity entity = buildMobileRegEntity(mobile, mobileCode, md5Password, nickName, sex);
		// A null entity or a null callback stops here silently: no request is sent and nothing is
		// reported.
		if (entity == null || callback == null)
			return;
		String url = "https://reg.user.example/v2/reg_by_mobile_code";
		postRegisterRequest(url, entity, new RegisterResponseHandler(callback));
	}
	
	/**
	 * 使用用户名/密码注册
	 * @param uname
	 * @param md5_password
	 * @param nickName
	 * @param sex
	 * @param callback
	 */
	public void registerByUsername(String uname, String md5_password, String nickName, int sex, RegisterCallback callback) {
		HttpEntity entity = buildUsernameRegEntity(uname, md5_password, nickName, sex);
		if (entity == null || callback == null)
			return;
		String url = "https://reg.user.example/v1/reg_by_username";
		postRegisterRequest(url, entity, new RegisterResponseHandler(callback));
	}
	
	/**
	 * Runs HttpRequests.post on the inherited executor, off the calling thread.
	 */
	private void postRegisterRequest(final String url, final HttpEntity entity, final RegisterResponseHandler callback) {
		executor.execute(new Runnable() {
			public void run() {
				HttpRequests.post(null, url, entity, "application/json", callback);
			};
		});
	}
	
	/**
	 * username and nickname go through buildUrl before sending. The nickname is left out when
	 * empty, and sex is always sent.
	 */
	private HttpEntity buildUsernameRegEntity(String uname, String md5_password, String nickName, int sex) {
		Map paramsMap = new HashMap();
		paramsMap.put("username", buildUrl(uname));
		paramsMap.put("sex", sex);
		if (!TextUtils.isEmpty(nickName)) {
			paramsMap.put("nickname", buildUrl(nickName));
		}
		Map pMap = new HashMap();
		pMap.put("pwd", md5_password);
		return buildParamsEntity(paramsMap, pMap);
	}
	
	/**
	 * A sex of -1 leaves the field out. The password is optional on this path, while the SMS code
	 * is always put in the second map.
	 */
	private HttpEntity buildMobileRegEntity(String mobile, String mobileCode, String md5Password, String nickName, int sex) {
		Map paramsMap = new HashMap();
		paramsMap.put("mobile", mobile);
		if (sex != -1) {//无法识别，传入的性别为-1
			paramsMap.put("sex", sex);
		}
		if (!TextUtils.isEmpty(nickName)) {
			paramsMap.put("nickname", buildUrl(nickName));
		}
		Map pMap = new HashMap();
		if (!TextUtils.isEmpty(md5Password)) {
			pMap.put("pwd", md5Password);//传入密码
		}
		pMap.put("code", mobileCode);
		return buildParamsEntity(paramsMap, pMap);
	}
	
	
	static class RegisterResponseHandler extends SignedResponseHandler {
		private RegisterCallback callback;
		RegisterResponseHandler(RegisterCallback callback) {
			this.callback = callback;
		}
		/**
		 * nickname and sex reach UserSession before validation, so they are updated even when the
		 * reply is then reported as a failure.
		 */
		@Override
		protected void buildParams(JSONObject data) {
			String token = data.optString("token");
			int kugouId = data.optInt("userid");
			String kugouNickname = data.optString("nickname");
			int sex = data.optInt("sex");
			UserSession.setNickname(kugouNickname);
			UserSession.setSex(sex);
			// For example, a token with userid 0 fails here with a null code and message, which
			// onFailureResult turns into code 0 and the default message.
			if (!TextUtils.isEmpty(token) && kugouId > 0) {
				try {
					// If Gson throws, the exception message is reported as a failure, with the
					// default message when it is empty.
					final KugouUserInfo uInfo = new Gson().fromJson(data.toString(), KugouUserInfo.class);
					if (callback != null) {
						ThreadHelper.mainHandler.post(new Runnable() {
							public void run() {
								callback.onRegisterSuccess(uInfo);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailureResult(null, e.getMessage());
				}	
			} else {
				onFailureResult(null, null);
			}
		}
		@Override
		protected void onFailureResult(Integer errorCode, String errorMsg) {
			// A null or empty message becomes the default and a null code becomes 0. The data
			// comes from onAttach() when the runnable runs.
			final String merrorMsg = TextUtils.isEmpty(errorMsg) ? "注册失败" : errorMsg;
			if (callback != null) {
				ThreadHelper.mainHandler.post(new Runnable() {
					public void run() {
						callback.onRegisterError(merrorMsg, errorCode == null ? 0 : errorCode.intValue(), onAttach());
					}
				});
			}
		}
		@Override
		protected void onErrorWithData(Integer errorCode, String error_msg, String data) {
			// The inherited handling runs first, then the error is reported through
			// onFailureResult. The data argument is not forwarded; the callback gets the
			// onAttach() value instead.
			super.onErrorWithData(errorCode, error_msg, data);
			onFailureResult(errorCode, error_msg);
		}
	}
}
