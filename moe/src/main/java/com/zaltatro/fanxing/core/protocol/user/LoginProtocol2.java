/*
 * Builds signed JSON login requests for password, third-party account, SMS code and stored token,
 * posts each on the inherited executor, and turns the reply into LoginCallback calls on the main
 * thread. The password and SMS-code paths assemble t1, t2 and a p2 value themselves. PlayerCrypto
 * makes p2 from a map that holds a client timestamp, and the result is then signed in
 * buildSignedEntity. The third-party and token paths hand two maps to the inherited
 * buildParamsEntity. Every request is answered by a LoginResponseHandler, which writes nickname
 * and sex to UserSession before it checks the token and user id.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.FxConfigManager;
import com.zaltatro.fanxing.core.protocol.ThreadHelper;
import com.zaltatro.video.player.kugouplayer.PlayerCrypto;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 登录协议
 * 
 */
public class LoginProtocol2 extends SignedHttpProtocol {
	
	/**
	 * Both callbacks are always invoked on the main thread. onLoggedIn receives the user id,
	 * token and username from a response that passed the token and userid check in
	 * LoginResponseHandler.buildParams.
	 */
	public interface LoginCallback {
		public void onLoginErrorCode(Integer statusCode, String error_msg, String data);
		public void onLoggedIn(int userid, String token, String username);
	}
	
	/**
	 * For callers that want the extra error path: LoginResponseHandler.onErrorWithData calls
	 * onThirdPartyLoginError instead of onLoginErrorCode when the callback is of this type. It
	 * passes the onAttach() value and the response data.
	 */
	public interface ThirdPartyLoginCallback extends LoginCallback {
		public void onThirdPartyLoginError(Integer error_code, String error_msg, String t_account, String user_info);
	}
	
	/**
	 * The application context is kept rather than the one passed in, so this object does not hold
	 * on to an Activity.
	 */
	private Context appContext;
	public LoginProtocol2(Context context) {
		super(context);
		appContext = context.getApplicationContext();
	}
	
	/**
	 * 账号密码登录
	 * @param uname 用户名
	 * @param md5_password MD5的密码
	 * @param verifycode 验证码
	 * @param verify_key 验证码key
	 * @param mobile 手机号
	 * @param mobileCode 手机验证码
	 * @param callback
	 */
	public void loginByPassword(String uname, String md5_password, String verifycode, String verify_key, String mobile, String mobileCode, LoginCallback callback) {
		// A null entity means building the parameters threw. The caller then gets onLoginErrorCode
		// on the main thread with a null code and the default message, and no request is sent.
		HttpEntity httpEntity = buildPasswordLoginEntity(uname, md5_password, verifycode, verify_key, mobile, mobileCode);
		if (httpEntity == null) {
			reportBuildFailure(callback);
			return;
		}
		String url = FxConfigManager.getInstance().getString(FxConfigKeys.mfxV7LoginByPwd);
		url = "https://login.user.example/v7/login_by_pwd";
		postLoginRequest(url, httpEntity, new LoginResponseHandler(callback));
	}

	/**
	 * Only the username is sent in plain form, through buildUrl. The password, the optional mobile
	 * and code, and a client timestamp go into a separate map that PlayerCrypto.decrypt turns into
	 * p2. verifycode and verifykey are added together, and only when verifycode is non-empty.
	 */
	private HttpEntity buildPasswordLoginEntity(String uname, String md5_password, String verifycode, String verifykey, String mobile, String mobileCode) {
		Map paramsMap = new HashMap();
		paramsMap.put("username", buildUrl(uname));
		if (!TextUtils.isEmpty(verifycode)) {
			paramsMap.put("verifycode", verifycode);
			paramsMap.put("verifykey", verifykey);
		}

		// If anything throws while building the parameters, no entity is built and null is returned.
		long clienttimeMS = 0, clienttime = 0;
		try {
			String t1 = null;
			String t2 = null;
			String p2 = null;
			t1 = PlayerCrypto.encrypt(null);
			t2 = PlayerCrypto.encryptWithTimestamp(null);
			// Null results from PlayerCrypto become empty strings, so the t1 and t2 keys are
			// always present in the body.
			if (t2 == null) {
				t2 = "";
			}
			paramsMap.put("t1", t1 == null ? "" : t1);

			paramsMap.put("t2", t2);

			HashMap<String, Object> hash = new HashMap<String, Object>();
			try {
				// Prefers the millisecond timestamp from PlayerCrypto.getLastTimestamp. If it is
				// missing or not a number, parseLong throws and the current time in seconds is
				// used instead. Whichever branch runs, the other variable stays 0, and
				// buildSignedEntity sends the millisecond value only when it is above 0.
				clienttimeMS = Long.parseLong(PlayerCrypto.getLastTimestamp(null));
				hash.put("clienttime_ms", clienttimeMS);
			} catch (Exception e) {
				// Milliseconds divided by 1000 give seconds, e.g. 12345678 ms becomes 12345.
				clienttime = (int) (System.currentTimeMillis() / 1000);
				hash.put("clienttime", clienttime);
			}
			hash.put("pwd", md5_password);
			// Mobile and its code enter the p2 map together, and only when mobile is non-empty.
			if (!TextUtils.isEmpty(mobile)) {
				hash.put("mobile", mobile);
				hash.put("code", mobileCode);
			}
			p2 = PlayerCrypto.decrypt(hash);
			paramsMap.put("p2", p2);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return buildSignedEntity(clienttime, clienttimeMS, paramsMap);
	}

	/**
	 * Copies the caller's map and adds appid, clientver, mid, one timestamp and a key from
	 * signKey, so added keys replace any caller key of the same name. The signed time is
	 * clienttimeMs when it is above 0, else clienttime, and that same value goes in the body under
	 * the matching name. For example, clienttimeMs 0 with clienttime 12345 signs 12345 and sends
	 * clienttime=12345. The result is a UTF-8 JSON string entity, or null if the encoding is
	 * rejected.
	 */
	protected HttpEntity buildSignedEntity(long clienttime,long clienttimeMs, Map<String, Object> paramsMap) {
		// A null map is treated as empty.
		if (paramsMap == null) {
			paramsMap = new HashMap();
		}

		final int clientver = getClientVersion();
		final String mid = getMid();
		String signKey = signKey(appId, appKey, clientver,clienttimeMs > 0 ? clienttimeMs : clienttime);

		Map params = new HashMap(paramsMap);
		params.put("appid", appId);
		params.put("clientver", clientver);
		params.put("mid", mid);
		if (clienttimeMs > 0)
			params.put("clienttime_ms", clienttimeMs);
		else
			params.put("clienttime", clienttime);
		params.put("key", signKey);
		HttpEntity entity = null;
		try {
			entity = new StringEntity(toJsonString(params), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * 第三方登录
	 * @param partnerid
	 * @param openid
	 * @param access_token
	 * @param m_account
	 * @param callback
	 */
	public void loginByThirdParty(int partnerid, String openid, String access_token, String m_account, LoginCallback callback) {
		// The parameter is typed LoginCallback, but passing a ThirdPartyLoginCallback routes
		// errors that carry data to onThirdPartyLoginError.
		HttpEntity httpEntity = buildThirdPartyEntity(partnerid, openid, access_token, m_account);
		String url = FxConfigManager.getInstance().getString(FxConfigKeys.mfxLoginByOpenplat);
		postLoginRequest(url, httpEntity, new LoginResponseHandler(callback));
	}

	/**
	 * access_token and m_account are sent only when access_token is non-empty. openid and
	 * partnerid go in the second map given to buildParamsEntity.
	 */
	private HttpEntity buildThirdPartyEntity(int partnerid, String openid, String access_token, String m_account) {
		Map paramsMap = new HashMap();
		if (!TextUtils.isEmpty(access_token)) {
			paramsMap.put("access_token", access_token);
			paramsMap.put("m_account", m_account);
		}
		Map pMap = new HashMap();
		pMap.put("openid", openid);
		pMap.put("partnerid", partnerid);
		return buildParamsEntity(paramsMap, pMap);
	}

	/**
	 * 验证码登录
	 * 
	 * @param mobile
	 * @param code
	 * @param newDeviceVerify
	 * @param kugouId
	 * @param callback
	 */
	public void loginByVerifyCode(String mobile, String code, boolean newDeviceVerify, long kugouId, LoginCallback callback) {
		// A null entity is handled as in loginByPassword: a main-thread error with the default
		// message, and no request.
		HttpEntity entity = buildVerifyCodeEntity(mobile, code, newDeviceVerify, kugouId);
		if (entity == null) {
			reportBuildFailure(callback);
			return;
		}
		String url = "https://login.user.example/v4/login_by_verifycode";
		postLoginRequest(url, entity, new LoginResponseHandler(callback));
	}

	/**
	 * Builds the same t1/t2/p2 shape as buildPasswordLoginEntity. Here p2 carries code, mobile
	 * and, when the id is positive, userid. mobile is also sent in plain form, support_multi is
	 * always 1, and auto is 1 only when newDeviceVerify is true.
	 */
	private HttpEntity buildVerifyCodeEntity(String mobile, String code, boolean newDeviceVerify, long kugouId) {
		Map paramsMap = new HashMap();
		paramsMap.put("mobile", mobile);
		paramsMap.put("support_multi", 1);
		if (newDeviceVerify)
			paramsMap.put("auto", 1);
		else 
			paramsMap.put("auto", 0);
		
		long clienttimeMS = 0, clienttime = 0;
		try {
			String t1 = null;
			String t2 = null;
			String p2 = null;
			t1 = PlayerCrypto.encrypt(null);
			t2 = PlayerCrypto.encryptWithTimestamp(null);
			if (t2 == null) {
				t2 = "";
			}
			paramsMap.put("t1", t1 == null ? "" : t1);

			paramsMap.put("t2", t2);

			HashMap<String, Object> hash = new HashMap<String, Object>();
			try {
				// Same timestamp fallback as the password path: milliseconds if parseable,
				// otherwise seconds, with the unused one left at 0.
				clienttimeMS = Long.parseLong(PlayerCrypto.getLastTimestamp(null));
				hash.put("clienttime_ms", clienttimeMS);
			} catch (Exception e) {
				clienttime = (int) (System.currentTimeMillis() / 1000);
				hash.put("clienttime", clienttime);
			}
			hash.put("code", code);
			hash.put("mobile", mobile);
			if (kugouId > 0)
				hash.put("userid", kugouId);
			p2 = PlayerCrypto.decrypt(hash);
			paramsMap.put("p2", p2);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return buildSignedEntity(clienttime, clienttimeMS, paramsMap);
	}

	/**
	 * 使用已经登录存储的token重新登录
	 * @param kgUid
	 * @param token
	 * @param callback
	 */
	public void loginByToken(long kgUid, String token, LoginCallback callback) {
		// userid goes in the first map given to buildParamsEntity, while token and t_userid go in
		// the second.
		HttpEntity entity = buildTokenEntity(kgUid, token);
		String url = FxConfigManager.getInstance().getString(FxConfigKeys.mfxLoginByToken);
		postLoginRequest(url, entity, new LoginResponseHandler(callback));
	}
	
	/**
	 * Reports a failed build with a null code, the default message and null data. It is posted to
	 * the main thread so it arrives the same way server failures do, and nothing happens for a
	 * null callback.
	 */
	private void reportBuildFailure(final LoginCallback callback) {
		if (callback != null) {
			ThreadHelper.mainHandler.post(new Runnable() {
				public void run() {
					callback.onLoginErrorCode(null, "登录失败", null);
				}
			});
		}
	}

	/**
	 * Moves HttpRequests.post onto the inherited executor, off the calling thread. Results come
	 * back through the main-thread posts in LoginResponseHandler.
	 */
	private void postLoginRequest(final String url, final HttpEntity entity, final LoginResponseHandler callback) {
		executor.execute(new Runnable() {
			public void run() {
				HttpRequests.post(null, url, entity, "application/json", callback);
			};
		});
	}

	private HttpEntity buildTokenEntity(long kgUid, String token) {
		Map paramsMap = new HashMap();
		paramsMap.put("userid", kgUid);

		Map pMap = new HashMap();
		pMap.put("token", token);
		pMap.put("t_userid", kgUid);
		return buildParamsEntity(paramsMap, pMap);
	}
	
	/**
	 * Every successful reply writes nickname and sex to UserSession before the token and id are
	 * checked, so a reply that then fails validation still updates them.
	 */
	class LoginResponseHandler extends SignedResponseHandler {
		private LoginCallback callback;
		LoginResponseHandler(LoginCallback callback) {
			this.callback = callback;
		}
		@Override
		protected void buildParams(JSONObject data) {
			final int kugouId = data.optInt("userid");
			final String token = data.optString("token");
			final String username = data.optString("username");
			String kugouNickname = data.optString("nickname");
			int sex = data.optInt("sex");
			UserSession.setNickname(kugouNickname);
			UserSession.setSex(sex);
			// Both a non-empty token and a positive id are required. For example, userid 0 or a
			// missing token goes to onFailureResult with a null code and the default message.
			if (!TextUtils.isEmpty(token) && kugouId > 0) {
				if (callback != null) {
					ThreadHelper.mainHandler.post(new Runnable() {
						public void run() {
							callback.onLoggedIn(kugouId, token, username);
						}
					});
				}
			} else {
				onFailureResult(null, "登录失败");
			}
		}
		
		@Override
		protected void onFailureResult(final Integer errorCode, final String errorMsg) {
			if (callback != null) {
				// A null or empty message falls back to the default. The data argument comes from
				// onAttach(), read when the posted runnable runs.
				final String finalErrorMsg = TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg;
				ThreadHelper.mainHandler.post(new Runnable() {
					public void run() {
						callback.onLoginErrorCode(errorCode, finalErrorMsg, onAttach());
					}
				});
			}
		}
		@Override
		protected void onErrorWithData(final Integer errorCode, final String errorMsg, final String data) {
			if (callback != null) {
				final String finalErrorMsg = TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg;
				ThreadHelper.mainHandler.post(new Runnable() {
					public void run() {
						if (callback instanceof ThirdPartyLoginCallback) {
							((ThirdPartyLoginCallback) callback).onThirdPartyLoginError(errorCode, finalErrorMsg, onAttach(), data);
						} else {
							callback.onLoginErrorCode(errorCode, finalErrorMsg, onAttach());
						}
					}
				});
			}
		}
	}
}
